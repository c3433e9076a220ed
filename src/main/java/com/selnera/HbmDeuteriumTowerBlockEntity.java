/*
 * Keeps the state of a machine that turns stored water into heavy water using stored energy.
 * Energy and water come in through the receiver and fluid node methods, and heavy water leaves
 * through drainFluid. Each tick runs one conversion step, every 20 game ticks the entity pushes
 * fluid to the network, and all three amounts are saved to NBT.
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

public final class HbmDeuteriumTowerBlockEntity extends BlockEntity implements HbmFluidNode, HbmEnergyReceiver {
    private static final int FLUID_CAP = 50_000;
    private static final int HEAVY_CAP = 5_000;
    private static final long POWER_CAP = 100_000L;
    private static final long POWER_PER_MB = 5_000L;
    private int water;
    private int heavy;
    private long power;

    public HbmDeuteriumTowerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.DEUTERIUM_TOWER.get(), pos, state);
    }

    @Override
    public long receiveEnergy(long amount) {
        // A negative offer counts as zero and input is capped at the free space, so 30,000 offered
        // with power at 90,000 takes only 10,000.
        long received = Math.min(Math.max(0L, amount), POWER_CAP - power);
        power += received;
        return received;
    }

    @Override
    public int acceptFluid(String fluid, int amount) {
        if (!fluid.equals("water")) return 0;
        int accepted = Math.min(amount, FLUID_CAP - water);
        water += accepted;
        return accepted;
    }

    @Override
    public int drainFluid(String fluid, int amount) {
        if (!fluid.equals("heavywater")) return 0;
        int drained = Math.min(amount, heavy);
        heavy -= drained;
        return drained;
    }

    @Override
    public String fluidType() { return heavy > 0 ? "heavywater" : water > 0 ? "water" : ""; }

    @Override
    public int fluidAmount() { return heavy > 0 ? heavy : water; }

    @Override
    public int fluidCapacity() { return FLUID_CAP + HEAVY_CAP; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmDeuteriumTowerBlockEntity entity) {
        // 50 mB of water make 1 mB of heavy water, at most 100 mB of heavy water per tick.
        if (entity.power >= POWER_PER_MB && entity.water >= 50 && entity.heavy < HEAVY_CAP) {
            // For example, water 2,000 and heavy 4,990 give min(40, 10, 100) = 10 converted,
            // leaving water 1,500 and heavy 5,000; the 5,000 energy is charged once per converting
            // tick, whatever the amount.
            int converted = Math.min(Math.min(entity.water / 50, HEAVY_CAP - entity.heavy), 100);
            entity.water -= converted * 50;
            entity.heavy += converted;
            entity.power -= POWER_PER_MB;
        }
        if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20 == 0) {
            HbmFluidNetwork.push(serverLevel, pos, entity);
        }
        entity.setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as zero, so an entity saved without them starts empty.
        water = tag.getInt("Water");
        heavy = tag.getInt("Heavy");
        power = tag.getLong("Power");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Water", water);
        tag.putInt("Heavy", heavy);
        tag.putLong("Power", power);
    }
}
