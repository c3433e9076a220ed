/*
 * Lets a block with a fixed set of sending tanks act as a fluid source. Provision checks and tank
 * visits both read getSendingTanks. Each implementer describes its flush through declareFlush.
 */
package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.tank.FluidTankAccess;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.Fluid;

public interface FluidFlushSender extends FluidHandler, FluidTankAccess {
    FluidTankNTM[] getSendingTanks();
    BlockPos getBlockPos();

    @Override default boolean canProvideFluid(Fluid type) {
        // Returns true as soon as one tank joins the type; an empty tank array yields false.
        for (FluidTankNTM tank : getSendingTanks()) if (tank.joins(type)) return true;
        return false;
    }
    @Override default void forEachTank(Consumer<FluidTankNTM> visitor) { for (FluidTankNTM tank : getSendingTanks()) visitor.accept(tank); }
    void declareFlush(FlushLanes lanes);
}
