/*
 * Turns spent steam into water inside a tower block entity. Spent steam enters through
 * acceptFluid, each run call moves as much of it as fits into the water store, and water leaves
 * through drainFluid or through a network push on the server. The two stores are shared by the
 * fluid-node methods and run, are each bounded by cap, and are clamped back into 0..cap on load.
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

abstract class HbmCondenserTowerBlockEntity extends BlockEntity implements HbmFluidNode {
    private final int cap;
    protected int spent;
    protected int water;

    protected HbmCondenserTowerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int cap) {
        super(type, pos, state);
        this.cap = cap;
    }

    @Override
    public int acceptFluid(String type, int amount) {
        if (!type.equals("spentsteam")) return 0;
        // Negative offers move nothing; with cap 1000 and spent 900, an offer of 500 accepts 100.
        int moved = Math.min(Math.max(0, amount), cap - spent);
        spent += moved;
        return moved;
    }

    @Override
    public int drainFluid(String type, int amount) {
        if (!type.equals("water")) return 0;
        int moved = Math.min(Math.max(0, amount), water);
        water -= moved;
        return moved;
    }

    @Override
    public String fluidType() {
        // Water is reported ahead of spent steam, so a tower holding both shows only water; an
        // empty string means both stores are zero.
        return water > 0 ? "water" : spent > 0 ? "spentsteam" : "";
    }

    @Override
    public int fluidAmount() {
        return water > 0 ? water : spent;
    }

    @Override
    public int fluidCapacity() {
        // The reported capacity counts both stores together, each holding up to cap.
        return cap * 2;
    }

    protected void run(Level level, BlockPos pos) {
        // Conversion is limited by free water space; with cap 1000, water 800 and spent 500, it
        // moves 200 and leaves 300 spent.
        int moved = Math.min(spent, cap - water);
        spent -= moved;
        water += moved;
        // The push happens only on a server level, and only on game ticks divisible by 20.
        if (level instanceof ServerLevel s && s.getGameTime() % 20L == 0L) HbmFluidNetwork.push(s, pos, this);
        setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        spent = Math.clamp(tag.getInt("Spent"), 0, cap);
        water = Math.clamp(tag.getInt("Water"), 0, cap);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Spent", spent);
        tag.putInt("Water", water);
    }
}
