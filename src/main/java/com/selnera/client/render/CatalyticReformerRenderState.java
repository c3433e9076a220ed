package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

/** One catalytic reformer: its facing (degrees). */
public final class CatalyticReformerRenderState extends CompatRenderState {
    /**
     * Set each frame from the block's facing.
     */
    public float yaw;
}
