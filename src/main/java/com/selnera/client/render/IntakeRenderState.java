package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/**
 * Extracted frame state of the intake and fan renderers.
 */
public final class IntakeRenderState extends CompatRenderState {
    /** Horizontal facing orientation, in degrees. */
    public float yaw;
    /** Fan blade rotation. */
    public float rotation;
}
