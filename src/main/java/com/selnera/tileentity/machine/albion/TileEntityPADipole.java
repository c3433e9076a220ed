/*
 * Bends a particle by choosing its exit. bend() needs a coil in slot 1 whose dipole range covers
 * the particle's momentum, and pays USAGE. A redstone signal then picks the REDSTONE exit;
 * otherwise the threshold picks HIGH or LOW. Each exit is stored in directions at its
 * DirectionControl ordinal, can be turned with cycleDirection, and is synced and saved as a 3D
 * data value.
 */
package com.selnera.tileentity.machine.albion;

import com.selnera.inventory.container.ContainerPADipole;
import com.selnera.items.machine.ItemPACoil;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Dipole magnet: bends a passing particle. Below the momentum threshold it leaves on the low
 * side, at or above it on the high side; with a redstone signal it takes the redstone side.
 */
public class TileEntityPADipole extends TileEntityCooledBase {

	public static final long USAGE = 1_000_000L;

	public enum DirectionControl { LOW, HIGH, REDSTONE }

	/**
	 * Indexed by DirectionControl ordinal, so by default LOW goes north, HIGH east and REDSTONE
	 * south.
	 */
	public final Direction[] directions = {Direction.NORTH, Direction.EAST, Direction.SOUTH};
	public int threshold;

	public TileEntityPADipole(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PA_DIPOLE.get(), pos, state, 2);
	}

	@Override public String getDefaultName() { return "container.paDipole"; }
	@Override public long getMaxPower() { return 5_000_000L; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPADipole te) {
		te.tickCooling();
	}

	/** The way the particle leaves, or null if the dipole cannot bend it. */
	public Direction bend(TileEntityPASource.Particle particle) {
		ItemPACoil.EnumCoilType coil = ItemPACoil.typeOf(inventory.getStackInSlot(1));
		// Both range ends are inclusive. operate() comes last, so power is spent only when the
		// coil fits.
		if(coil == null || particle.momentum < coil.diMin || particle.momentum > coil.diMax || !operate(USAGE)) return null;
		if(level.hasNeighborSignal(worldPosition)) return directions[DirectionControl.REDSTONE.ordinal()];
		// With a threshold of 500, momentum 500 takes the HIGH exit and 499 takes the LOW exit.
		return directions[(particle.momentum >= threshold ? DirectionControl.HIGH : DirectionControl.LOW).ordinal()];
	}

	/** Turns the given exit to the next horizontal side. */
	public void cycleDirection(DirectionControl control) {
		// Turns clockwise: north, east, south, west, then back to north.
		directions[control.ordinal()] = directions[control.ordinal()].getClockWise();
		setChanged();
	}

	public void setThreshold(int threshold) {
		// Negative values become 0, and then every particle takes the HIGH exit.
		this.threshold = Math.max(0, threshold);
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Slot 0 takes any item for the battery, and any other slot needs a coil.
		return slot == 0 || ItemPACoil.typeOf(stack) != null;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPADipole(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// One byte per exit, in the order LOW, HIGH, REDSTONE.
		for(Direction dir : directions) buf.writeByte(dir.get3DDataValue());
		buf.writeInt(threshold);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(int i = 0; i < directions.length; i++) directions[i] = Direction.from3DDataValue(buf.readByte());
		threshold = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < directions.length; i++) out.putInt("dir" + i, directions[i].get3DDataValue());
		out.putInt("threshold", threshold);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A missing key keeps the default exit for that slot.
		for(int i = 0; i < directions.length; i++) directions[i] = Direction.from3DDataValue(in.getIntOr("dir" + i, directions[i].get3DDataValue()));
		threshold = in.getIntOr("threshold", 0);
	}
}
