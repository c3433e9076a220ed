/*
 * Stores a single kind of burnable oil in a tank, burns it into a bounded energy buffer on each
 * tick, and hands that energy to HbmGeneratorSupport.send. Pipes fill the tank through
 * acceptFluid, but drainFluid always returns 0, so fuel can never be pulled back out. Burning
 * happens only while the burner is on, so toggle pauses or resumes it. Tank contents, power and
 * the on flag are saved and loaded under the Fuel, Amount, Power and On keys.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmWoodBurnerBlockEntity extends BlockEntity implements HbmFluidNode {
    /**
     * Tank capacity in fluid units; acceptFluid and loadAdditional both keep amount within it.
     */
    private static final int CAP = 16_000;
    /**
     * Ceiling for stored power; tick stops burning once power reaches it.
     */
    private static final long BUFFER = 100_000L;
    private String fuel = "woodoil";
    private int amount;
    private long power;
    private boolean on = true;

    public HbmWoodBurnerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.WOOD_BURNER.get(), pos, state);
    }

    // Accepts only burnable oils, and only the type already stored while the tank is not empty.
    @Override public int acceptFluid(String type, int request) {
        if (!(type.equals("woodoil") || type.equals("heatingoil") || type.equals("diesel")) || amount > 0 && !fuel.equals(type)) return 0;
        // A negative request becomes 0. For example, with 15,000 stored and a request of 3,000,
        // only 1,000 is accepted.
        int accepted = Math.min(Math.max(0, request), CAP - amount);
        if (accepted > 0) { fuel = type; amount += accepted; setChanged(); }
        return accepted;
    }

    @Override public int drainFluid(String type, int request) { return 0; }

    @Override public String fluidType() { return fuel; }

    @Override public int fluidAmount() { return amount; }

    @Override public int fluidCapacity() { return CAP; }

    public boolean toggle() { on = !on; setChanged(); return on; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmWoodBurnerBlockEntity burner) {
        if (burner.on && burner.amount > 0 && burner.power < BUFFER) {
            // At most 2 units burn per tick. Burning 2 units adds HbmFuelEnergy.energy(fuel) * 2 /
            // 2000, and a final single unit adds half as much; any gain above BUFFER is cut off.
            int consume = Math.min(2, burner.amount);
            burner.amount -= consume;
            burner.power = Math.min(BUFFER, burner.power + HbmFuelEnergy.energy(burner.fuel) * consume / 2_000L);
        }
        // Runs every tick, even when nothing burned, and the value send returns replaces the
        // stored power.
        burner.power = HbmGeneratorSupport.send(level, pos, burner.power);
        burner.setChanged();
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        fuel = tag.getString("Fuel");
        // A save without a Fuel key reads back as an empty string, so the default oil is used
        // instead.
        if (fuel.isEmpty()) fuel = "woodoil";
        amount = Math.clamp(tag.getInt("Amount"), 0, CAP);
        // Out-of-range saved values are pulled back into 0..CAP and 0..BUFFER.
        power = Math.clamp(tag.getLong("Power"), 0, BUFFER);
        // A save with no On key loads as burning.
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
