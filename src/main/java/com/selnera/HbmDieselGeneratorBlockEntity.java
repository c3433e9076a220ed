/*
 * Holds the diesel generator's fuel tank and energy buffer, and burns one unit of fuel per server
 * tick into energy. acceptFluid fills a 16,000 tank with a single fuel type at a time, while
 * drainFluid always returns 0. Each tick burns fuel while the generator is on and its buffer is
 * below 50,000, then passes the buffer to HbmGeneratorSupport.send and keeps what that call
 * returns. Saved state is clamped to the same limits on load.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmDieselGeneratorBlockEntity extends BlockEntity implements HbmFluidNode {
    private static final int CAP = 16_000;
    private String fuel = "diesel";
    private int amount;
    private long power;
    private boolean on = true;

    public HbmDieselGeneratorBlockEntity(BlockPos pos, BlockState state) { super(HbmBlockEntities.DIESEL_GENERATOR.get(), pos, state); }

    @Override public int acceptFluid(String fluidType, int amount) {
        // Refuses fuel that HbmFuelEnergy does not rate as diesel grade. It also refuses any other
        // type while fuel remains, so a tank holding 100 of one type returns 0 for a second type;
        // an empty tank can switch.
        if (!HbmFuelEnergy.dieselGrade(fluidType) || this.amount > 0 && !fuel.equals(fluidType)) return 0;
        // Negative offers become 0, and only free space is taken: 15,500 stored plus an offer of
        // 1,000 accepts 500.
        int accepted = Math.min(Math.max(0, amount), CAP - this.amount);
        // The type changes only when something is accepted, so a refused offer to an empty tank
        // leaves fuel as it was.
        if (accepted > 0) { fuel = fluidType; this.amount += accepted; setChanged(); }
        return accepted;
    }
    @Override public int drainFluid(String fluidType, int amount) { return 0; }
    @Override public String fluidType() { return fuel; }
    @Override public int fluidAmount() { return amount; }
    @Override public int fluidCapacity() { return CAP; }

    public boolean toggle() { on = !on; setChanged(); return on; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmDieselGeneratorBlockEntity entity) {
        if (entity.on && entity.amount > 0 && entity.power < 50_000) {
            long raw = HbmFuelEnergy.energy(entity.fuel);
            // Aero fuels convert at 0.1, gasoline at 0.75 and everything else at 0.5, so a raw
            // value of 1,000 adds 500 per unit.
            double eff = HbmFuelEnergy.aero(entity.fuel) ? .1 : entity.fuel.equals("gasoline") ? .75 : .5;
            // Fuel whose energy is 0 or less is never consumed. The cap discards any overshoot:
            // 49,800 plus 500 gives 50,000.
            if (raw > 0) { entity.amount--; entity.power = Math.min(50_000, entity.power + (long) (raw * eff)); }
        }
        // Sending runs every tick, even when the generator is off or out of fuel, so the stored
        // buffer keeps draining.
        entity.power = HbmGeneratorSupport.send(level, pos, entity.power);
        entity.setChanged();
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as an empty string, which falls back to diesel.
        fuel = tag.getString("Fuel"); if (fuel.isEmpty()) fuel = "diesel";
        amount = Math.clamp(tag.getInt("Amount"), 0, CAP);
        power = Math.clamp(tag.getLong("Power"), 0, 50_000);
        // A missing flag means on, matching the field's default.
        on = tag.contains("On") ? tag.getBoolean("On") : true;
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("Fuel", fuel);
        tag.putInt("Amount", amount);
        tag.putLong("Power", power);
        tag.putBoolean("On", on);
    }
}
