package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Render state for the microwave: the cabinet's facing and the rotating plate. */
public final class MicrowaveRenderState extends CompatRenderState {
    /** Cabinet facing yaw. */
    public float yaw;
    /** Rotating plate angle. */
    public float plate;
}
