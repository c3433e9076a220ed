package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/**
 * Per-frame state for the steam engine: the body yaw and the rotor, crank, rod and piston
 * animation values.
 */
public final class SteamEngineRenderState extends CompatRenderState {

    public float yaw;
    /**
     * Rotor angle that drives the animation.
     */
    public float rotor;
    public float crankX;
    public float crankY;
    public float rodAngle;
    /**
     * Piston travel derived from the crank.
     */
    public float pistonX;
}
