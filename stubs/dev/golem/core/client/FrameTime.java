// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.FrameTime, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import net.minecraft.client.Minecraft;

/** The time of the frame being drawn. */
public final class FrameTime {
    private FrameTime() {}

    /** How far the frame lies between the last tick and the next, 0 to 1. */
    public static float partialTick() {
        return Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(true);
    }
}
