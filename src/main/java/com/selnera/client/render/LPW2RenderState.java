/*
 * Mutable render state made only of public float fields, including a yaw, a sway and values for
 * piston, rotor, turbine and cover.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class LPW2RenderState extends CompatRenderState {
    public float yaw;
    public float sway;
    public float h;
    public float v;
    public float piston;
    public float rotor;
    public float turbine;
    public float cover;
    public float sx;
    public float sy;
    public float errorScroll;
}
