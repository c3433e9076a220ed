package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame render inputs for the REDD battery. */
public final class BatteryReddRenderState extends CompatRenderState {

    /** Facing yaw in degrees. */
    public float yaw;
    /**
     * Spin rotation in degrees.
     */
    public float rotation;
    public float speed;
    /**
     * Tick time and wall-clock millis that drive the animation.
     */
    public long gameTime;
    public long gameMillis;
    public boolean sparkleNearby;
}
