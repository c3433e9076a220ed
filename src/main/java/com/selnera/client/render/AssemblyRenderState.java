package com.selnera.client.render;

import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;

/** Per-frame render inputs for the assembly machine. */
public class AssemblyRenderState extends CompatRenderState {

    /** Rotation about Y (degrees). */
    public float yaw;

    public boolean showFrame;

    /**
     * Ring position.
     */
    public double ring;
    /** Values for the first and second arm. */
    public double[] arm1 = new double[4];
    public double[] arm2 = new double[4];
    /** The output item. */
    public final CompatItemRenderState outputItem = new CompatItemRenderState();
    /**
     * Whether the output item is drawn.
     */
    public boolean showItem;
    /** Whether the output item renders as a 3D model. */
    public boolean itemIs3d;
}
