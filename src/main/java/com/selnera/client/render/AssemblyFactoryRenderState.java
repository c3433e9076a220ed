package com.selnera.client.render;

import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;

/**
 * Per-frame render inputs for the assembly factory: two sliders, four arms
 * with five values each, and four output items.
 */
public final class AssemblyFactoryRenderState extends CompatRenderState {

    /** Facing in degrees. */
    public float yaw;
    public boolean showFrame;
    /**
     * Slider positions, one per slider.
     */
    public final double[] sliders = new double[2];
    /** Five values per arm. */
    public final double[][] arms = {new double[5], new double[5], new double[5], new double[5]};
    public final CompatItemRenderState[] outputItems = {
            new CompatItemRenderState(), new CompatItemRenderState(),
            new CompatItemRenderState(), new CompatItemRenderState()};
    /**
     * Parallel to outputItems: entry i decides whether outputItems[i] is drawn.
     */
    public final boolean[] showItems = new boolean[4];
    /**
     * Whether the player is close enough for the sparks to be drawn.
     */
    public boolean nearby;
    /** Animated U offset of the sparks texture. */
    public float sparksU;
}
