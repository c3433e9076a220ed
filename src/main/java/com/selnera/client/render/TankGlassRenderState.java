package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/**
 * Extracted display state for machines with a glass panel: the body yaw, the fill fraction
 * that drives the Fluid part's vertical stretch, and the fluid tint, pulled fresh from the
 * tank each frame.
 */
public class TankGlassRenderState extends CompatRenderState {

    public float yaw;
    /**
     * Fill divided by capacity, expected from 0 to 1; 0 hides the fluid.
     */
    public float fillFraction;
    /**
     * Stored as RGB. The renderer forces full alpha and discards the top byte.
     */
    public int fluidColor = 0xFFFFFF;
}
