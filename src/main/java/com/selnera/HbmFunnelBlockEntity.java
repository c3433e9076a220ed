/*
 * Stores one item stack and an insert/extract mode flag, and saves both to NBT. Players fill the
 * slot through insert. Each server tick exchanges items with the first adjacent autocrafter: in
 * extract mode it pulls into an empty slot, and in insert mode it offers the slot's stack.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmFunnelBlockEntity extends BlockEntity {
	/**
	 * Never null; ItemStack.EMPTY marks an empty slot.
	 */
	private ItemStack stored = ItemStack.EMPTY;
	/**
	 * false (the default) is insert mode and true is extract mode.
	 */
	private boolean outputMode;

	public HbmFunnelBlockEntity(BlockPos pos, BlockState state) { super(HbmBlockEntities.FUNNEL.get(), pos, state); }

	public boolean toggleMode() { outputMode = !outputMode; setChanged(); return outputMode; }

	/**
	 * The stack held in the slot, empty when nothing is stored.
	 */
	public ItemStack stored() { return stored; }

	public boolean insert(ItemStack stack) {
		// Rejects an empty input, and any stack whose item or components differ from what is
		// already stored.
		if (stack.isEmpty() || !stored.isEmpty() && !ItemStack.isSameItemSameComponents(stored, stack)) return false;
		// Stored 60 of max 64 with a 10-stack offered gives min(10, 64 - 60) = 4; an empty slot
		// takes up to the stack's own max size.
		int moved = Math.min(stack.getCount(), stored.isEmpty() ? stack.getMaxStackSize() : stored.getMaxStackSize() - stored.getCount());
		// A full slot gives 0 here, so nothing is split.
		if (moved < 1) return false;
		// split shrinks the caller's stack by moved and returns the removed part.
		ItemStack split = stack.split(moved);
		if (stored.isEmpty()) stored = split; else stored.grow(moved);
		setChanged();
		return true;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, HbmFunnelBlockEntity funnel) {
		// Sides are checked in Direction.values() order, and only the first adjacent autocrafter
		// is used.
		for (Direction direction : Direction.values()) {
			if (!(level.getBlockEntity(pos.relative(direction)) instanceof HbmAutocrafterBlockEntity autocrafter)) continue;
			if (funnel.outputMode && funnel.stored.isEmpty()) {
				ItemStack out = autocrafter.extract();
				if (!out.isEmpty()) {
					funnel.stored = out;
					funnel.setChanged();
				}
			} else if (!funnel.outputMode && autocrafter.insert(funnel.stored)) {
				funnel.setChanged();
			}
			// Returns after the first autocrafter even when nothing moved, so later sides are
			// never tried in the same tick.
			return;
		}
	}

	@Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// A missing or unreadable "Stored" tag falls back to EMPTY through orElse.
		stored = ItemStack.parse(registries, tag.getCompound("Stored")).orElse(ItemStack.EMPTY);
		outputMode = tag.getBoolean("OutputMode");
	}
	@Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		// An empty slot writes no "Stored" tag, and loading then restores EMPTY.
		if (!stored.isEmpty()) tag.put("Stored", stored.save(registries));
		tag.putBoolean("OutputMode", outputMode);
	}
}
