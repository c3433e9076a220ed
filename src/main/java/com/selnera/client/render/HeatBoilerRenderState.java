package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Extracted frame state of the heat boiler. */
public class HeatBoilerRenderState extends CompatRenderState {
    /** Horizontal facing orientation, in degrees. */
    public float yaw;
    /**
     * Read during extraction by the heat boiler renderer.
     */
    public boolean hasExploded;
    public float sine;
}
