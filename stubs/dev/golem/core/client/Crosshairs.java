// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Crosshairs, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Crosshair drawers; one answering true has drawn its own and hides the game's. */
public final class Crosshairs {
    private static final List<Predicate<GuiGraphicsExtractor>> DRAWERS = new CopyOnWriteArrayList<>();

    private Crosshairs() {}

    public static void register(Predicate<GuiGraphicsExtractor> drawer) {
        DRAWERS.add(drawer);
    }
}
