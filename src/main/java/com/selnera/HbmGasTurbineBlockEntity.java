/*
 * Holds the gas turbine's state: a gas tank for one fuel type, lubricant, water, hot steam output,
 * a throttle slider, rpm, temperature and buffered power. Pipes and containers fill it through
 * acceptFluid and take steam through drainFluid. The fluid node getters report steam whenever any
 * is stored, and otherwise the tank chosen by cycle. The server tick eases rpm and temperature
 * toward the slider target, burns gas into power and boils water into steam, then offers the power
 * to neighbours and pushes fluid to the network.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmGasTurbineBlockEntity extends BlockEntity implements HbmFluidNode {
  /**
   * gas is the fuel type actually held in the tank, while selected only chooses which tank the
   * fluid node getters report.
   */
  private String gas = "gas";
  private String selected = "gas";
  private int gasAmount;
  private int lube;
  private int water;
  private int steam;
  private int slider = 10;
  private int rpm = 10;
  private int temp = 300;
  private long power;
  private boolean on = true;
  /**
   * Fractional fuel use carried between ticks, so low burn rates still use whole units over time.
   */
  private double fraction;

  public HbmGasTurbineBlockEntity(BlockPos pos, BlockState state) {
    super(HbmBlockEntities.GAS_TURBINE.get(), pos, state);
  }

  @Override
  public int acceptFluid(String type, int amount) {
    int accepted = 0;
    // A different gas type is taken only into an empty tank, and negative amounts count as zero.
    // Example: with 99,000 held and 5,000 offered, 1,000 is accepted.
    if (HbmFuelEnergy.gas(type) && (gasAmount == 0 || gas.equals(type))) {
      accepted = Math.min(Math.max(0, amount), 100000 - gasAmount);
      gas = type;
      gasAmount += accepted;
    } else if (type.equals("lubricant")) {
      accepted = Math.min(Math.max(0, amount), 16000 - lube);
      lube += accepted;
    } else if (type.equals("water")) {
      accepted = Math.min(Math.max(0, amount), 16000 - water);
      water += accepted;
    }
    if (accepted > 0) {
      setChanged();
    }
    return accepted;
  }

  @Override
  public int drainFluid(String type, int amount) {
    if (!type.equals("hotsteam")) {
      return 0;
    }
    int drained = Math.min(Math.max(0, amount), steam);
    steam -= drained;
    if (drained > 0) {
      setChanged();
    }
    return drained;
  }

  @Override
  public String fluidType() {
    // Stored steam takes priority, so the selected tank is reported only once the steam is empty.
    return steam > 0 ? "hotsteam" : selected;
  }

  @Override
  public int fluidAmount() {
    return steam > 0
        ? steam
        : selected.equals("lubricant") ? lube : selected.equals("water") ? water : gasAmount;
  }

  @Override
  public int fluidCapacity() {
    return steam > 0 ? 160000 : selected.equals("gas") ? 100000 : 16000;
  }

  public boolean toggle() {
    on = !on;
    setChanged();
    return on;
  }

  public int cycle() {
    // The slider steps by 5 from 0 to 60 and wraps to 0. Each call also moves the selection along
    // gas, lubricant, water, so the two always change together.
    slider = slider >= 60 ? 0 : slider + 5;
    selected = selected.equals("gas")
        ? "lubricant"
        : selected.equals("lubricant") ? "water" : "gas";
    setChanged();
    return slider;
  }

  public static void tick(
      Level level, BlockPos pos, BlockState state, HbmGasTurbineBlockEntity turbine) {
    // Example: slider 10 gives a target of 10 * 100 / 60 = 16 with integer division. rpm then
    // moves by at most 1 per tick toward 16, and temp moves toward 300 + 16 * 5 = 380.
    int target = turbine.on ? turbine.slider * 100 / 60 : 0;
    turbine.rpm += Integer.compare(target, turbine.rpm);
    turbine.temp += Integer.compare(300 + target * 5, turbine.temp);
    // Burn-rate weight by fuel type; any type not listed here uses 5.
    double weight = turbine.gas.equals("gas")
        ? 50.0
        : turbine.gas.equals("syngas")
            ? 10.0
            : turbine.gas.equals("oxyhydrogen") ? 100.0 : 5.0;
    // Burning needs the turbine on, gas, lubricant and rpm above 10. Example with plain gas at
    // target 16: fraction grows by 0.1 + 50 * 16 / 100 = 8.1 per tick, so about 8 units burn each
    // tick.
    if (turbine.on && turbine.gasAmount > 0 && turbine.lube > 0 && turbine.rpm > 10) {
      turbine.fraction += 0.1 + weight * target / 100.0;
      int used = Math.min(turbine.gasAmount, (int) turbine.fraction);
      if (used > 0) {
        turbine.fraction -= used;
        turbine.gasAmount -= used;
        long energy = HbmFuelEnergy.energy(turbine.gas) / 1000L;
        // Energy per unit scales with rpm, from nothing at rpm 10 to the full amount at rpm 100,
        // and the buffer is capped at 1,000,000.
        turbine.power = Math.min(1_000_000L,
            turbine.power + (long) (used * energy * Math.min(1.0, (turbine.rpm - 10) / 90.0)));
      }
      // Lubricant drops by one every 10 game ticks while the turbine burns.
      if (level.getGameTime() % 10L == 0L) {
        turbine.lube--;
      }
      // Heat sets the water use. At temp 380, up to (380 - 300) / 25 = 3 water is used per tick,
      // limited by stored water and free steam space, and each unit of water becomes 10 steam.
      int steamAmount = Math.min(Math.min(turbine.water, (160000 - turbine.steam) / 10),
          Math.max(0, (turbine.temp - 300) / 25));
      turbine.water -= steamAmount;
      turbine.steam += steamAmount * 10;
    }
    // Power is offered to neighbours every tick, even when nothing burns, and whatever they refuse
    // stays buffered.
    turbine.power = HbmGeneratorSupport.send(level, pos, turbine.power);
    // Fluid is pushed to the network once every 20 game ticks.
    if (level instanceof ServerLevel server && server.getGameTime() % 20L == 0L) {
      HbmFluidNetwork.push(server, pos, turbine);
    }
    turbine.setChanged();
  }

  @Override
  protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.loadAdditional(tag, registries);
    gas = tag.getString("Gas");
    // Missing keys read as empty strings, which fall back to "gas".
    if (gas.isEmpty()) {
      gas = "gas";
    }
    selected = tag.getString("Selected");
    if (selected.isEmpty()) {
      selected = "gas";
    }
    // Loaded values are clamped to the same limits that the tick and fill code keep.
    gasAmount = Math.clamp(tag.getInt("GasAmount"), 0, 100000);
    lube = Math.clamp(tag.getInt("Lube"), 0, 16000);
    water = Math.clamp(tag.getInt("Water"), 0, 16000);
    steam = Math.clamp(tag.getInt("Steam"), 0, 160000);
    slider = Math.clamp(tag.getInt("Slider"), 0, 60);
    rpm = Math.clamp(tag.getInt("Rpm"), 0, 100);
    temp = Math.clamp(tag.getInt("Temp"), 0, 800);
    power = Math.clamp(tag.getLong("Power"), 0, 1_000_000L);
    // A turbine saved without this key loads switched on, which matches the field default.
    on = tag.contains("On") ? tag.getBoolean("On") : true;
    fraction = tag.getDouble("Fraction");
  }

  @Override
  protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    super.saveAdditional(tag, registries);
    tag.putString("Gas", gas);
    tag.putString("Selected", selected);
    tag.putInt("GasAmount", gasAmount);
    tag.putInt("Lube", lube);
    tag.putInt("Water", water);
    tag.putInt("Steam", steam);
    tag.putInt("Slider", slider);
    tag.putInt("Rpm", rpm);
    tag.putInt("Temp", temp);
    tag.putLong("Power", power);
    tag.putBoolean("On", on);
    tag.putDouble("Fraction", fraction);
  }
}
