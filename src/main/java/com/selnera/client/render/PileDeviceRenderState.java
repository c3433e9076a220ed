package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/**
 * Render state for pile devices.
 */
public final class PileDeviceRenderState extends CompatRenderState {

    /**
     * Per-frame values copied from the device for rendering.
     */
    public float yaw;
    public float motion;
    public boolean loaded;
}
