/*
 * Per-frame yaw, spin value and a damaged flag for rendering.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class CondenserRenderState extends CompatRenderState {
    public float yaw;
    public float spin;
    public boolean damaged;
}
