/*
 * Holds the yaw, rotor angle and on flag for one radiation generator frame.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class RadGenRenderState extends CompatRenderState {
    public float yaw;
    public float rotor;
    public boolean on;
}
