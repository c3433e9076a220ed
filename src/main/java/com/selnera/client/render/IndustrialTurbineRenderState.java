package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Frame state of the industrial turbine renderer. */
public final class IndustrialTurbineRenderState extends CompatRenderState {

    /** Horizontal facing orientation, in degrees. */
    public float yaw;
    /** Gauge needle angle. */
    public float gauge;
    /** Rotor angle. */
    public float rotor;
}
