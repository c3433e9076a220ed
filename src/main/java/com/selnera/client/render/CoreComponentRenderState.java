package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

import net.minecraft.core.Direction;

public class CoreComponentRenderState extends CompatRenderState {
    /**
     * NORTH is the default, used when the block state has no facing.
     */
    public Direction facing = Direction.NORTH;
    public int beam;
    public long gameTime;
    /** The emitter's last output; sets the beam width. */
    public long output;
    /**
     * -1 marks an empty tank, so no spiral is drawn for it.
     */
    public int fluidColorA = -1;
    public int fluidColorB = -1;
}
