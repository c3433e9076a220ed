package com.selnera.capability.port;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The slots one cell of a machine offers, and which of them take or give a stack there. A port
 * with no slots exposes nothing.
 */
public record ItemPort(int[] slots, SlotRule insert, SlotRule extract) {

	private static final ItemPort NONE = new ItemPort(new int[0], (slot, stack) -> false, (slot, stack) -> false);

	/** Decides for one slot and stack. */
	@FunctionalInterface
	public interface SlotRule {
		boolean test(int slot, ItemStack stack);
	}

	/** The port that exposes nothing. */
	public static ItemPort none() {
		return NONE;
	}

	public boolean isEmpty() {
		return slots.length == 0;
	}

	/** Whether {@code stack} may go into slot {@code index}: by the port when there is one, else by the container's side rules. */
	public static boolean mayInsert(WorldlyContainer inventory, @Nullable ItemPort access, int index, ItemStack stack, @Nullable Direction side) {
		if (!inventory.canPlaceItem(index, stack)) return false;
		if (access != null) return access.insert.test(index, stack);
		return side == null || inventory.canPlaceItemThroughFace(index, stack, side);
	}

	/** Whether slot {@code index} may give its stack: by the port when there is one, else by the container's side rules. */
	public static boolean mayExtract(WorldlyContainer inventory, @Nullable ItemPort access, int index, @Nullable Direction side) {
		ItemStack stack = inventory.getItem(index);
		if (access != null) return access.extract.test(index, stack);
		return side == null || inventory.canTakeItemThroughFace(index, stack, side);
	}
}
