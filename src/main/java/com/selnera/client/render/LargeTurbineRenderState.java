/*
 * Mutable render state carrying only a yaw and a rotor value.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class LargeTurbineRenderState extends CompatRenderState {
    public float yaw;
    public float rotor;
}
