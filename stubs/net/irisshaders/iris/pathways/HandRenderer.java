// Stand-in for Iris: net.irisshaders.iris.pathways.HandRenderer, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pathways;

/** Draws the first-person hand in its own passes. */
public final class HandRenderer {
    private static final HandRenderer INSTANCE = new HandRenderer();

    private HandRenderer() {
    }

    public static HandRenderer getInstance() {
        return INSTANCE;
    }
}
