package com.selnera.client.render;

import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;

/** Per-frame render inputs for the arc welder. */
public class ArcWelderRenderState extends CompatRenderState {

    /** Rotation about Y (degrees). */
    public float yaw;

    /** The output item. */
    public final CompatItemRenderState outputItem = new CompatItemRenderState();

    /** Whether the output item is drawn. */
    public boolean showItem;
}
