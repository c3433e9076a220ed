/*
 * Simulates the turbine: it takes in steam, turns it into spent steam while building flywheel
 * energy, and bleeds that energy into a power buffer. The buffer is offered to neighbouring energy
 * receivers every tick. Steam enters through acceptFluid, up to 750,000, and spent steam leaves
 * through drainFluid. Every 20 game ticks the node also pushes to the fluid network, which reads
 * it through fluidType and fluidAmount.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmIndustrialTurbineBlockEntity extends BlockEntity implements HbmFluidNode {
    /**
     * Only scales the flywheel's transfer rate in tick; the flywheel itself is never capped at
     * this value.
     */
    private static final long FLYWHEEL_MAX = 50_000_000L;
    private int steam;
    private int spent;
    private long flywheel;
    private long power;

    public HbmIndustrialTurbineBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.INDUSTRIAL_TURBINE.get(), pos, state);
    }

    @Override
    public int acceptFluid(String type, int amount) {
        if (!type.equals("steam")) return 0;
        // A negative amount counts as zero, and the steam tank is capped at 750,000.
        int accepted = Math.min(Math.max(0, amount), 750_000 - steam);
        steam += accepted;
        if (accepted > 0) setChanged();
        return accepted;
    }

    @Override
    public int drainFluid(String type, int amount) {
        if (!type.equals("spentsteam")) return 0;
        int drained = Math.min(Math.max(0, amount), spent);
        spent -= drained;
        return drained;
    }

    /**
     * Spent steam is reported before steam, so the network sees spentsteam whenever any is stored.
     * With both tanks at zero the type is an empty string.
     */
    @Override
    public String fluidType() { return spent > 0 ? "spentsteam" : steam > 0 ? "steam" : ""; }

    @Override
    public int fluidAmount() { return spent > 0 ? spent : steam; }

    /**
     * This equals the 750,000 steam tank plus the 3,000,000 spent-steam tank.
     */
    @Override
    public int fluidCapacity() { return 3_750_000; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmIndustrialTurbineBlockEntity entity) {
        // Each operation uses 100 steam and yields 1 spent steam and 200 flywheel energy. The
        // number of operations is bounded by whole hundreds of steam, free spent space, and
        // ceil(steam / 500). For example, 1,000 steam gives min(10, 2) = 2 operations, leaving 800
        // steam and adding 400 to the flywheel.
        int available = Math.min(entity.steam / 100, 3_000_000 - entity.spent);
        int ops = Math.min(available, (int) Math.ceil(entity.steam / 500.0));
        if (ops > 0) {
            entity.steam -= ops * 100;
            entity.spent += ops;
            entity.flywheel += ops * 200L;
        }
        double spin = entity.flywheel / (double) FLYWHEEL_MAX;
        // At least 5% of 300,000, which is 15,000, moves per tick, rising with spin, but never
        // more than the flywheel holds. A flywheel of 25,000,000 gives spin 0.5 and moves 150,000;
        // a flywheel of 1,000 moves all 1,000.
        long target = Math.min((long) (Math.max(spin, 0.05) * 300_000), entity.flywheel);
        entity.flywheel -= target;
        entity.power += target;
        entity.send(level, pos);
        // The network push is throttled to once every 20 game ticks.
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20L == 0L) HbmFluidNetwork.push(serverLevel, pos, entity);
        entity.setChanged();
    }

    /**
     * Offers the whole remaining power to each of the six neighbours in turn and subtracts
     * whatever each one accepts. It stops early once the buffer is empty.
     */
    private void send(Level level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (power <= 0) return;
            if (level.getBlockEntity(pos.relative(direction)) instanceof HbmEnergyReceiver receiver) power -= receiver.receiveEnergy(power);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Loaded values are clamped to the tank ranges, and negative flywheel or power values
        // become zero.
        steam = Math.clamp(tag.getInt("Steam"), 0, 750_000);
        spent = Math.clamp(tag.getInt("Spent"), 0, 3_000_000);
        flywheel = Math.max(0L, tag.getLong("Flywheel"));
        power = Math.max(0L, tag.getLong("Power"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Steam", steam);
        tag.putInt("Spent", spent);
        tag.putLong("Flywheel", flywheel);
        tag.putLong("Power", power);
    }
}
