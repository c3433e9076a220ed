/*
 * Holds a refueler's per-frame yaw, fill level and fluid colour.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class RefuelerRenderState extends CompatRenderState {
    public float yaw;
    public double fillLevel;
    public int fluidColor;
}
