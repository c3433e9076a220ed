// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.Scissors, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import java.util.ArrayDeque;
import java.util.Deque;

/** Nested scissor boxes in window pixels (y from the bottom edge); drawing does nothing, the boxes are kept. */
public final class Scissors {
    private static final Deque<int[]> BOXES = new ArrayDeque<>();

    private Scissors() {}

    /** Pushes the box; true when it was pushed, so the caller must pop it. */
    public static boolean push(int x, int y, int width, int height) {
        return BOXES.add(new int[] {x, y, width, height});
    }

    public static void pop() {
        if (BOXES.pollLast() == null) throw new IllegalStateException("Scissor stack underflow");
    }
}
