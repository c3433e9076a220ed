/*
 * Each server tick types the tank from slot 0 and fills it from the container slots. If the burner
 * is enabled and the fluid has combustion energy, it then burns setting mB and turns that into
 * heat capped at MAX_HEAT. isOn only says whether a burn happened this tick; it is rebuilt from
 * false on every tick, synced to the client and not saved. The tank only receives through ports
 * cached around the block, and other machines reach the stored heat through the heat handler
 * methods.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.api.tile.HeatHandler;
import com.selnera.inventory.container.ContainerOilburner;
import com.selnera.inventory.fluid.FluidCombustion;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Burns a flammable fluid, setting mB a tick, for heat; holds at most 100,000 TU. Slot 0 takes
 * the fluid identifier, slots 1 and 2 fill the tank from containers.
 */
public class TileEntityHeaterOilburner extends TileEntityMachineBase implements HeatHandler, IFluidStandardReceiverMK2, MenuProvider {

	public static final int MAX_HEAT = 100_000;

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.HEATINGOIL, 16_000);
	public int heatEnergy;
	/**
	 * Burn rate in mB a tick, cycled through 1 to 10 by toggleSetting.
	 */
	public int setting = 1;
	public boolean isOn;
	/** Switched from the menu; a switched-off burner keeps its fuel. */
	public boolean enabled = true;

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityHeaterOilburner(BlockPos pos, BlockState state) {
		super(ModBlockEntities.HEATER_OILBURNER.get(), pos, state, 3);
	}

	@Override
	public String getDefaultName() {
		return "container.heaterOilburner";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityHeaterOilburner te) {
		te.tank.setType(0, 0, te.inventory);
		te.tank.loadTank(1, 2, te.inventory);
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();

		// Cleared first, so a tick that fails any burn condition reports the burner as off.
		te.isOn = false;
		long energy = FluidCombustion.getFlammableEnergy(te.tank.getTankType());
		// Nothing burns once heat reaches MAX_HEAT, so a full burner keeps its fuel; a burn that
		// would overshoot the cap is clamped by the min below.
		if(te.enabled && energy > 0 && te.tank.getFill() >= te.setting && te.heatEnergy < MAX_HEAT) {
			// Example for the heat step below: setting 4 and an energy of 500,000 take 4 mB and
			// add 4 × 500,000 / 1000 = 2,000 TU. The product is computed as a long before the cast
			// back to int.
			te.tank.setFill(te.tank.getFill() - te.setting);
			// The energy figure is per 1,000 mB.
			te.heatEnergy = (int) Math.min(MAX_HEAT, te.heatEnergy + energy * te.setting / 1000L);
			te.isOn = true;
		}
		te.networkPackNT();
	}

	public void toggleFromControl() {
		enabled = !enabled;
		setChanged();
	}

	public void toggleSetting() {
		// Cycles 1, 2, … 10 and back to 1: 10 % 10 + 1 = 1 and 3 % 10 + 1 = 4.
		setting = setting % 10 + 1;
		setChanged();
	}

	/**
	 * Built on first use and reused afterwards, since the position is fixed.
	 */
	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public int getHeatStored() { return heatEnergy; }
	@Override public void setHeatStored(int heat) { heatEnergy = heat; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerOilburner(id, inventory, worldPosition);
	}

	/**
	 * The order must match deserialize. isOn is sent to the client here but not saved, because
	 * serverTick recomputes it every tick.
	 */
	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		buf.writeInt(heatEnergy);
		buf.writeInt(setting);
		buf.writeBoolean(isOn);
		buf.writeBoolean(enabled);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		heatEnergy = buf.readInt();
		setting = buf.readInt();
		isOn = buf.readBoolean();
		enabled = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putInt("heatEnergy", heatEnergy);
		out.putInt("setting", setting);
		out.putBoolean("enabled", enabled);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		heatEnergy = in.getIntOr("heatEnergy", 0);
		setting = in.getIntOr("setting", 1);
		// isOn is not loaded: it starts false and the next tick decides it.
		enabled = in.getBooleanOr("enabled", true);
	}
}
