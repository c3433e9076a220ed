/*
 * Shared base for oil extraction machines. Subclasses pass the power capacity, the oil yield per
 * cycle, a gas range, the power cost per tick and the ticks per cycle. They may also override
 * ready and spent to gate work and to react to each finished cycle. run is the tick they share: it
 * finds a deposit below, spends power toward a cycle, adds oil and gas when a cycle completes, and
 * pushes fluids to HbmFluidNetwork every 20 game ticks. Fluid of type fracksol can be accepted,
 * while oil and gas leave through drainFluid.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

abstract class HbmOilExtractorBlockEntity extends BlockEntity implements HbmFluidNode, HbmEnergyReceiver {
    protected long power; protected int oil; protected int gas; protected int solution; protected int progress;
    private final long cap; private final int oilYield, gasMin, gasRange, cost, time;

    protected HbmOilExtractorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, long capacity, int oilYieldAmount, int gasMinimum, int gasMaximum, int cost, int time) {
        // gasRange counts both ends, so a minimum of 100 and a maximum of 500 give 401, and
        // nextInt then yields 100 to 500. The maximum must be at least the minimum so that nextInt
        // gets a positive bound.
        super(type, pos, state); cap = capacity; oilYield = oilYieldAmount; gasMin = gasMinimum; gasRange = gasMaximum - gasMinimum + 1; this.cost = cost; this.time = time;
    }

    /**
     * Does not call setChanged, because run marks the entity changed on every tick.
     */
    @Override public long receiveEnergy(long amount) { long accepted = Math.min(Math.max(0,amount), cap-power); power += accepted; return accepted; }
    /**
     * Only fracksol is accepted, into a 64,000 tank. Negative offers count as zero.
     */
    @Override public int acceptFluid(String type, int amount) { if (!type.equals("fracksol")) return 0; int accepted = Math.min(Math.max(0,amount),64_000-solution); solution += accepted; return accepted; }
    @Override public int drainFluid(String type, int amount) { int drained = Math.min(Math.max(0,amount), type.equals("oil") ? oil : type.equals("gas") ? gas : 0); if (type.equals("oil")) oil -= drained; else if (type.equals("gas")) gas -= drained; else return 0; return drained; }
    @Override public String fluidType() { return oil > 0 ? "oil" : gas > 0 ? "gas" : solution > 0 ? "fracksol" : ""; }
    /**
     * Reports the amount of the single fluid that fluidType names, falling back to solution when
     * oil and gas are both empty.
     */
    @Override public int fluidAmount() { return fluidType().equals("oil") ? oil : fluidType().equals("gas") ? gas : solution; }
    @Override public int fluidCapacity() { return 192_000; }
    /**
     * These are hooks for subclasses: ready gates each tick, and spent runs after each completed
     * cycle. By default, work is always allowed and spent does nothing.
     */
    protected boolean ready() { return true; }
    protected void spent() {}

    static void run(Level level, BlockPos pos, HbmOilExtractorBlockEntity entity) {
        BlockPos depositPos = entity.deposit(level, pos);
        // Oil is blocked when one more yield would take it past 64,000. Gas is blocked once it is
        // above 63,500.
        if (depositPos == null || !entity.ready() || entity.power < entity.cost || entity.oil > 64_000 - entity.oilYield || entity.gas > 63_500) {
            // Any blocked tick restarts the cycle from zero, including one where only ready fails.
            entity.progress = 0;
        } else {
            entity.power -= entity.cost;
            if (++entity.progress >= entity.time) {
                entity.progress = 0; entity.oil += entity.oilYield; entity.gas += entity.gasMin + level.random.nextInt(entity.gasRange); entity.spent();
                String id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(depositPos).getBlock()).getPath();
                // Only an ore_oil deposit can be emptied, with a 5% chance per cycle;
                // ore_bedrock_oil is never replaced.
                if (id.equals("ore_oil") && level.random.nextDouble() < .05D) level.setBlock(depositPos, BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("hbm","ore_oil_empty")).defaultBlockState(), 3);
            }
        }
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20 == 0) HbmFluidNetwork.push(serverLevel, pos, entity);
        entity.setChanged();
    }

    private BlockPos deposit(Level level, BlockPos pos) {
        // Scans up to 96 blocks below and also accepts ore_bedrock_oil. The first match from the
        // top wins.
        for (int y = pos.getY() - 1; y >= Math.max(level.getMinBuildHeight(), pos.getY() - 96); y--) {
            BlockPos target = new BlockPos(pos.getX(), y, pos.getZ());
            String id = BuiltInRegistries.BLOCK.getKey(level.getBlockState(target).getBlock()).getPath();
            if (id.equals("ore_oil") || id.equals("ore_bedrock_oil")) return target;
        } return null;
    }

    /**
     * Missing keys read as zero.
     */
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.loadAdditional(tag, registries); power=tag.getLong("Power"); oil=tag.getInt("Oil"); gas=tag.getInt("Gas"); solution=tag.getInt("Solution"); progress=tag.getInt("Progress"); }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); tag.putLong("Power",power); tag.putInt("Oil",oil); tag.putInt("Gas",gas); tag.putInt("Solution",solution); tag.putInt("Progress",progress); }
}
