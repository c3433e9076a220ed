/*
 * Buffers electric power, spent steam and water for a small condenser. Power and spent steam
 * arrive through receiveEnergy and acceptFluid, and water leaves through drainFluid; each call
 * clamps the amount to the free room or the stock and marks the block dirty only when something
 * moved. Every tick converts as much steam to water as both the free water room and the stored
 * power allow, at 10 power per unit. On the server it also pushes its contents into the fluid
 * network every 20 game ticks.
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

/** 迷你冷凝器：接收二级蒸汽和电能，输出真实水。冷凝预算按电量限流。 */
public final class HbmPoweredCondenserBlockEntity extends BlockEntity
        implements HbmEnergyReceiver, HbmFluidNode {
    public static final long MAX_POWER = 10_000_000L;
    private long power; private int spent; private int water;

    public HbmPoweredCondenserBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.POWERED_CONDENSER.get(), pos, state);
    }

    @Override public long receiveEnergy(long energy) {
        // Negative offers count as zero; e.g. with 9,999,990 stored, an offer of 50 accepts only
        // 10.
        long accepted = Math.min(Math.max(0L, energy), MAX_POWER - power);
        power += accepted; if (accepted > 0L) setChanged(); return accepted;
    }

    @Override public int acceptFluid(String fluid, int amount) {
        if (!fluid.equals("spentsteam")) return 0;
        int accepted = Math.min(Math.max(0, amount), 1_000_000 - spent);
        spent += accepted; if (accepted > 0) setChanged(); return accepted;
    }

    @Override public int drainFluid(String fluid, int amount) {
        if (!fluid.equals("water")) return 0;
        int drained = Math.min(Math.max(0, amount), water);
        water -= drained; if (drained > 0) setChanged(); return drained;
    }

    /**
     * Water hides any steam also held, so the network sees steam only once the water is gone; the
     * result is an empty string when both are zero.
     */
    @Override public String fluidType() { return water > 0 ? "water" : spent > 0 ? "spentsteam" : ""; }
    @Override public int fluidAmount() { return water > 0 ? water : spent; }
    @Override public int fluidCapacity() { return 2_000_000; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmPoweredCondenserBlockEntity condenser) {
        // Example: 500 steam, 999,800 water and 3,000 power give a budget of 200 and a power limit
        // of 300, so 200 units convert for 2,000 power.
        long budget = Math.min(condenser.spent, 1_000_000 - condenser.water);
        // Each unit of steam condensed costs 10 power.
        int converted = (int) Math.min(budget, condenser.power / 10L);
        if (converted > 0) {
            condenser.spent -= converted;
            condenser.water += converted;
            condenser.power -= (long) converted * 10L;
            condenser.setChanged();
        }
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20L == 0L)
            HbmFluidNetwork.push(serverLevel, pos, condenser);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // Saved values are clamped back into the ranges that the fill methods keep.
        power = Math.clamp(tag.getLong("Power"), 0L, MAX_POWER);
        spent = Math.clamp(tag.getInt("Spent"), 0, 1_000_000);
        water = Math.clamp(tag.getInt("Water"), 0, 1_000_000);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider); tag.putLong("Power", power);
        tag.putInt("Spent", spent); tag.putInt("Water", water);
    }
}
