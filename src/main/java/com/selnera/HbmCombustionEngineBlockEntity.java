/*
 * Holds a single flammable fuel in tenths of a millibucket and, each server tick while switched
 * on, burns a throttle-dependent amount into stored power capped at 2,500,000. It then passes the
 * stored power to HbmGeneratorSupport.send and keeps whatever comes back. Fuel enters only through
 * acceptFluid and can never be drained out. All state is saved and restored with clamping.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Fuel-burning combustion engine. */
public final class HbmCombustionEngineBlockEntity extends BlockEntity implements HbmFluidNode {
    private static final int CAP = 24_000;        // in mB; the tank stores tenths of an mB
    /**
     * Changes only when fuel is accepted, and a different type is accepted only once the tank is
     * empty.
     */
    private String fuel = "diesel";
    /**
     * Ranges from 0 to 240,000, which is CAP times 10.
     */
    private int tenths;
    /**
     * Ranges from 0 to 2,500,000.
     */
    private long power;
    private boolean on = true;
    private int setting = 1; // throttle setting, 1 to 10

    public HbmCombustionEngineBlockEntity(BlockPos p, BlockState s) { super(HbmBlockEntities.COMBUSTION_ENGINE.get(), p, s); }

    @Override public int acceptFluid(String type, int amount) {
        if (!HbmFuelEnergy.flammable(type) || tenths > 0 && !fuel.equals(type)) return 0;
        // Room is counted in whole mB. For example, 23,999.5 mB stored (239,995 tenths) leaves
        // (240,000 - 239,995) / 10 = 0 mB of room. Negative amounts count as zero.
        int accepted = Math.min(Math.max(0, amount), (CAP * 10 - tenths) / 10); if (accepted > 0) { fuel = type; tenths += accepted * 10; setChanged(); }
        return accepted;
    }
    /**
     * Fuel can never be pulled out of the engine.
     */
    @Override public int drainFluid(String type, int amount) { return 0; }
    @Override public String fluidType() { return fuel; }
    /**
     * Rounds down, so 5 tenths shows as 0 mB.
     */
    @Override public int fluidAmount() { return tenths / 10; }
    @Override public int fluidCapacity() { return CAP; }

    public boolean toggle() { this.on = !this.on; setChanged(); return this.on; }
    public int cycle() { this.setting = this.setting == 10 ? 1 : this.setting + 1; setChanged(); return this.setting; }

    /**
     * Burns up to setting × 2 tenths per tick: setting 1 uses 0.2 mB and setting 10 uses 2 mB.
     * Each burned tenth adds energy(fuel) / 10,000, truncated to a whole number and capped.
     * Burning is skipped once power reaches the cap, but sending still runs every tick.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, HbmCombustionEngineBlockEntity e) {
        if (e.on && e.tenths > 0 && e.power < 2_500_000L) {
            int burn = Math.min(e.tenths, e.setting * 2);
            e.tenths -= burn;
            e.power = Math.min(2_500_000L, e.power + (long) (burn * (HbmFuelEnergy.energy(e.fuel) / 10_000.0)));
        }
        e.power = HbmGeneratorSupport.send(level, pos, e.power);
        e.setChanged();
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        // A missing tag reads as an empty string, which falls back to diesel.
        this.fuel = tag.getString("Fuel"); if (this.fuel.isEmpty()) this.fuel = "diesel";
        this.tenths = Math.clamp(tag.getInt("Tenths"), 0, CAP * 10);
        this.power = Math.clamp(tag.getLong("Power"), 0, 2_500_000);
        // Engines saved without the flag load as switched on.
        this.on = tag.contains("On") ? tag.getBoolean("On") : true;
        // A missing Setting reads as 0 and is clamped up to 1.
        this.setting = Math.clamp(tag.getInt("Setting"), 1, 10);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        tag.putString("Fuel", this.fuel); tag.putInt("Tenths", this.tenths); tag.putLong("Power", this.power);
        tag.putBoolean("On", this.on); tag.putInt("Setting", this.setting);
    }
}
