/*
 * Runs a turbofan generator that stores one fuel accepted by HbmFuelEnergy.aero, up to 24,000
 * units. Each server tick it burns fuel into power scaled by the afterburner setting, hands power
 * to neighbours, and once a second pushes its fluid to the network. Blood is a separate stored
 * fluid that can only be drained.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmTurbofanBlockEntity extends BlockEntity implements HbmFluidNode {
  private static final int CAP = 24_000;
  private String fuel = "kerosene";
  private int amount;
  private int blood;
  private int afterburner;
  private long power;
  private boolean on = true;

  public HbmTurbofanBlockEntity(BlockPos pos, BlockState state) {
    super(HbmBlockEntities.TURBOFAN.get(), pos, state);
  }

  @Override
  public int acceptFluid(String type, int amount) {
    // A different fuel type is rejected while fuel is still held, but once the amount reaches 0
    // any accepted fuel may replace it.
    if (!HbmFuelEnergy.aero(type) || (this.amount > 0 && !fuel.equals(type))) {
      return 0;
    }
    // Negative offers count as 0. With 23,500 stored and 1,000 offered, 500 is taken.
    int accepted = Math.min(Math.max(0, amount), CAP - this.amount);
    if (accepted > 0) {
      fuel = type;
      this.amount += accepted;
      setChanged();
    }
    return accepted;
  }

  @Override
  public int drainFluid(String type, int amount) {
    if (!type.equals("blood")) {
      return 0;
    }
    int drained = Math.min(Math.max(0, amount), blood);
    blood -= drained;
    if (drained > 0) {
      setChanged();
    }
    return drained;
  }

  @Override
  public String fluidType() { return blood > 0 ? "blood" : fuel; }

  @Override
  public int fluidAmount() { return blood > 0 ? blood : amount; }

  @Override
  public int fluidCapacity() { return CAP; }

  public boolean toggle() {
    on = !on;
    setChanged();
    return on;
  }

  public int cycle() {
    // Steps 0, 10, and so on up to 100, then wraps to 0.
    afterburner = afterburner >= 100 ? 0 : afterburner + 10;
    setChanged();
    return afterburner;
  }

  public static void tick(Level level, BlockPos pos, BlockState state,
      HbmTurbofanBlockEntity entity) {
    if (entity.on && entity.amount > 0) {
      // Afterburner 30 burns 31 units per tick and multiplies output by 1 + min(10, 4) = 5. From
      // 12 upward the multiplier stays at 5.
      int used = Math.min(1 + entity.afterburner, entity.amount);
      entity.amount -= used;
      // This is integer division, so a fuel worth under 1,000 gives no power.
      long base = HbmFuelEnergy.energy(entity.fuel) / 1_000L;
      entity.power = Math.min(10_000_000L,
          entity.power + (long) (base * used * (1.0D + Math.min(entity.afterburner / 3.0D, 4.0D))));
    }
    // Keeps the power that send hands back after feeding neighbours.
    entity.power = HbmGeneratorSupport.send(level, pos, entity.power);
    if (level instanceof ServerLevel serverLevel && serverLevel.getGameTime() % 20L == 0L) {
      HbmFluidNetwork.push(serverLevel, pos, entity);
    }
    entity.setChanged();
  }

  @Override
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.loadAdditional(tag, registries);
    fuel = tag.getString("Fuel");
    if (fuel.isEmpty()) {
      fuel = "kerosene";
    }
    amount = Math.clamp(tag.getInt("Amount"), 0, CAP);
    blood = Math.clamp(tag.getInt("Blood"), 0, CAP);
    afterburner = Math.clamp(tag.getInt("Afterburner"), 0, 100);
    power = Math.max(0L, tag.getLong("Power"));
    // A tag without the flag loads as on, matching the field default.
    on = tag.contains("On") ? tag.getBoolean("On") : true;
  }

  @Override
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.saveAdditional(tag, registries);
    tag.putString("Fuel", fuel);
    tag.putInt("Amount", amount);
    tag.putInt("Blood", blood);
    tag.putInt("Afterburner", afterburner);
    tag.putLong("Power", power);
    tag.putBoolean("On", on);
  }
}
