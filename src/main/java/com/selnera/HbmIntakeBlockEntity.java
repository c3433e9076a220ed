/*
 * Simulates a powered air intake. It buffers up to 2,000 energy and, on each tick with at least
 * 100, spends 100 to refill its air tank to 1,000. Every tick it pushes to the fluid network,
 * which can only drain air from it; it accepts no fluid.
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

public final class HbmIntakeBlockEntity extends BlockEntity implements HbmFluidNode, HbmEnergyReceiver {
    private int air;
    private long power;

    public HbmIntakeBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.INTAKE.get(), pos, state);
    }

    @Override
    public long receiveEnergy(long amount) {
        // Accepts only up to the free buffer space; with 1,950 stored, an offer of 100 takes 50.
        long accepted = Math.min(amount, 2_000L - power);
        power += accepted;
        return accepted;
    }

    @Override
    public int acceptFluid(String type, int amount) {
        return 0;
    }

    @Override
    public int drainFluid(String type, int amount) {
        if (!type.equals("air")) return 0;
        // Drains up to the stored air, so a request above the stored amount empties the tank.
        int drained = Math.min(amount, air);
        air -= drained;
        return drained;
    }

    @Override
    public String fluidType() {
        return air > 0 ? "air" : "";
    }

    @Override
    public int fluidAmount() {
        return air;
    }

    @Override
    public int fluidCapacity() {
        return 1_000;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmIntakeBlockEntity entity) {
        if (entity.power >= 100L) {
            entity.power -= 100L;
            // The tank is set to full rather than topped up, so each powered tick costs 100
            // whatever was drained. For example, 900 air and 150 power become 1,000 air and 50
            // power.
            entity.air = 1_000;
        }
        // Unlike the turbine, this push runs on every tick.
        if (level instanceof ServerLevel serverLevel) HbmFluidNetwork.push(serverLevel, pos, entity);
        entity.setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Loaded values are taken as stored, without clamping.
        air = tag.getInt("Air");
        power = tag.getLong("Power");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Air", air);
        tag.putLong("Power", power);
    }
}
