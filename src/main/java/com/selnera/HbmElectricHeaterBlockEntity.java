/*
 * Stores power and turns it into heat at one of eleven settings, from 0 (off) to 10, and hands
 * heat to consumers through takeHeat. Both consumption and capacity grow with the setting, and
 * each tick heat first decays and then rises while enough power is stored.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmElectricHeaterBlockEntity extends BlockEntity implements HbmEnergyReceiver, HbmHeatSource {
    private long power;
    private int heat;
    private int setting;

    public HbmElectricHeaterBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.ELECTRIC_HEATER.get(), pos, state);
    }

    @Override
    public long receiveEnergy(long amount) {
        long cap = capacity();
        long accepted = Math.min(Math.max(0L, amount), Math.max(0L, cap - power));
        power += accepted;
        if (accepted > 0L) setChanged();
        return accepted;
    }

    private long consumption() {
        // Setting 1 uses 200 per tick; setting 10 uses (long)(10^1.4 × 200) = (long)5023.77 =
        // 5023.
        return (long) (Math.pow(setting, 1.4D) * 200D);
    }

    private long capacity() {
        // Setting 10 gives 5023 × 20 = 100,460, while low settings stay at the 4,000 floor.
        return Math.max(4_000L, consumption() * 20L);
    }

    public int cycle() {
        // Steps from 10 back to 0, so the setting wraps from its highest value to off.
        setting = setting >= 10 ? 0 : setting + 1;
        setChanged();
        return setting;
    }

    @Override
    public int heatStored() {
        return heat;
    }

    @Override
    public int takeHeat(int amount) {
        int taken = Math.min(Math.max(0, amount), heat);
        heat -= taken;
        if (taken > 0) setChanged();
        return taken;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmElectricHeaterBlockEntity heater) {
        // Stored heat slowly dissipates each tick
        heater.heat = (int) (heater.heat * 0.999);
        long use = heater.consumption();
        // If power is below one tick's use, nothing is drained and no heat is added.
        if (heater.setting > 0 && heater.power >= use) {
            heater.power -= use;
            heater.heat += heater.setting * 100;
        }
        heater.setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Power above the cap for the current setting is kept, as it is at runtime.
        setting = Math.clamp(tag.getInt("Setting"), 0, 10);
        power = Math.max(0L, tag.getLong("Power"));
        heat = Math.max(0, tag.getInt("Heat"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Setting", setting);
        tag.putLong("Power", power);
        tag.putInt("Heat", heat);
    }
}
