/*
 * Mirrors a research reactor into this block on each server tick. While this block has redstone
 * power, it also asks that reactor to move its rods to the level the selected curve gives for the
 * current heat. The reactor is found through the target position stored on the sensor item in slot
 * 0. The mirrored readings and the band settings are packed to clients every tick. Only the curve
 * and the four bounds are saved; the readings are read from the reactor again on the next tick.
 */
package com.selnera.tileentity.machine;

import com.selnera.blockentity.machine.ControlCurve;
import com.selnera.inventory.container.ContainerReactorControl;
import com.selnera.items.machine.ItemReactorSensor;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reactor remote control: reads the research reactor the sensor in its slot is linked to and, while
 * on, steers its control rods along the selected curve between the set heat and level bounds.
 */
public class TileEntityReactorControl extends TileEntityMachineBase implements MenuProvider {

	/**
	 * Set on each tick to whether a loaded research reactor was found. When it is false, flux,
	 * heat, water, level and isOn keep whatever values they last had.
	 */
	public boolean isLinked;
	public boolean isOn;
	public int flux;
	public int heat;
	public int water;
	public double level;
	public double levelLower;
	public double levelUpper;
	public double heatLower;
	public double heatUpper;
	public ControlCurve function = ControlCurve.LINEAR;

	public TileEntityReactorControl(BlockPos pos, BlockState state) {
		super(ModNuclearMiscBlockEntities.REACTOR_CONTROL.get(), pos, state, 1);
	}

	@Override public String getDefaultName() { return "container.reactorControl"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityReactorControl te) {
		TileEntityReactorResearch reactor = te.linkedReactor(level);
		te.isLinked = reactor != null;
		if(reactor != null) {
			te.flux = reactor.totalFlux;
			te.heat = reactor.heat;
			te.water = reactor.water;
			te.level = reactor.rodLevel;
			// isOn follows the redstone signal on this block, but it is only refreshed while a
			// reactor is linked.
			te.isOn = level.hasNeighborSignal(pos);
			// The curve maps heat between heatLower and heatUpper to a rod level between
			// levelLower and levelUpper. requestRodPosition clamps whatever comes back into 0..1.
			if(te.isOn) reactor.requestRodPosition(te.function.target(te.heat, te.heatLower, te.heatUpper, te.levelLower, te.levelUpper));
		}
		// Sent on every tick, linked or not, so a lost link reaches the panel as isLinked turning
		// false.
		te.networkPackNT(25);
	}

	/**
	 * Returns null when slot 0 holds no sensor, the sensor stores no target, the target position
	 * is not loaded, or the block entity there is not a research reactor.
	 */
	private TileEntityReactorResearch linkedReactor(Level level) {
		ItemStack sensor = inventory.getStackInSlot(0);
		if(!(sensor.getItem() instanceof ItemReactorSensor)) return null;
		BlockPos target = ItemReactorSensor.TARGET.get(sensor).orElse(null);
		// The isLoaded check runs before getBlockEntity, so a target in an unloaded area counts as
		// unlinked.
		if(target == null || !level.isLoaded(target)) return null;
		return level.getBlockEntity(target) instanceof TileEntityReactorResearch reactor ? reactor : null;
	}

	/** Selects the curve that maps the reactor heat to the rod level. */
	public void setCurve(ControlCurve function) {
		this.function = function;
		// Marks the block dirty because the curve is one of the values saveData writes.
		setChanged();
	}

	/** Sets the rod levels (in percent) at the lower and upper heat bounds. */
	public void setBand(double levelLower, double levelUpper, double heatLower, double heatUpper) {
		this.levelLower = levelLower;
		this.levelUpper = levelUpper;
		this.heatLower = heatLower;
		this.heatUpper = heatUpper;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Any sensor is accepted, linked or not; an unlinked one just leaves isLinked false on
		// each tick.
		return stack.getItem() instanceof ItemReactorSensor;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerReactorControl(id, inventory, worldPosition);
	}

	/**
	 * The write order here must match deserialize read for read, or every later field is decoded
	 * from the wrong bytes.
	 */
	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(isLinked);
		buf.writeBoolean(isOn);
		buf.writeInt(flux);
		buf.writeInt(heat);
		// The reactor's water count runs from 0 to 12, so a single byte holds it.
		buf.writeByte(water);
		buf.writeDouble(level);
		buf.writeDouble(levelLower);
		buf.writeDouble(levelUpper);
		buf.writeDouble(heatLower);
		buf.writeDouble(heatUpper);
		// The curve travels as its ordinal in one byte.
		buf.writeByte(function.ordinal());
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		isLinked = buf.readBoolean();
		isOn = buf.readBoolean();
		flux = buf.readInt();
		heat = buf.readInt();
		water = buf.readByte();
		level = buf.readDouble();
		levelLower = buf.readDouble();
		levelUpper = buf.readDouble();
		heatLower = buf.readDouble();
		heatUpper = buf.readDouble();
		// floorMod keeps the index inside VALUES even for a negative or too-large byte, so some
		// valid curve is always chosen.
		function = ControlCurve.VALUES[Math.floorMod(buf.readByte(), ControlCurve.VALUES.length)];
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Only the operator's settings are stored; everything else is mirrored from the reactor.
		out.putDouble("levelLower", levelLower);
		out.putDouble("levelUpper", levelUpper);
		out.putDouble("heatLower", heatLower);
		out.putDouble("heatUpper", heatUpper);
		out.putInt("function", function.ordinal());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// Missing keys fall back to 0, and the curve falls back to ordinal 0.
		levelLower = in.getDoubleOr("levelLower", 0);
		levelUpper = in.getDoubleOr("levelUpper", 0);
		heatLower = in.getDoubleOr("heatLower", 0);
		heatUpper = in.getDoubleOr("heatUpper", 0);
		function = ControlCurve.VALUES[Math.floorMod(in.getIntOr("function", 0), ControlCurve.VALUES.length)];
	}
}
