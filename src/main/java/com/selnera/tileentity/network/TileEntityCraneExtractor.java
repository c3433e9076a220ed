package com.selnera.tileentity.network;

import com.selnera.inventory.container.ContainerCraneExtractor;
import com.selnera.items.ModConveyorItems;
import com.selnera.tileentity.ModConveyorBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The conveyor ejector: takes items out of the inventory on its input side (or its own buffer,
 * slots 9 to 17) and sends them off onto the belt at its output side. The nine filters in slots 0
 * to 8 are a whitelist or a blacklist; slot 18 takes a stack upgrade, 19 an ejector upgrade.
 */
public class TileEntityCraneExtractor extends TileEntityCraneBase {

	public static final int FILTERS = 9;
	public static final int BUFFER_START = 9, BUFFER_END = 18;
	public static final int STACK_UPGRADE = 18, EJECTOR_UPGRADE = 19;

	public final PatternMatcher matcher = new PatternMatcher(FILTERS);
	public boolean isWhitelist;
	/** Send whole stacks at a time rather than the upgrade's amount. */
	public boolean maxEject;
	private int cooldown;

	public TileEntityCraneExtractor(BlockPos pos, BlockState state) {
		super(ModConveyorBlockEntities.CRANE_EXTRACTOR.get(), pos, state, 20);
	}

	@Override
	public String getDefaultName() {
		return "container.craneExtractor";
	}

	public void serverTick() {
		if(level == null || level.isClientSide() || cooldown-- > 0) return;
		cooldown = delay(EJECTOR_UPGRADE);
		int amount = maxEject ? 64 : stackSize(STACK_UPGRADE);
		Direction in = inputSide();
		// The buffer goes first, then the inventory behind.
		for(int i = BUFFER_START; i < BUFFER_END; i++) {
			ItemStack held = inventory.getStackInSlot(i);
			if(!held.isEmpty() && passes(held)) {
				eject(outputSide(), inventory.extractItem(i, amount, false));
				return;
			}
		}
		Container source = containerAt(in);
		if(source == null) return;
		for(int slot : slotsOf(source, in.getOpposite())) {
			ItemStack there = source.getItem(slot);
			if(there.isEmpty() || !passes(there)) continue;
			if(source instanceof WorldlyContainer wc && !wc.canTakeItemThroughFace(slot, there, in.getOpposite())) continue;
			eject(outputSide(), source.removeItem(slot, amount));
			return;
		}
	}

	/** Whether a stack gets through the filters: matching one on a whitelist, none on a blacklist. */
	public boolean passes(ItemStack stack) {
		for(int i = 0; i < FILTERS; i++) {
			ItemStack filter = inventory.getStackInSlot(i);
			if(!filter.isEmpty() && matcher.isValidForFilter(filter, i, stack)) return isWhitelist;
		}
		return !isWhitelist;
	}

	public void advanceFilterMode(int slot) {
		matcher.nextMode(slot);
		setChanged();
	}

	public void toggleWhitelist() {
		isWhitelist = !isWhitelist;
		setChanged();
	}

	public void toggleMaxEject() {
		maxEject = !maxEject;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot == STACK_UPGRADE) return ModConveyorItems.stackTier(stack) > 0;
		if(slot == EJECTOR_UPGRADE) return ModConveyorItems.ejectorTier(stack) > 0;
		return slot >= BUFFER_START && slot < BUFFER_END;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCraneExtractor(id, inventory, this);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		matcher.save(out);
		out.putBoolean("isWhitelist", isWhitelist);
		out.putBoolean("maxEject", maxEject);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		matcher.load(in);
		isWhitelist = in.getBooleanOr("isWhitelist", false);
		maxEject = in.getBooleanOr("maxEject", false);
	}
}
