/*
 * Stores a single fluid of one type up to 64,000 mB and joins the duct network as an HbmFluidNode.
 * Every 20 game ticks the block's ticker pushes its contents outward through HbmFluidNetwork, and
 * the fluid name and amount are saved to and loaded from NBT.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmFluidTankBlockEntity extends BlockEntity implements HbmFluidNode {
    public static final int CAPACITY = 64_000;
    private String fluid = "";
    private int amount;

    public HbmFluidTankBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.FLUID_TANK.get(), pos, state);
    }

    @Override
    public int acceptFluid(String type, int offered) {
        // Offers of zero or less, and any fluid that differs from the current one, are refused.
        if (offered <= 0 || !fluid.isEmpty() && !fluid.equals(type)) {
            return 0;
        }
        // Takes only what fits, e.g. 63,500 stored and 1000 offered accepts 500.
        int accepted = Math.min(offered, CAPACITY - amount);
        if (accepted > 0) {
            fluid = type;
            amount += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public int drainFluid(String type, int requested) {
        if (!fluid.equals(type)) {
            return 0;
        }
        int removed = Math.min(requested, amount);
        amount -= removed;
        // Emptying the tank clears its fluid type, so any fluid can be accepted next.
        if (amount == 0) {
            fluid = "";
        }
        if (removed > 0) {
            setChanged();
        }
        return removed;
    }

    @Override
    public String fluidType() {
        return fluid;
    }

    @Override
    public int fluidAmount() {
        return amount;
    }

    @Override
    public int fluidCapacity() {
        return CAPACITY;
    }

    public static void tick(
            Level level, BlockPos pos, BlockState state, HbmFluidTankBlockEntity tank) {
        // Pushes only once every 20 game ticks, on the server.
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20 == 0) {
            HbmFluidNetwork.push(serverLevel, pos, tank);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        fluid = tag.getString("Fluid");
        // Loaded amounts are clamped to 0..CAPACITY.
        amount = Math.clamp(tag.getInt("Amount"), 0, CAPACITY);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("Fluid", fluid);
        tag.putInt("Amount", amount);
    }
}
