/*
 * Keeps two separate tanks of up to 16,000 each behind HbmFluidNode, one for "wastefluid" and one
 * for "wastegas". acceptFluid and drainFluid route by type name and ignore any other type.
 * fluidType and fluidAmount report the liquid tank first, then the gas tank, then the selected
 * name when both are empty. Every 20 game ticks the server pushes through HbmFluidNetwork, and the
 * tank levels are saved to NBT.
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

public final class HbmStorageDrumBlockEntity extends BlockEntity implements HbmFluidNode {
    /**
     * Each level stays within 0..16,000: accepting is capped by free space, draining by the
     * current level, and loading clamps.
     */
    private int liquid;
    private int gas;
    /**
     * Reported as the type only when both tanks are empty; it is not written to NBT.
     */
    private String selected = "wastefluid";

    public HbmStorageDrumBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.STORAGE_DRUM.get(), pos, state);
    }

    @Override
    public int acceptFluid(String type, int amount) {
        int accepted;
        if (type.equals("wastefluid")) {
            // Negative amounts count as zero. With 15,500 stored, an offer of 1,000 accepts 500.
            accepted = Math.min(Math.max(0, amount), 16_000 - liquid);
            liquid += accepted;
        } else if (type.equals("wastegas")) {
            accepted = Math.min(Math.max(0, amount), 16_000 - gas);
            gas += accepted;
        } else {
            return 0;
        }
        if (accepted > 0) {
            setChanged();
        }
        return accepted;
    }

    @Override
    public int drainFluid(String type, int amount) {
        // An unknown type has nothing available, so it drains 0 and neither tank changes.
        int available = type.equals("wastefluid") ? liquid : type.equals("wastegas") ? gas : 0;
        int drained = Math.min(Math.max(0, amount), available);
        if (type.equals("wastefluid")) {
            liquid -= drained;
        } else if (type.equals("wastegas")) {
            gas -= drained;
        }
        return drained;
    }

    @Override
    public String fluidType() {
        // Liquid wins when both tanks hold something: 300 liquid and 900 gas report "wastefluid".
        return liquid > 0 ? "wastefluid" : gas > 0 ? "wastegas" : selected;
    }

    @Override
    public int fluidAmount() {
        // Follows fluidType, so when both tanks are empty this reports the liquid level, 0.
        return fluidType().equals("wastefluid") ? liquid : gas;
    }

    @Override
    public int fluidCapacity() {
        return 16_000;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmStorageDrumBlockEntity entity) {
        // Pushes once every 20 game ticks; on the other ticks it only marks the entity changed.
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20L == 0L) {
            HbmFluidNetwork.push(serverLevel, pos, entity);
        }
        entity.setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as 0, and saved values outside 0..16,000 are pulled back into range.
        liquid = Math.clamp(tag.getInt("Liquid"), 0, 16_000);
        gas = Math.clamp(tag.getInt("Gas"), 0, 16_000);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Liquid", liquid);
        tag.putInt("Gas", gas);
    }
}
