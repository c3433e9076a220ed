package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Frame state of the generator renderer. */
public final class IGeneratorRenderState extends CompatRenderState {

    /** Horizontal facing orientation, in degrees. */
    public float yaw;
    /** Rotor angle. */
    public float rotor;
}
