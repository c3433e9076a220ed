package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame render inputs for the ashpit. */
public final class AshpitRenderState extends CompatRenderState {

    /** Y rotation in degrees. */
    public float yaw;
    /** Door swing angle in degrees. */
    public float doorAngle;
    /**
     * Whether the ashpit is drawn as full.
     */
    public boolean full;
}
