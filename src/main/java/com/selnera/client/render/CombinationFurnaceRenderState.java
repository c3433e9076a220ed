/*
 * Snapshot of whether the flame shows and the tick that animates it.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class CombinationFurnaceRenderState extends CompatRenderState {
    public boolean burning;
    public long gameTime;
}
