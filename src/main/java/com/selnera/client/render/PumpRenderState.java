/*
 * Plain mutable holder for a pump's yaw, rotation, lift and arm angle.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class PumpRenderState extends CompatRenderState {
    public float yaw;
    public float rotation;
    public float lift;
    public float armAngle;
}
