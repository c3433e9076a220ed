// Stand-in for Iris: net.irisshaders.iris.shadows.ShadowRenderingState, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shadows;

public final class ShadowRenderingState {
    private static volatile boolean rendering;

    private ShadowRenderingState() {
    }

    public static boolean areShadowsCurrentlyBeingRendered() {
        return rendering;
    }

    /** Set by the shadow pass while it draws. */
    public static void setRendering(boolean value) {
        rendering = value;
    }
}
