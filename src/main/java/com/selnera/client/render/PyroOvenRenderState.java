/*
 * Mutable holder for the yaw and animation value of a PyroOven render.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class PyroOvenRenderState extends CompatRenderState {
    public float yaw;
    public float anim;
}
