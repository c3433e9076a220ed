package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/**
 * Render state for the rock mill.
 */
public final class RockMillRenderState extends CompatRenderState {

    /**
     * Plain fields written by the rock mill's extract and read when it draws.
     */
    public float yaw;
    public boolean frame;
    public float wheel;
}
