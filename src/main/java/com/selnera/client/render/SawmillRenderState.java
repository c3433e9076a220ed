package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/**
 * Render state for the sawmill.
 */
public class SawmillRenderState extends CompatRenderState {

    /**
     * Plain fields filled by the sawmill's extract.
     */
    public float yaw;
    public float rotation;
    /** Whether the sawmill holds a blade. */
    public boolean hasBlade;
}
