package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame render inputs for the annihilator. */
public final class AnnihilatorRenderState extends CompatRenderState {

    /**
     * Y rotation in degrees.
     */
    public float yaw;
    public float roller;
    public float belt;
}
