/*
 * Holds water and steam for the solar boiler and converts one into the other each server tick.
 * Water is accepted up to 100 units, steam builds up to 10000, and the conversion rate depends on
 * how many solar mirror blocks surround the boiler. Every 20 game ticks the boiler offers its
 * contents to the fluid network.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmSolarBoilerBlockEntity extends BlockEntity implements HbmFluidNode {
    private int water;
    private int steam;

    public HbmSolarBoilerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.SOLAR_BOILER.get(), pos, state);
    }

    @Override public int acceptFluid(String fluid, int amount) { if (!fluid.equals("water")) { return 0; } int accepted = Math.min(amount, 100 - water); water += accepted; return accepted; }
    @Override public int drainFluid(String fluid, int amount) { if (!fluid.equals("steam")) { return 0; } int drained = Math.min(amount, steam); steam -= drained; return drained; }
    /**
     * Steam is reported first, so the node looks like a steam source whenever any steam is stored.
     */
    @Override public String fluidType() { return steam > 0 ? "steam" : water > 0 ? "water" : ""; }
    @Override public int fluidAmount() { return steam > 0 ? steam : water; }
    /**
     * Equals the 100 water buffer plus the 10000 steam buffer.
     */
    @Override public int fluidCapacity() { return 10100; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmSolarBoilerBlockEntity entity) {
        int mirrors = 0;
        if (level.canSeeSky(pos.above())) {
            // Scans a 33 by 33 square at the boiler's own height, counting blocks whose registry
            // path is solar_mirror in any namespace; no mirrors count when the sky above is
            // blocked.
            for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) {
                String id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos.offset(x, 0, z)).getBlock()).getPath();
                if (id.equals("solar_mirror")) mirrors++;
            }
        }
        // Each operation turns 1 water into 100 steam, with one operation per 50 mirrors. With 120
        // mirrors, 100 water and 9850 steam, this is min(2, 100, 1) = 1, leaving 99 water and 9950
        // steam.
        int ops = Math.min(Math.min(mirrors / 50, entity.water), (10000 - entity.steam) / 100);
        entity.water -= ops;
        entity.steam += ops * 100;
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20 == 0) {
            HbmFluidNetwork.push(serverLevel, pos, entity);
        }
        entity.setChanged();
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.loadAdditional(tag, registries); water = tag.getInt("Water"); steam = tag.getInt("Steam"); }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); tag.putInt("Water", water); tag.putInt("Steam", steam); }
}
