/*
 * Each server tick, once its cooldown has run out, it moves conveyor items from the block on its
 * input side into the container on its output side. The ejector upgrade sets the cooldown through
 * delay(), and the stack upgrade sets an item budget for each run. Every carried stack must first
 * pass passes(), which checks the nine filter slots through the shared matcher and the isWhitelist
 * flag. Items that only partly fit stay on the belt with a smaller count.
 */
package com.selnera.tileentity.network;

import com.selnera.api.conveyor.IConveyorItem;
import com.selnera.inventory.container.ContainerCraneGrabber;
import com.selnera.items.ModConveyorItems;
import com.selnera.tileentity.ModConveyorBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The conveyor grabber: picks conveyor items off the belt at its input side and puts them into the
 * inventory at its output side. The nine filters in slots 0 to 8 are a whitelist or a blacklist;
 * slot 9 takes a stack upgrade, 10 an ejector upgrade.
 */
public class TileEntityCraneGrabber extends TileEntityCraneBase {

	public static final int FILTERS = 9;
	public static final int STACK_UPGRADE = 9, EJECTOR_UPGRADE = 10;

	public final PatternMatcher matcher = new PatternMatcher(FILTERS);
	public boolean isWhitelist;
	private int cooldown;

	public TileEntityCraneGrabber(BlockPos pos, BlockState state) {
		super(ModConveyorBlockEntities.CRANE_GRABBER.get(), pos, state, 11);
	}

	@Override
	public String getDefaultName() {
		return "container.craneGrabber";
	}

	public void serverTick() {
		// The post-decrement tests the cooldown before lowering it. With a delay of 2, ticks see 2
		// and 1 and return, and the third tick runs, so runs come every delay+1 ticks.
		if(level == null || level.isClientSide() || cooldown-- > 0) return;
		// The cooldown is reset before the target check, so a missing container does not make
		// retries any faster.
		cooldown = delay(EJECTOR_UPGRADE);
		Direction out = outputSide();
		Container target = containerAt(out);
		if(target == null) return;
		// The budget is checked only before each entity, so one entity's stack is offered in full
		// even when little budget is left.
		int budget = stackSize(STACK_UPGRADE);
		for(Entity e : conveyorItemsAt(inputSide())) {
			if(budget <= 0) break;
			ItemStack carried = ((IConveyorItem) e).getItemStack();
			if(!passes(carried)) continue;
			ItemStack rest = insert(target, out.getOpposite(), carried);
			// The budget drops by what actually moved. For example, 16 carried with 5 returned
			// takes 11 off.
			budget -= carried.getCount() - rest.getCount();
			if(rest.isEmpty()) e.discard();
			else carried.setCount(rest.getCount());
		}
	}

	/**
	 * The first non-empty filter that matches decides the result: true in whitelist mode, false in
	 * blacklist mode. With no match the result is the opposite, so nine empty filters reject
	 * everything as a whitelist and accept everything as a blacklist.
	 */
	public boolean passes(ItemStack stack) {
		for(int i = 0; i < FILTERS; i++) {
			ItemStack filter = inventory.getStackInSlot(i);
			if(!filter.isEmpty() && matcher.isValidForFilter(filter, i, stack)) return isWhitelist;
		}
		return !isWhitelist;
	}

	public void nextMode(int slot) {
		matcher.nextMode(slot);
		// Marks the entity dirty so the changed matcher mode is saved.
		setChanged();
	}

	public void toggleWhitelist() {
		isWhitelist = !isWhitelist;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == STACK_UPGRADE) return ModConveyorItems.stackTier(stack) > 0;
		// Only slots 9 and 10 accept anything here, and only upgrades of tier above 0, so this
		// returns false for filter slots 0 to 8.
		return slot == EJECTOR_UPGRADE && ModConveyorItems.ejectorTier(stack) > 0;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCraneGrabber(id, inventory, this);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		matcher.save(out);
		out.putBoolean("isWhitelist", isWhitelist);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		matcher.load(in);
		// With no saved key the grabber starts in blacklist mode.
		isWhitelist = in.getBooleanOr("isWhitelist", false);
	}
}
