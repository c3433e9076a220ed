/*
 * Generates power from solid fuel in slot 0 or, in liquid mode, from flammable fluid in its tank,
 * as long as power is enabled and the buffer isn't full. Solid fuel is consumed one item at a
 * time, with burnModule turning the item into a burn time that then counts down by one per tick.
 * toggleFuelMode and togglePower flip the two switches; burn state, mode and switches are synced
 * and saved, and isOn drives client smoke.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.container.ContainerMachineWoodBurner;
import com.selnera.inventory.fluid.FluidCombustion;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wood burner: burns solid fuel from slot 0 (logs twice as long) for 100 HE a tick, or, in liquid
 * mode, flammable fluid from its tank. Slots: 0 fuel, 1 ash, 2-3 fluid containers, 4 battery.
 */
public class TileEntityMachineWoodBurner extends TileEntityPoweredMachine implements IEnergyProviderMK2, IFluidStandardReceiverMK2 {

	/**
	 * Shared by every wood burner: logs burn twice as long as their base burn time and other wood
	 * one and a half times.
	 */
	public static final ModuleBurnTime burnModule = new ModuleBurnTime()
			.setTimeMod(ModuleBurnTime.FuelKind.LOG, 2D)
			.setTimeMod(ModuleBurnTime.FuelKind.WOOD, 1.5D);

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.WOODOIL, 16_000);
	public int burnTime;
	public int maxBurnTime;
	public boolean liquidBurn;
	public boolean isOn;
	public boolean powerEnabled = true;

	public TileEntityMachineWoodBurner(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_WOOD_BURNER.get(), pos, state, 5, 100_000L);
	}

	@Override public String getDefaultName() { return "container.machineWoodBurner"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineWoodBurner te) {
		te.setupAllPorts(te.getPorts());
		te.updatePortFIFO();
		te.tank.loadTank(2, 3, te.inventory);
		te.isOn = false;
		// With power disabled or the buffer full nothing burns and burnTime stays where it is, so
		// fuel already lit isn't wasted.
		if(te.powerEnabled && te.power < te.maxPower) {
			if(te.liquidBurn) {
				long energy = FluidCombustion.getFlammableEnergy(te.tank.getTankType());
				// A fluid with no flammable energy is never consumed; each tick burns exactly 1
				// mB.
				if(energy > 0 && te.tank.getFill() > 0) {
					te.tank.setFill(te.tank.getFill() - 1);
					// One mB yields a thousandth of the fluid's flammable energy, e.g. 200,000
					// gives 200 HE.
					te.power = Math.min(te.maxPower, te.power + energy / 1000L);
					te.isOn = true;
				}
			} else {
				// A new item is lit only once the previous one has burned out; in liquid mode a
				// partly burned item just waits.
				if(te.burnTime <= 0) {
					ItemStack fuel = te.inventory.getStackInSlot(0);
					int time = burnModule.getBurnTime(level, fuel);
					if(time > 0) {
						// maxBurnTime keeps the full length of the current item next to the
						// remaining burnTime; one item is removed when lit.
						te.maxBurnTime = te.burnTime = time;
						te.inventory.extractItem(0, 1, false);
					}
				}
				if(te.burnTime > 0) {
					te.burnTime--;
					// Solid fuel gives a flat 100 HE per burning tick, capped at maxPower.
					te.power = Math.min(te.maxPower, te.power + 100);
					te.isOn = true;
				}
			}
		}
		te.providePower();
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineWoodBurner te) {
		// Roughly one tick in ten spawns smoke 2.2 blocks above the base while the burner runs.
		if(te.isOn && level.getRandom().nextInt(10) == 0) {
			level.addParticle(net.minecraft.core.particles.ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 2.2, pos.getZ() + 0.5, 0, 0.05, 0);
		}
	}

	public void toggleFuelMode() {
		liquidBurn = !liquidBurn;
		setChanged();
	}

	public void togglePower() {
		powerEnabled = !powerEnabled;
		setChanged();
	}

	@Override public long getProviderSpeed() { return maxPower; }
	@Override public long getReceiverSpeed() { return 0; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineWoodBurner(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		buf.writeInt(burnTime);
		buf.writeInt(maxBurnTime);
		buf.writeBoolean(liquidBurn);
		buf.writeBoolean(isOn);
		buf.writeBoolean(powerEnabled);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		burnTime = buf.readInt();
		maxBurnTime = buf.readInt();
		liquidBurn = buf.readBoolean();
		isOn = buf.readBoolean();
		powerEnabled = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putInt("burnTime", burnTime);
		out.putInt("maxBurnTime", maxBurnTime);
		// isOn isn't saved; it is recomputed on the next tick.
		out.putBoolean("liquidBurn", liquidBurn);
		out.putBoolean("powerEnabled", powerEnabled);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		burnTime = in.getIntOr("burnTime", 0);
		maxBurnTime = in.getIntOr("maxBurnTime", 0);
		liquidBurn = in.getBooleanOr("liquidBurn", false);
		// A missing key counts as enabled, the same as a newly placed burner.
		powerEnabled = in.getBooleanOr("powerEnabled", true);
	}
}
