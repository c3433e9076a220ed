// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.Frames, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import net.minecraft.client.Minecraft;

/** The frame being drawn. */
public final class Frames {
    private Frames() {}

    /** How far the frame lies between the last tick and the next, 0 to 1. */
    public static float partialTick() {
        return Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(true);
    }
}
