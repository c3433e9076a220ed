/*
 * Holds a missile entity's yaw and pitch for its renderer.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatEntityRenderState;

public class MissileRenderState extends CompatEntityRenderState {
    public float yaw;
    public float pitch;
}
