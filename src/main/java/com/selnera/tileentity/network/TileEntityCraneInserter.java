/*
 * Each server tick it takes every conveyor item at its input side and offers it to the output
 * container first, then to its 21 buffer slots. The remainder is written back onto the belt item,
 * or the item is destroyed when destroyer is set. Afterwards, buffered stacks are pushed into the
 * output container slot by slot. Control data can toggle destroyer through receiveControl, and the
 * flag is saved after the base data.
 */
package com.selnera.tileentity.network;

import com.selnera.api.conveyor.IConveyorItem;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.inventory.container.ContainerCraneInserter;
import com.selnera.tileentity.ModConveyorBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The conveyor inserter: conveyor items reaching it from its input side go into the inventory on
 * its output side. What doesn't fit waits in its 21 buffer slots, or is destroyed when
 * {@link #destroyer} is on.
 */
public class TileEntityCraneInserter extends TileEntityCraneBase implements IControlReceiver {

	public static final int SLOTS = 21;

	/** Destroy what doesn't fit instead of buffering it. */
	public boolean destroyer;

	public TileEntityCraneInserter(BlockPos pos, BlockState state) {
		super(ModConveyorBlockEntities.CRANE_INSERTER.get(), pos, state, SLOTS);
	}

	@Override
	public String getDefaultName() {
		return "container.craneInserter";
	}

	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		Direction out = outputSide();
		Container target = containerAt(out);
		for(Entity e : conveyorItemsAt(inputSide())) {
			// Works on a copy, so the belt item changes only through the explicit discard or
			// setCount below.
			ItemStack stack = ((IConveyorItem) e).getItemStack().copy();
			if(target != null) stack = insert(target, out.getOpposite(), stack);
			// Fills buffer slots in order, each insertItem handing back what did not fit.
			// Destroyer mode skips the buffer entirely, so it never fills it.
			for(int i = 0; i < SLOTS && !stack.isEmpty() && !destroyer; i++) stack = inventory.insertItem(i, stack, false);
			// Whatever is left stays on the belt, unless it is destroyed.
			if(stack.isEmpty() || destroyer) e.discard();
			else ((IConveyorItem) e).getItemStack().setCount(stack.getCount());
		}
		// Without an output container the buffer is kept as is, though incoming items still went
		// into it above.
		if(target == null) return;
		for(int i = 0; i < SLOTS; i++) {
			ItemStack held = inventory.getStackInSlot(i);
			if(held.isEmpty()) continue;
			ItemStack rest = insert(target, out.getOpposite(), held);
			// Writes the slot back only when the container took something. For example, 10 held
			// and 10 returned leaves the slot untouched.
			if(rest.getCount() != held.getCount()) inventory.setStackInSlot(i, rest);
		}
	}

	public void toggleDestroyer() {
		destroyer = !destroyer;
		setChanged();
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCraneInserter(id, inventory, this);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("destroyer", destroyer);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		destroyer = in.getBooleanOr("destroyer", false);
	}

	@Override
	public boolean hasPermission(Player player) {
		// Compares squared distance from the block centre against 256, which admits players within
		// 16 blocks without taking a square root.
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// A true flag toggles destroyer rather than setting it, so sending it twice turns it back
		// off; a missing key does nothing.
		if(data.getBooleanOr("destroyer", false)) toggleDestroyer();
	}
}
