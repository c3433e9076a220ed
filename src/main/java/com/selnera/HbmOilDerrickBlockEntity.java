/*
 * Holds the derrick's power, oil, gas and cycle progress, and runs a server-side tick that spends
 * power to draw oil and gas from an ore_oil block found below it. tick calls findDeposit on every
 * tick and then advances or resets progress. Every 20 game ticks it hands the entity to
 * HbmFluidNetwork.push, which can take its fluids through drainFluid. Energy arrives through
 * receiveEnergy, and fluids cannot be inserted. Saved fields are clamped on load to the ranges
 * that tick keeps.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmOilDerrickBlockEntity extends BlockEntity implements HbmEnergyReceiver, HbmFluidNode {
    public static final long MAX_POWER = 100_000L;
    private long power;
    private int oil;
    private int gas;
    private int progress;

    public HbmOilDerrickBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.OIL_DERRICK.get(), pos, state);
    }

    @Override public long receiveEnergy(long amount) {
        // A negative offer counts as zero, and the result never exceeds the free space. With power
        // at 99,950 and an offer of 200, only 50 is accepted.
        long accepted = Math.min(Math.max(0, amount), MAX_POWER - power);
        power += accepted; if (accepted > 0) setChanged(); return accepted;
    }
    @Override public int acceptFluid(String type, int amount) { return 0; }
    @Override public int drainFluid(String type, int amount) {
        // Drains at most the stored amount of the named fluid. Any type other than oil or gas
        // returns 0 and changes nothing.
        int drained = Math.min(Math.max(0, amount), type.equals("oil") ? oil : type.equals("gas") ? gas : 0);
        if (type.equals("oil")) oil -= drained; else if (type.equals("gas")) gas -= drained; else return 0;
        if (drained > 0) setChanged(); return drained;
    }
    /**
     * Oil is reported first while any remains, and the empty string means both tanks are empty.
     * fluidAmount, however, reports the combined total of both.
     */
    @Override public String fluidType() { return oil > 0 ? "oil" : gas > 0 ? "gas" : ""; }
    @Override public int fluidAmount() { return oil + gas; }
    @Override public int fluidCapacity() { return 64_000; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmOilDerrickBlockEntity derrick) {
        BlockPos deposit = derrick.findDeposit(level, pos);
        // Work stops when there is no deposit, when power is below 100, or when either tank holds
        // more than 31,500; that limit means one 500 yield keeps each tank at or under 32,000.
        // Progress is reset and saved only when it was not already zero.
        if (deposit == null || derrick.power < 100 || derrick.oil > 31_500 || derrick.gas > 31_500) {
            if (derrick.progress != 0) { derrick.progress = 0; derrick.setChanged(); }
        } else {
            derrick.power -= 100; if (++derrick.progress >= 50) {
                // A cycle takes 50 ticks and 5,000 power. Gas gains 100 plus 0 to 400, so between
                // 100 and 500.
                derrick.progress = 0; derrick.oil += 500; derrick.gas += 100 + level.random.nextInt(401);
                // Each finished cycle has a 5% chance to turn the deposit into hbm:ore_oil_empty.
                // The swap is skipped when that id resolves to air, which the block registry
                // returns for an unknown id.
                if (level.random.nextDouble() < 0.05D) {
                    Block empty = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("hbm", "ore_oil_empty"));
                    if (empty != Blocks.AIR) level.setBlock(deposit, empty.defaultBlockState(), 3);
                }
            } derrick.setChanged();
        }
        // Fluids are pushed every 20 game ticks, whether or not the derrick worked.
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20L == 0L) HbmFluidNetwork.push(serverLevel, pos, derrick);
    }

    private BlockPos findDeposit(Level level, BlockPos pos) {
        // Scans straight down from the block below, at most 64 blocks and never under the world's
        // minimum height. At y 10 with a minimum of -64, it checks y 9 down to y -54.
        for (int y = pos.getY() - 1; y >= Math.max(level.getMinBuildHeight(), pos.getY() - 64); y--) {
            BlockPos target = new BlockPos(pos.getX(), y, pos.getZ());
            // Only the path is compared, so an ore_oil block from any namespace counts.
            String id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(target).getBlock()).getPath();
            if (id.equals("ore_oil")) return target;
        }
        return null;
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        power = Math.clamp(tag.getLong("Power"), 0, MAX_POWER);
        oil = Math.clamp(tag.getInt("Oil"), 0, 32_000);
        gas = Math.clamp(tag.getInt("Gas"), 0, 32_000);
        // Progress stops at 49 because reaching 50 completes a cycle.
        progress = Math.clamp(tag.getInt("Progress"), 0, 49);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putLong("Power", power); tag.putInt("Oil", oil); tag.putInt("Gas", gas); tag.putInt("Progress", progress);
    }
}
