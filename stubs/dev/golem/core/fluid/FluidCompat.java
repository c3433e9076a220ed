// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.FluidCompat, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

/**
 * Fluid handlers of other mods. The handlers known here are the machines mods expose through
 * {@link FluidExposure}.
 */
public final class FluidCompat {

    private FluidCompat() {}

    /** A view of the fluid handler at {@code pos} facing {@code side}, or null where there is none. */
    public static FluidView find(Level level, BlockPos pos, Direction side) {
        if (!(level instanceof ServerLevel server)) return null;
        FluidMachine machine = FluidExposure.machine(server, pos, side);
        if (machine == null || !machine.valid()) return null;
        return new FluidView() {
            @Override
            public long insert(Fluid fluid, long mb, boolean simulate) {
                long taken = Math.min(mb, machine.demand(fluid));
                if (simulate || taken <= 0) return Math.max(taken, 0);
                taken = machine.receive(fluid, taken);
                if (taken > 0) machine.changed();
                return taken;
            }

            @Override
            public Object handlerIdentity() {
                return machine.owner();
            }
        };
    }
}
