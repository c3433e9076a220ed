/*
 * Describes a handler that passes fluid onward from its position toward an output side, and that
 * reports itself as its own forwarding endpoint.
 */
package com.selnera.api.fluidmk2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public interface FluidForwarder extends FluidHandler {
    @Override default FluidForwarder forwardingEndpoint() { return this; }

    BlockPos getBlockPos();
    Direction output();
    @Nullable FluidHandler directOutput(Fluid type);
    long beginForwarding(Fluid type, int pressure, int default_cap);
    void finishForwarding(long accepted);
}
