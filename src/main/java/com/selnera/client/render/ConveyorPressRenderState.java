/*
 * Per-frame yaw, piston value, stamp flag and belt scroll for the press renderer.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class ConveyorPressRenderState extends CompatRenderState {
    public float yaw;
    public float piston;
    public boolean hasStamp;
    public float beltScroll;
}
