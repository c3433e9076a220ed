package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** Per-frame state for the tape drive: body yaw plus the twelve tape slots. */
public final class TapeDriveRenderState extends CompatRenderState {

    public float yaw;
    /**
     * Fixed at twelve slots and reused each frame, so the writer must fill every index.
     */
    public final byte[] tapes = new byte[12];
}
