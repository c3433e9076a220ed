/*
 * Holds a sawblade's interpolated spin about Z and its stepped heading about Y, filled by extract.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatEntityRenderState;

/**
 * One flying sawblade.
 */
public class SawbladeRenderState extends CompatEntityRenderState {
    public float rotation;
    public float yaw;
}
