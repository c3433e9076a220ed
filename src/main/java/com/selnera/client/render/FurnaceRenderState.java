/*
 * Per-frame furnace render snapshot: facing yaw and burning flag.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class FurnaceRenderState extends CompatRenderState {
    public float yaw;
    public boolean burning;
}
