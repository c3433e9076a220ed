/*
 * Stores power and exchanges it with a power network and with battery items. Each server tick it
 * drains the item in slot 0 into the buffer, charges the item in slot 1 from it, joins the network
 * in the mode chosen by redstone, then records the tick's net change in delta for the readout. The
 * low and high redstone modes and the storage priority are cycled from the menu, synced to clients
 * and saved, and the network speeds follow the same current mode. Subclasses reuse it with their
 * own block type, slot count and capacity.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.tile.MachineReadout;
import com.selnera.api.tile.Readout;
import com.selnera.inventory.container.ContainerMachineBattery;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;
import com.selnera.uninos.ConnectionPriority;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Energy storage block. Slot 0 discharges a battery item into the buffer, slot 1 charges one from
 * it. Without a redstone signal the low mode applies, with one the high mode.
 */
public class TileEntityMachineBattery extends TileEntityMachineBase implements IEnergyProviderMK2, IEnergyReceiverMK2, MenuProvider, MachineReadout {

	/**
	 * The four modes cycle in this order: input, buffer (both ways), output, none.
	 */
	public static final short MODE_INPUT = 0;
	public static final short MODE_BUFFER = 1;
	public static final short MODE_OUTPUT = 2;
	public static final short MODE_NONE = 3;

	public long power;
	protected long maxPower;
	/** Change of the stored power over the last tick. */
	public long delta;
	/**
	 * Not saved, so it starts at 0 after loading.
	 */
	protected long prevPower;
	public short redLow = MODE_INPUT;
	public short redHigh = MODE_OUTPUT;
	public ConnectionPriority priority = ConnectionPriority.LOW;

	/**
	 * Port set computed once from the block position and reused.
	 */
	protected TilePort.PortDef[] cachedPorts;

	public TileEntityMachineBattery(BlockPos pos, BlockState state) {
		this(ModBlockEntities.MACHINE_BATTERY.get(), pos, state, 1_000_000L);
	}

	protected TileEntityMachineBattery(BlockEntityType<?> type, BlockPos pos, BlockState state, long maxPower) {
		// Two slots by default: one to discharge and one to charge.
		this(type, pos, state, 2, maxPower);
	}

	protected TileEntityMachineBattery(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots, long maxPower) {
		super(type, pos, state, slots);
		this.maxPower = maxPower;
	}

	@Override
	public String getDefaultName() {
		return "container.battery";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineBattery te) {
		// Items are handled before the network step, so power drained from slot 0 can go out on
		// the same tick.
		te.power = Library.chargeTEFromItems(te.inventory, 0, te.power, te.getMaxPower());
		te.chargeItem(1);
		te.tickNetwork(level, pos);
		// Taken after all transfers, so it is the net change over the whole tick.
		te.delta = te.getPower() - te.prevPower;
		te.prevPower = te.getPower();
		te.networkPackNT();
	}

	/** Joins the power network in the mode the redstone signal selects. */
	protected void tickNetwork(Level level, BlockPos pos) {
		setupPowerPorts(getPorts());
		short mode = getRelevantMode(level, pos);
		// Only output and buffer modes push power out, while every mode except none keeps the
		// ports updated.
		if(mode == MODE_OUTPUT || mode == MODE_BUFFER) providePower();
		if(mode != MODE_NONE) updateAllPorts();
	}

	/** Tops up the battery item in the given slot from the buffer. */
	protected void chargeItem(int slot) {
		ItemStack stack = inventory.getStackInSlot(slot);
		if(!(stack.getItem() instanceof EnergyItem item)) return;
		// Limited by charge rate, room left in the item and stored power: rate 1,000, room 300 and
		// 5,000 stored move 300.
		long moved = Math.min(Math.min(item.getChargeRate(stack), item.getMaxCharge(stack) - item.getCharge(stack)), getPower());
		// An item that is full or an empty buffer leaves both untouched.
		if(moved <= 0) return;
		item.addCharge(stack, moved);
		setPower(getPower() - moved);
	}

	public short getRelevantMode(Level level, BlockPos pos) {
		return level.hasNeighborSignal(pos) ? redHigh : redLow;
	}

	protected short currentMode() {
		// Before the block has a level, the mode counts as none, so both speeds report 0.
		return level == null ? MODE_NONE : getRelevantMode(level, worldPosition);
	}

	public static short nextMode(short mode) {
		// Wraps after the last mode: 3 goes back to 0.
		return (short) ((mode + 1) % 4);
	}

	public void cycleRedLow() {
		redLow = nextMode(redLow);
		setChanged();
	}

	public void cycleRedHigh() {
		redHigh = nextMode(redHigh);
		setChanged();
	}

	public void cyclePriority() {
		priority = priority.getNextStoragePriority();
		setChanged();
	}

	public ConnectionPriority getPriority() {
		return priority;
	}

	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	public int getComparatorPower() {
		long max = getMaxPower();
		// Scales the fill to 0-15 with integer division: 500,000 of 1,000,000 gives 7, and a zero
		// capacity gives 0.
		return max <= 0 ? 0 : (int) Math.min(15, getPower() * 15 / max);
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return Library.isBattery(stack);
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return maxPower; }

	@Override
	public long getProviderSpeed() {
		short mode = currentMode();
		// Buffer mode allows full-capacity speed in both directions.
		return mode == MODE_OUTPUT || mode == MODE_BUFFER ? getMaxPower() : 0;
	}

	@Override
	public long getReceiverSpeed() {
		short mode = currentMode();
		return mode == MODE_INPUT || mode == MODE_BUFFER ? getMaxPower() : 0;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineBattery(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeLong(delta);
		buf.writeShort(redLow);
		buf.writeShort(redHigh);
		// Priority travels as its ordinal in one byte, and deserialize indexes VALUES with it.
		buf.writeByte(priority.ordinal());
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		delta = buf.readLong();
		redLow = buf.readShort();
		redHigh = buf.readShort();
		priority = ConnectionPriority.VALUES[buf.readByte()];
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		out.putInt("redLow", redLow);
		out.putInt("redHigh", redHigh);
		out.putInt("priority", priority.ordinal());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		redLow = (short) in.getIntOr("redLow", MODE_INPUT);
		redHigh = (short) in.getIntOr("redHigh", MODE_OUTPUT);
		// floorMod keeps any stored number a valid index, and a missing key reads as 1.
		priority = ConnectionPriority.VALUES[Math.floorMod(in.getIntOr("priority", 1), ConnectionPriority.VALUES.length)];
	}

	/** The change of the stored power over the last tick, signed and coloured by direction. */
	@Override
	public void appendReadout(Consumer<Component> out) {
		// Zero change shows yellow with a plus sign, and the magnitude is formatted separately
		// from the sign.
		ChatFormatting colour = delta > 0 ? ChatFormatting.GREEN : delta < 0 ? ChatFormatting.RED : ChatFormatting.YELLOW;
		out.accept(Component.translatable("readout.hbm.change",
				Component.literal(delta < 0 ? "-" : "+").append(Readout.energyPerTick(Math.abs(delta))).withStyle(colour)));
	}
}
