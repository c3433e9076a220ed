package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame state for the Stirling engines: body yaw, rotor turn, model type, and whether the cog draws. */
public final class StirlingRenderState extends CompatRenderState {

    public float yaw;
    public float rotation;
    /**
     * Selects which Stirling model variant draws.
     */
    public int type;
    /**
     * The cog draws only when this is true.
     */
    public boolean hasCog;
}
