/*
 * Holds the boiler's water, steam and heat, and turns heat and water into steam on each server
 * tick. Heat is pulled from a heat source directly below. Water arrives through acceptFluid and
 * steam leaves through drainFluid, both from the HbmFluidNode contract. Every 20 game ticks the
 * boiler hands itself to HbmFluidNetwork.push. All three values are saved as NBT ints and clamped
 * into their caps on load.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmIndustrialBoilerBlockEntity extends BlockEntity implements HbmFluidNode {
    public static final int INPUT_CAP = 64_000;
    public static final int OUTPUT_CAP = 6_400_000;
    private int water;
    private int steam;
    private int heat;
    private static final int MAX_HEAT = 12_800_000;

    public HbmIndustrialBoilerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.INDUSTRIAL_BOILER.get(), pos, state);
    }

    public int receiveHeat(int amount) {
        // Negative amounts count as zero and intake stops at MAX_HEAT. The return value tells the
        // caller how much was actually taken.
        int accepted = Math.min(Math.max(0, amount), MAX_HEAT - heat);
        heat += accepted;
        if (accepted > 0) setChanged();
        return accepted;
    }

    @Override
    public int acceptFluid(String fluid, int amount) {
        if (!fluid.equals("water")) return 0;
        int accepted = Math.min(Math.max(0, amount), INPUT_CAP - water);
        water += accepted;
        if (accepted > 0) setChanged();
        return accepted;
    }

    @Override
    public int drainFluid(String fluid, int amount) {
        if (!fluid.equals("steam")) return 0;
        int drained = Math.min(Math.max(0, amount), steam);
        steam -= drained;
        if (drained > 0) setChanged();
        return drained;
    }

    /**
     * Steam is reported ahead of water, and an empty string when both are empty. fluidAmount
     * follows the same choice.
     */
    @Override public String fluidType() { return steam > 0 ? "steam" : water > 0 ? "water" : ""; }
    @Override public int fluidAmount() { return steam > 0 ? steam : water; }
    @Override public int fluidCapacity() { return INPUT_CAP + OUTPUT_CAP; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmIndustrialBoilerBlockEntity boiler) {
        if (level.getBlockEntity(pos.below()) instanceof HbmHeatSource source) {
            int diff = source.heatStored() - boiler.heat;
            // Requests a tenth of the difference, rounded up and capped by free heat room. A
            // source at 1000 and a boiler at 0 requests 100, and a difference of 1 still requests
            // 1.
            if (diff > 0) boiler.receiveHeat(source.takeHeat(Math.min(MAX_HEAT - boiler.heat, (int)Math.ceil(diff * .1))));
        } else boiler.heat = Math.max(0, boiler.heat - Math.max(boiler.heat / 1_000, 1));
        // Each batch spends 200 heat and 1 water to make 100 steam, limited by all three. Heat
        // 1000, water 3 and ample steam room give 3 batches.
        int batches = Math.min(Math.min(boiler.heat / 200, boiler.water), Math.max(0, (OUTPUT_CAP - boiler.steam) / 100));
        if (batches > 0) { boiler.heat -= batches * 200; boiler.water -= batches; boiler.steam += batches * 100; boiler.setChanged(); }
        if (level instanceof ServerLevel server && server.getGameTime() % 20L == 0L) HbmFluidNetwork.push(server, pos, boiler);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as 0, and out-of-range values are clamped to the caps.
        water = Math.clamp(tag.getInt("Water"), 0, INPUT_CAP);
        steam = Math.clamp(tag.getInt("Steam"), 0, OUTPUT_CAP);
        heat = Math.clamp(tag.getInt("Heat"), 0, MAX_HEAT);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Water", water);
        tag.putInt("Steam", steam);
        tag.putInt("Heat", heat);
    }
}
