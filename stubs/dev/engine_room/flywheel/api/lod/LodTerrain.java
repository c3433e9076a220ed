// Stand-in for Flywheel: dev.engine_room.flywheel.api.lod.LodTerrain, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.lod;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;

/** How far, in blocks, far terrain is drawn; listeners hear each change. */
public final class LodTerrain {
    private static final List<IntConsumer> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile int distance;

    private LodTerrain() {
    }

    public static int distance() {
        return distance;
    }

    public static void setDistance(int blocks) {
        if (blocks == distance) return;
        distance = blocks;
        for (IntConsumer listener : LISTENERS) listener.accept(blocks);
    }

    public static void onChange(IntConsumer listener) {
        LISTENERS.add(listener);
    }
}
