// Stand-in for Minecraft: net.minecraft.util.Prediction, which no registry serves. Only what the mod calls.
package net.minecraft.util;

/** Whether a change made on the server is also predicted on the client. */
public enum Prediction {
    SERVER_ONLY, PREDICTED;

    public boolean isPredicted() { return this == PREDICTED; }
}
