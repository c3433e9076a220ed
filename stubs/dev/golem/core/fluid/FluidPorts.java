// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.FluidPorts, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

/** Finds the fluid face of the machine at a position; a null side asks about the whole machine. */
@FunctionalInterface
public interface FluidPorts {

    FluidMachine machineAt(ServerLevel level, BlockPos pos, Direction side);
}
