package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Render state for the mixer: rotor spin and fluid level. */
public final class MixerRenderState extends CompatRenderState {
    /** Rotor angle. */
    public float rotation;
    /** The tank's fluid color. */
    public int fluidColor;
    /** Fluid fill scale. */
    public float fillScale;
}
