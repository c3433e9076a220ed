package com.selnera.tileentity.network;

import com.selnera.api.conveyor.IConveyorItem;
import com.selnera.blocks.network.CraneInserter;
import com.selnera.entity.item.EntityMovingItem;
import com.selnera.items.ModConveyorItems;
import com.selnera.tileentity.TileEntityMachineBase;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Shared workings of the conveyor cranes: their input and output sides, the inventories and
 * belts beside them, and the conveyor upgrades.
 */
public abstract class TileEntityCraneBase extends TileEntityMachineBase implements MenuProvider {

	protected TileEntityCraneBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
	}

	protected Direction inputSide() {
		return getBlockState().hasProperty(CraneInserter.INPUT) ? getBlockState().getValue(CraneInserter.INPUT) : Direction.SOUTH;
	}

	protected Direction outputSide() {
		return getBlockState().hasProperty(CraneInserter.OUTPUT) ? getBlockState().getValue(CraneInserter.OUTPUT) : Direction.NORTH;
	}

	/** The inventory on a side, or null; a crane is never another crane's inventory of this kind. */
	protected @Nullable Container containerAt(Direction side) {
		BlockEntity be = level == null ? null : level.getBlockEntity(worldPosition.relative(side));
		return be instanceof Container c && be != this ? c : null;
	}

	/** The slots of an inventory reachable from the side facing this crane. */
	protected static int[] slotsOf(Container container, Direction face) {
		if(container instanceof WorldlyContainer wc) return wc.getSlotsForFace(face);
		int[] slots = new int[container.getContainerSize()];
		for(int i = 0; i < slots.length; i++) slots[i] = i;
		return slots;
	}

	/** Puts as much of the stack into the inventory as fits, through {@code face}; returns the rest. */
	protected static ItemStack insert(Container container, Direction face, ItemStack stack) {
		ItemStack rest = stack.copy();
		for(int slot : slotsOf(container, face)) {
			if(rest.isEmpty()) break;
			if(!container.canPlaceItem(slot, rest) || container instanceof WorldlyContainer wc && !wc.canPlaceItemThroughFace(slot, rest, face)) continue;
			ItemStack there = container.getItem(slot);
			int limit = Math.min(container.getMaxStackSize(rest), rest.getMaxStackSize());
			if(there.isEmpty()) {
				int moved = Math.min(limit, rest.getCount());
				container.setItem(slot, rest.copyWithCount(moved));
				rest.shrink(moved);
			} else if(ItemStack.isSameItemSameComponents(there, rest) && there.getCount() < limit) {
				int moved = Math.min(limit - there.getCount(), rest.getCount());
				there.grow(moved);
				rest.shrink(moved);
			}
		}
		if(rest.getCount() != stack.getCount()) container.setChanged();
		return rest;
	}

	/** The conveyor items in the block on a side. */
	protected List<Entity> conveyorItemsAt(Direction side) {
		BlockPos at = worldPosition.relative(side);
		return level.getEntities((Entity) null, new AABB(at), e -> e instanceof IConveyorItem && e.isAlive());
	}

	/** Sends a stack off onto the belt on a side, as a conveyor item. */
	protected void eject(Direction side, ItemStack stack) {
		EntityMovingItem moving = new EntityMovingItem(level);
		moving.setItemStack(stack);
		moving.setPos(worldPosition.getX() + 0.5 + side.getStepX() * 0.55, worldPosition.getY() + 0.5 + side.getStepY() * 0.55, worldPosition.getZ() + 0.5 + side.getStepZ() * 0.55);
		level.addFreshEntity(moving);
	}

	/** Items moved per operation: one, or the stack size an installed stack upgrade allows. */
	protected int stackSize(int upgradeSlot) {
		int tier = ModConveyorItems.stackTier(getItem(upgradeSlot));
		return tier <= 0 ? 1 : Math.min(64, 1 << (tier + 1));
	}

	/** Ticks between operations: twenty, shortened by an installed ejector upgrade. */
	protected int delay(int upgradeSlot) {
		return Math.max(1, 20 >> ModConveyorItems.ejectorTier(getItem(upgradeSlot)));
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}
}
