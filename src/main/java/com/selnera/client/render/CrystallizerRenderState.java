/*
 * Per-frame yaw, angle and processing flag; fluid color starts as 0xFFFFFF.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class CrystallizerRenderState extends CompatRenderState {
    public float yaw;
    public float angle;
    public boolean processing;
    public int fluidColor = 0xFFFFFF;
}
