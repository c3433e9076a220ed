package com.selnera.client.render.iris;

import net.irisshaders.iris.gl.blending.BlendMode;

/**
 * The state of a tracer-ribbon program build under a shader pack. While {@link #begin begun}, every Iris program
 * constructed is a ribbon program: its sources go through {@link RibbonShaderTransform} and it keeps the blend the
 * pack resolves per draw buffer. Builds happen on the render thread and never nest.
 */
public final class RibbonCompiler {

    private static final int GL_ONE = 1;
    private static final int GL_SRC_ALPHA = 0x0302;
    private static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;

    /** Straight alpha blending for the colour, accumulated coverage for the alpha; used when the pack has no
     *  program for the ribbon and Iris falls back to its own. */
    public static final BlendMode BLEND = new BlendMode(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA, GL_ONE, GL_ONE_MINUS_SRC_ALPHA);

    private static boolean active;
    private static boolean fullbright;

    private RibbonCompiler() {}

    /** Opens a ribbon build; {@code fullbright} ribbons ignore the lightmap. */
    public static void begin(boolean fullbright) {
        if (active) throw new IllegalStateException("ribbon program build already in progress");
        RibbonCompiler.fullbright = fullbright;
        active = true;
    }

    /** Closes the build opened by {@link #begin}. Safe to call when none is open. */
    public static void end() {
        active = false;
        fullbright = false;
    }

    /** Whether a ribbon program is being built right now. */
    public static boolean active() {
        return active;
    }

    /** Whether the ribbon being built is full-bright; false outside a build. */
    public static boolean fullbright() {
        return active && fullbright;
    }
}
