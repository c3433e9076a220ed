/*
 * Carries only a yaw value for one frame of rendering.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class CompressorCompactRenderState extends CompatRenderState {
    public float yaw;
}
