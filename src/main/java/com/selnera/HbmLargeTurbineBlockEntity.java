/*
 * Turbine state that each server tick turns stored steam into spent steam and power, then hands
 * power to neighbouring energy receivers. Steam enters through acceptFluid, spent steam leaves
 * through drainFluid, and every 20 game ticks the fluid network is pushed from this node.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmLargeTurbineBlockEntity extends BlockEntity implements HbmFluidNode {
    private static final long MAX_POWER = 100_000_000L;
    private int steam;
    private int spent;
    private long power;

    public HbmLargeTurbineBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.LARGE_TURBINE.get(), pos, state);
    }

    @Override public int acceptFluid(String id, int milliBuckets) {
        if (!id.equals("steam")) return 0;
        // Negative amounts count as zero and stored steam is capped at 512,000: with 511,000
        // stored, an offer of 5,000 takes 1,000.
        int a = Math.min(Math.max(0, milliBuckets), 512_000 - steam);
        steam += a;
        if (a > 0) setChanged();
        return a;
    }

    @Override public int drainFluid(String id, int milliBuckets) {
        if (!id.equals("spentsteam")) return 0;
        int a = Math.min(Math.max(0, milliBuckets), spent);
        spent -= a;
        return a;
    }

    /**
     * Spent steam is reported ahead of steam while any is stored; with neither, no type name is
     * given.
     */
    @Override public String fluidType() { return spent > 0 ? "spentsteam" : steam > 0 ? "steam" : ""; }
    @Override public int fluidAmount() { return spent > 0 ? spent : steam; }
    @Override public int fluidCapacity() { return 10_752_000; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmLargeTurbineBlockEntity turbine) {
        // Stored power decays by 5%, truncated, before any new power is added.
        turbine.power = (long) (turbine.power * 0.95);
        int available = Math.min(turbine.steam / 100, 10_240_000 - turbine.spent);
        // Each operation uses 100 mB of steam and yields 1 mB of spent steam and 200 power, capped
        // by the steam, the spent-steam room and ceil(steam / 500): 50,000 steam gives 100
        // operations.
        int ops = Math.min(available, (int) Math.ceil(turbine.steam / 500.0D));
        if (ops > 0) {
            turbine.steam -= ops * 100;
            turbine.spent += ops;
            turbine.power = Math.min(MAX_POWER, turbine.power + ops * 200L);
        }
        turbine.send(level, pos);
        if (level instanceof ServerLevel server && server.getGameTime() % 20L == 0L) {
            HbmFluidNetwork.push(server, pos, turbine);
        }
        turbine.setChanged();
    }

    /**
     * Offers all remaining power to each side in Direction order, subtracts what is accepted, and
     * stops once it reaches zero.
     */
    private void send(Level level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (power <= 0) break;
            if (level.getBlockEntity(pos.relative(d)) instanceof HbmEnergyReceiver r) {
                power -= r.receiveEnergy(power);
            }
        }
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        // Loaded values are clamped into the tank and power limits.
        steam = Math.clamp(tag.getInt("Steam"), 0, 512_000);
        spent = Math.clamp(tag.getInt("Spent"), 0, 10_240_000);
        power = Math.clamp(tag.getLong("Power"), 0L, MAX_POWER);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.putInt("Steam", steam);
        tag.putInt("Spent", spent);
        tag.putLong("Power", power);
    }
}
