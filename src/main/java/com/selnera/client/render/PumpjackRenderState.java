/*
 * Mutable holder for a pumpjack's yaw and rotation values.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class PumpjackRenderState extends CompatRenderState {
    public float yaw;
    public float rotation;
}
