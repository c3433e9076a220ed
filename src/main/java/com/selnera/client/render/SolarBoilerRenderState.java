package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame state for the solar boiler. */
public final class SolarBoilerRenderState extends CompatRenderState {

    /**
     * Body rotation in degrees, read by the renderer.
     */
    public float yaw;
}
