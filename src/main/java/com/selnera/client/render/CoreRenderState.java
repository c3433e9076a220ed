/*
 * Per-frame heat, color, fill, game time and two flags for a core renderer.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public class CoreRenderState extends CompatRenderState {
    public int heat;
    public int color;
    public boolean meltdownTick;
    public float fill;
    public long gameTime;
    public boolean spark;
}
