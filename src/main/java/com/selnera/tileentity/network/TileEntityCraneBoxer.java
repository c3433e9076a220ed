/*
 * Packs loose stacks into conveyor packages. On each tick that passes the time check, serverTick
 * collects the filled slots from the lowest index up. It moves copies of up to sizeOf(mode) of
 * them into a new package entity and empties those slots. The mode and the last redstone state
 * persist through saveData and loadData.
 */
package com.selnera.tileentity.network;

import com.selnera.entity.item.EntityMovingPackage;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.inventory.container.ContainerCraneBoxer;
import com.selnera.tileentity.ModConveyorBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The conveyor boxer: packs the stacks in its 21 slots into packages of {@link #sizeOf the mode's
 * size} and sends them off onto the belt at its output side; in the last mode it packs on a
 * redstone pulse whatever it holds.
 */
public class TileEntityCraneBoxer extends TileEntityCraneBase implements IControlReceiver {

	public static final int SLOTS = 21;
	/**
	 * Modes are bytes 0 to 3; cycleMode and loadData keep them in that range.
	 */
	public static final byte MODE_4 = 0, MODE_8 = 1, MODE_16 = 2, MODE_REDSTONE = 3;

	public byte mode = MODE_4;
	/**
	 * Redstone state at the previous check, so that a pulse counts only on its rising edge.
	 */
	private boolean lastRedstone;

	public TileEntityCraneBoxer(BlockPos pos, BlockState state) {
		super(ModConveyorBlockEntities.CRANE_BOXER.get(), pos, state, SLOTS);
	}

	@Override
	public String getDefaultName() {
		return "container.craneBoxer";
	}

	/** Stacks per package in a mode. */
	public static int sizeOf(byte mode) {
		return switch(mode) {
			case MODE_8 -> 8;
			case MODE_16 -> 16;
			case MODE_REDSTONE -> SLOTS;
			default -> 4;
		};
	}

	public void serverTick() {
		// && binds before ||, so the once-a-second limit applies only outside redstone mode: at
		// game time 41 in MODE_4 the method returns, and at 40 it runs.
		if(level == null || level.isClientSide() || level.getGameTime() % 20 != 0 && mode != MODE_REDSTONE) return;
		boolean redstone = level.hasNeighborSignal(worldPosition);
		boolean pulse = redstone && !lastRedstone;
		lastRedstone = redstone;
		List<Integer> filled = new ArrayList<>();
		for(int i = 0; i < SLOTS; i++) if(!inventory.getStackInSlot(i).isEmpty()) filled.add(i);
		int size = sizeOf(mode);
		// Timed modes wait for a full package. In MODE_8 with 10 filled slots, the first 8 go and
		// the other two wait. Redstone mode packs whatever is there on a rising edge.
		if(mode == MODE_REDSTONE ? !pulse || filled.isEmpty() : filled.size() < size) return;
		List<ItemStack> packed = new ArrayList<>();
		for(int i = 0; i < Math.min(size, filled.size()); i++) {
			int slot = filled.get(i);
			packed.add(inventory.getStackInSlot(slot).copy());
			inventory.setStackInSlot(slot, ItemStack.EMPTY);
		}
		Direction out = outputSide();
		EntityMovingPackage pack = new EntityMovingPackage(level);
		pack.setItemStacks(packed);
		// Spawned 0.55 blocks from the centre towards the output side, just outside the block.
		pack.setPos(worldPosition.getX() + 0.5 + out.getStepX() * 0.55, worldPosition.getY() + 0.5 + out.getStepY() * 0.55, worldPosition.getZ() + 0.5 + out.getStepZ() * 0.55);
		level.addFreshEntity(pack);
	}

	public void cycleMode() {
		mode = (byte) ((mode + 1) % 4);
		setChanged();
	}

	@Override
	public boolean hasPermission(Player player) {
		return stillValid(player);
	}

	@Override
	public void receiveControl(CompoundTag data) {
		if(data.getBooleanOr("toggle", false)) cycleMode();
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCraneBoxer(id, inventory, this);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("mode", mode);
		out.putBoolean("lastRedstone", lastRedstone);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// floorMod maps any stored number into 0 to 3, for example 5 to 1 and -1 to 3.
		mode = (byte) Math.floorMod(in.getIntOr("mode", 0), 4);
		lastRedstone = in.getBooleanOr("lastRedstone", false);
	}
}
