package com.selnera.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** A stack list that reports every stack put into it as its owner's slot change. */
public final class StoredInventory extends NonNullList<ItemStack> {

	private final Object owner;

	private StoredInventory(Object owner, NonNullList<ItemStack> items) {
		super(items, ItemStack.EMPTY);
		this.owner = owner;
	}

	/** {@code items}, tracked for {@code owner}. */
	public static StoredInventory track(Object owner, NonNullList<ItemStack> items) {
		return new StoredInventory(owner, items);
	}

	public boolean owns(Object owner) {
		return this.owner == owner;
	}

	@Override
	public ItemStack set(int index, ItemStack stack) {
		ItemStack previous = super.set(index, stack);
		InventoryChanges.publishedStack(owner, index, stack);
		return previous;
	}
}
