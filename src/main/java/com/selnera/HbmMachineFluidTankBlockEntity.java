/*
 * Stores one fluid type and an amount of up to 128,000 mB, and serves as an HbmFluidNode. Other
 * code fills it through acceptFluid and empties it through drainFluid. Every 20 game ticks the
 * server ticker hands it to HbmFluidNetwork.push. The type and amount survive saving and loading
 * in NBT.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmMachineFluidTankBlockEntity extends BlockEntity implements HbmFluidNode {
    public static final int CAPACITY = 128_000;
    private String fluid = "";
    private int amount;

    public HbmMachineFluidTankBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.MACHINE_FLUID_TANK.get(), pos, state);
    }

    @Override
    public int acceptFluid(String fluidType, int offered) {
        // An offer is refused when it is not positive, or when the tank already holds a different
        // fluid type.
        if (offered <= 0 || !fluid.isEmpty() && !fluid.equals(fluidType)) return 0;
        // Example: with 127,000 stored and 5,000 offered, only 1,000 is accepted.
        int accepted = Math.min(offered, CAPACITY - amount);
        if (accepted > 0) {
            fluid = fluidType;
            amount += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public int drainFluid(String fluidType, int requested) {
        if (!fluid.equals(fluidType)) return 0;
        int drained = Math.min(requested, amount);
        amount -= drained;
        // Once the tank is empty its type is reset, so the next acceptFluid can take any fluid.
        if (amount == 0) fluid = "";
        if (drained > 0) setChanged();
        return drained;
    }

    @Override public String fluidType() { return fluid; }
    @Override public int fluidAmount() { return amount; }
    @Override public int fluidCapacity() { return CAPACITY; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmMachineFluidTankBlockEntity tank) {
        // Pushing happens when the game time is a multiple of 20, which is once per second at 20
        // ticks per second.
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20L == 0L) {
            HbmFluidNetwork.push(serverLevel, pos, tank);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        fluid = tag.getString("Fluid");
        // A stored amount is clamped into 0..CAPACITY, so a bad value in NBT cannot overfill the
        // tank.
        amount = Math.clamp(tag.getInt("Amount"), 0, CAPACITY);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("Fluid", fluid);
        tag.putInt("Amount", amount);
    }
}
