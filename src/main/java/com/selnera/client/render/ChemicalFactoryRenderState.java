package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** One chemical factory: its facing, whether its frame is drawn, and the machine animation. */
public final class ChemicalFactoryRenderState extends CompatRenderState {
    /**
     * Facing angle in degrees.
     */
    public float yaw;
    public boolean showFrame;
    /** Machine animation progress. */
    public double anim;
}
