package com.selnera.client.render;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;

import dev.golem.core.render.CompatRenderState;

/**
 * Extracted frame state of the giant tank renderers.
 */
public final class GiantTankRenderState extends CompatRenderState {

    /**
     * Starts as NONE so an unextracted state submits no hazards or liquid.
     */
    public FluidType fluidType = Fluids.NONE;
    /** Fill level and capacity of the tank. */
    public int fill, maxFill;
    /** Game time of the level; 0 when the block entity has no level. */
    public long gameTime;
    /** Partial tick of the frame. */
    public float partialTick;
    /**
     * Set by the subclass in extractMachine; the shared extract leaves it alone.
     */
    public float yaw;
    public boolean tilted;
}
