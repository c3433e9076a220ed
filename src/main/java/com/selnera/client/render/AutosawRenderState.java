package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame render inputs for the autosaw. */
public final class AutosawRenderState extends CompatRenderState {

    /** Y rotation in degrees. */
    public float yaw;
    /**
     * Arm angle in degrees.
     */
    public float angle;
    /** Blade spin. */
    public float spin;
    /**
     * Engine animation value.
     */
    public double engine;
}
