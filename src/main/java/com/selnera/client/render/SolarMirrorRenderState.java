package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/**
 * Per-frame state for the solar mirror: the target position and the aim and beam data.
 */
public final class SolarMirrorRenderState extends CompatRenderState {

    /**
     * Block position the mirror aims at.
     */
    public int targetX;
    public int targetY;
    public int targetZ;
    public boolean isOn;
    public boolean targetAbove;
    /**
     * Distance to the target, used with yaw and pitch for the beam.
     */
    public float distance;
    public float yaw;
    public float pitch;
}
