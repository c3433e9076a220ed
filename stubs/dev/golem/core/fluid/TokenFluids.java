// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.TokenFluids, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

/** Token fluids: fluids that only stand for an amount in tanks, never flowing or forming a block. */
public final class TokenFluids {

    private TokenFluids() {}

    public static boolean isToken(Fluid fluid) {
        return !fluid.isEmpty() && !(fluid instanceof FlowingFluid) && fluid.defaultFluidState().createLegacyBlock().isAir();
    }

    /** Client resources of token fluids: their sprites are read by the renderer, which draws nothing here. */
    public static void installClient() {}
}
