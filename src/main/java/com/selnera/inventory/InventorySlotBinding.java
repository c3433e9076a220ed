package com.selnera.inventory;

import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

// Records on a stack's component map which inventory source and slot currently hold it, so that component
// changes can be reported to that slot.
public final class InventorySlotBinding {
	private InventorySlotBinding() {
		// Only static helpers
	}

	/**
	 * The shared empty stack is never tagged, since every empty slot would share that single
	 * binding.
	 */
	public static void bind(ItemStack stack, @Nullable Object source, int slot) {
		if (stack == ItemStack.EMPTY) {
			return;
		}

		PatchedDataComponentMap components = stack.components;
		components.hbm$inventorySource = source;
		components.hbm$inventorySlot = slot;
	}

	/**
	 * Matches on source identity only, ignoring slot.
	 */
	public static void unbind(ItemStack stack, Object source) {
		if (stack == ItemStack.EMPTY) {
			return;
		}

		PatchedDataComponentMap components = stack.components;
		// Leaves the stack alone if it has since been bound to another source.
		if (source(components) == source) {
			bind(stack, null, 0);
		}
	}

	/**
	 * Clears only when both source and slot still match, so a stack moved to another slot of the
	 * same source keeps its newer binding.
	 */
	public static void unbind(ItemStack stack, Object source, int slot) {
		if (stack == ItemStack.EMPTY) {
			return;
		}

		PatchedDataComponentMap components = stack.components;
		if (source(components) == source && slot(components) == slot) {
			bind(stack, null, 0);
		}
	}

	public static void changed(ItemStack stack) {
		changed(stack.components);
	}

	public static boolean isBound(ItemStack stack) {
		return source(stack.components) != null;
	}

	/**
	 * Unbound stacks report nothing; a bound stack reports its recorded source and slot.
	 */
	public static void changed(PatchedDataComponentMap components) {
		Object source = source(components);
		if (source == null) {
			return;
		}

		InventoryChanges.slotChanged(source, slot(components));
	}

	private static int slot(PatchedDataComponentMap components) {
		return components.hbm$inventorySlot;
	}

	private static @Nullable Object source(PatchedDataComponentMap components) {
		return components.hbm$inventorySource;
	}
}
