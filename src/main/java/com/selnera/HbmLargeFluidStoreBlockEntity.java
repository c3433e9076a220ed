/*
 * Holds one fluid type up to a fixed capacity for a block entity that acts as a fluid node.
 * acceptFluid and drainFluid adjust the shared type and amount. run pushes the contents into
 * HbmFluidNetwork every 20 game ticks. The type and amount are written to and read from the tag.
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

abstract class HbmLargeFluidStoreBlockEntity extends BlockEntity implements HbmFluidNode {
    private final int cap;
    private String fluid = "";
    private int amount;

    protected HbmLargeFluidStoreBlockEntity(BlockEntityType<?> type, BlockPos p, BlockState s, int cap) {
        super(type, p, s);
        this.cap = cap;
    }

    @Override public int acceptFluid(String f, int a) {
        // A store already holding another type takes nothing. An empty type marks an empty store,
        // which takes any fluid.
        if (!fluid.isEmpty() && !fluid.equals(f)) return 0;
        // Negative requests clamp to 0. Example: cap 10000, amount 9500, request 800 accepts 500.
        int ok = Math.min(Math.max(0, a), cap - amount);
        if (ok > 0) { fluid = f; amount += ok; setChanged(); }
        return ok;
    }

    @Override public int drainFluid(String f, int a) {
        if (!fluid.equals(f)) return 0;
        int ok = Math.min(Math.max(0, a), amount);
        // Clearing the type at zero lets the store take a different fluid next.
        amount -= ok; if (amount == 0) fluid = ""; if (ok > 0) setChanged(); return ok;
    }

    @Override public String fluidType() { return fluid; }
    @Override public int fluidAmount() { return amount; }
    @Override public int fluidCapacity() { return cap; }

    protected void run(Level l, BlockPos p) { if (l instanceof ServerLevel sl && sl.getGameTime() % 20 == 0) HbmFluidNetwork.push(sl, p, this); }
    /**
     * The loaded amount is clamped to 0..cap.
     */
    @Override protected void loadAdditional(CompoundTag t, HolderLookup.Provider a) { super.loadAdditional(t, a); fluid = t.getString("Fluid"); amount = Math.clamp(t.getInt("Amount"), 0, cap); }
    @Override protected void saveAdditional(CompoundTag t, HolderLookup.Provider a) { super.saveAdditional(t, a); t.putString("Fluid", fluid); t.putInt("Amount", amount); }
}
