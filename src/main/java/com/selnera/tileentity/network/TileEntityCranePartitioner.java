/*
 * Each server tick it pulls live conveyor items inside its own block space into its nine slots,
 * filling them in order, and shrinks or removes each belt item. Once all nine slots hold
 * something, each slot in turn is ejected out of the facing side and cleared. outputSide reads the
 * block's FACING, falling back to NORTH. It opens no screen.
 */
package com.selnera.tileentity.network;

import com.selnera.api.conveyor.IConveyorItem;
import com.selnera.blocks.network.CranePartitioner;
import com.selnera.tileentity.ModConveyorBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * The conveyor partitioner: gathers the conveyor items that enter it in its nine slots and, once
 * every slot holds something, sends the whole batch on along its facing.
 */
public class TileEntityCranePartitioner extends TileEntityCraneBase {

	public static final int SLOTS = 9;

	public TileEntityCranePartitioner(BlockPos pos, BlockState state) {
		super(ModConveyorBlockEntities.CRANE_PARTITIONER.get(), pos, state, SLOTS);
	}

	@Override
	public String getDefaultName() {
		return "container.cranePartitioner";
	}

	@Override
	protected Direction outputSide() {
		// States without a FACING property fall back to NORTH, so ejecting never fails for lack of
		// a direction.
		return getBlockState().hasProperty(CranePartitioner.FACING) ? getBlockState().getValue(CranePartitioner.FACING) : Direction.NORTH;
	}

	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		// Searches only its own block cube, not the neighbour on an input side.
		for(Entity e : level.getEntities((Entity) null, new AABB(worldPosition), en -> en instanceof IConveyorItem && en.isAlive())) {
			ItemStack rest = ((IConveyorItem) e).getItemStack().copy();
			for(int i = 0; i < SLOTS && !rest.isEmpty(); i++) rest = inventory.insertItem(i, rest, false);
			if(rest.isEmpty()) e.discard();
			else ((IConveyorItem) e).getItemStack().setCount(rest.getCount());
		}
		// A single empty slot holds back the whole batch, so a partial batch waits for more items.
		for(int i = 0; i < SLOTS; i++) if(inventory.getStackInSlot(i).isEmpty()) return;
		for(int i = 0; i < SLOTS; i++) {
			// eject's result is not used, and the slot is cleared right after, whatever eject did
			// with the copy.
			eject(outputSide(), inventory.getStackInSlot(i).copy());
			inventory.setStackInSlot(i, ItemStack.EMPTY);
		}
	}

	@Override
	public Component getDisplayName() {
		// The title is the translation of getName(), the same key used for the container name.
		return Component.translatable(getName());
	}

	/** The partitioner has no screen. */
	@Override
	public @Nullable AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return null;
	}
}
