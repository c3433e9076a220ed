package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/**
 * Render state for the rotary furnace.
 */
public final class RotaryFurnaceRenderState extends CompatRenderState {

    /**
     * Plain fields filled by extract and read when the furnace draws.
     */
    public float yaw;
    public float piston;
    /** The pour stream's direction, as an ordinal. */
    public int dirOrdinal;
    /** The pour stream's colour. */
    public int pourColor = 0xFFFFFFFF;
    /**
     * Defaults to 0 until extract sets it.
     */
    public float pourLen;
}
