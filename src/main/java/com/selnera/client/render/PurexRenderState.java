/*
 * Mutable holder for yaw, a frame visibility flag and a double anim value.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class PurexRenderState extends CompatRenderState {
    public float yaw;
    public boolean showFrame;
    public double anim;
}
