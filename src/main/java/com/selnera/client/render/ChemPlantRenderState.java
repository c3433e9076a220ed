package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** One chemplant: its facing, frame presence, machine animation, and fluid color. */
public class ChemPlantRenderState extends CompatRenderState {
    /**
     * Facing angle in degrees.
     */
    public float yaw;
    /** Whether the frame is drawn. */
    public boolean showFrame;
    /** Machine animation progress. */
    public double anim;
    /** Whether the plant is processing. */
    public boolean processing;
    /** Fluid color. */
    public int fluidColor = 0xFFFFFF;
}
