/*
 * Keeps the refinery's power buffer and fluid tanks, and each tick turns hot oil into four
 * products. Energy and hot oil arrive through receiveEnergy and acceptFluid. Products leave
 * through drainFluid and the periodic network push. All values are saved to NBT and clamped to
 * their limits on load.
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

public final class HbmRefineryBlockEntity extends BlockEntity implements HbmEnergyReceiver, HbmFluidNode {
    public static final long MAX_POWER = 1_000L;
    /**
     * sulfur is a wrap-around counter, kept in 0..9 by tick and loadAdditional; no method here
     * drains it.
     */
    private long power; private int hotOil; private int heavy; private int naphtha; private int light; private int petroleum; private int sulfur;

    public HbmRefineryBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.REFINERY.get(), pos, state);
    }

    @Override
    public long receiveEnergy(long amount) {
        // A negative offer counts as zero, and the gain is capped by the free space. For example,
        // with power at 990 an offer of 50 accepts 10.
        long accepted = Math.min(Math.max(0L, amount), MAX_POWER - power);
        power += accepted;
        if (accepted > 0L) setChanged();
        return accepted;
    }

    /**
     * Only "hotoil" is accepted, into a 64,000 unit tank, with the same clamping to free space as
     * receiveEnergy.
     */
    @Override public int acceptFluid(String type, int amount) { if (!type.equals("hotoil")) return 0; int a = Math.min(Math.max(0, amount), 64_000 - hotOil); hotOil += a; if (a > 0) setChanged(); return a; }
    @Override public int drainFluid(String type, int amount) {
        // Unknown types and "hotoil" get a stored amount of 0 from amount, and the else branch
        // below returns 0 for them without touching any tank.
        int drained = Math.min(Math.max(0, amount), amount(type));
        if (type.equals("heavyoil")) heavy -= drained; else if (type.equals("naphtha")) naphtha -= drained; else if (type.equals("lightoil")) light -= drained; else if (type.equals("petroleum")) petroleum -= drained; else return 0;
        if (drained > 0) setChanged(); return drained;
    }

    private int amount(String type) { return type.equals("heavyoil") ? heavy : type.equals("naphtha") ? naphtha : type.equals("lightoil") ? light : type.equals("petroleum") ? petroleum : 0; }
    /**
     * Products are reported in a fixed priority order with heavy first, and hot oil only once all
     * four product tanks are empty. fluidAmount follows the same order, so the type and the amount
     * always describe the same tank.
     */
    @Override public String fluidType() { return heavy > 0 ? "heavyoil" : naphtha > 0 ? "naphtha" : light > 0 ? "lightoil" : petroleum > 0 ? "petroleum" : hotOil > 0 ? "hotoil" : ""; }
    @Override public int fluidAmount() { return heavy > 0 ? heavy : naphtha > 0 ? naphtha : light > 0 ? light : petroleum > 0 ? petroleum : hotOil; }
    /**
     * Equals the hot oil tank plus the four product tanks: 64,000 + 4 × 24,000.
     */
    @Override public int fluidCapacity() { return 160_000; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmRefineryBlockEntity refinery) {
        // Each limit leaves room for one batch under 24,000: heavy 23,950 + 50, naphtha 23,975 +
        // 25, light 23,985 + 15 and petroleum 23,990 + 10 all reach exactly 24,000. One batch
        // costs 5 power and 100 hot oil.
        if (refinery.power >= 5L && refinery.hotOil >= 100 && refinery.heavy <= 23_950 && refinery.naphtha <= 23_975 && refinery.light <= 23_985 && refinery.petroleum <= 23_990) {
            refinery.power -= 5L; refinery.hotOil -= 100; refinery.heavy += 50; refinery.naphtha += 25; refinery.light += 15; refinery.petroleum += 10; refinery.sulfur += 1; if (refinery.sulfur >= 10) refinery.sulfur = 0; refinery.setChanged();
        }
        // The push runs on every twentieth game tick, whether or not a batch ran on this tick.
        if (level instanceof ServerLevel server && server.getGameTime() % 20L == 0L) HbmFluidNetwork.push(server, pos, refinery);
    }

    /**
     * Clamping keeps loaded values inside the same tank and power limits that the methods above
     * enforce.
     */
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.loadAdditional(tag, registries); power = Math.clamp(tag.getLong("Power"), 0L, MAX_POWER); hotOil = Math.clamp(tag.getInt("HotOil"), 0, 64_000); heavy = Math.clamp(tag.getInt("Heavy"), 0, 24_000); naphtha = Math.clamp(tag.getInt("Naphtha"), 0, 24_000); light = Math.clamp(tag.getInt("Light"), 0, 24_000); petroleum = Math.clamp(tag.getInt("Petroleum"), 0, 24_000); sulfur = Math.clamp(tag.getInt("Sulfur"), 0, 9); }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); tag.putLong("Power", power); tag.putInt("HotOil", hotOil); tag.putInt("Heavy", heavy); tag.putInt("Naphtha", naphtha); tag.putInt("Light", light); tag.putInt("Petroleum", petroleum); tag.putInt("Sulfur", sulfur); }
}
