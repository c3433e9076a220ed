/*
 * Presents an AE2 crafting inventory as keyed slots. A key gets a slot only while it is an item
 * key with a positive amount that carries an unstable fuse deadline or item interior references.
 * craftingKeyChanged keeps the key-to-slot map, the slot array and the free list in step, reusing
 * freed slots and doubling the array when none are left. bindInventorySlots rebuilds all three
 * from scratch. A replacement extracts the whole amount and reinserts it under the new stack, then
 * publishStoredChanges republishes the crafting inventory.
 */
package com.selnera.neoforge.inventory;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.crafting.inv.ListCraftingInventory;

import com.selnera.handler.UnstableFuses;
import com.selnera.inventory.InventoryChanges;
import com.selnera.inventory.ItemInteriors;
import com.selnera.inventory.KeyedSlotSource;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

public interface AE2CraftingSlotSource extends KeyedSlotSource {
	@Nullable ListCraftingInventory craftingInventory();
	boolean craftingInventoryResident();
	void publishCraftingInventory();

	@Override
	default int storedSlotCount() {
		return inventorySlotKeys().length;
	}

	@Override
	default void bindInventorySlots() {
		inventoryKeySlots().clear();
		inventoryFreeSlots().clear();
		// Starting from an empty array means every slot is reassigned by the craftingKeyChanged
		// calls that follow.
		inventorySlotKeys(new Object[0]);
		ListCraftingInventory inventory = craftingInventory();
		if (inventory != null) for (Object2LongMap.Entry<AEKey> entry : inventory.list) craftingKeyChanged(entry.getKey());
	}

	default void craftingKeyChanged(AEKey key) {
		if (inventoryOwner() == null) return;
		Object2IntOpenHashMap<Object> slots = inventoryKeySlots();
		int slot = slots.getInt(key);
		ListCraftingInventory inventory = craftingInventory();
		// A deadline other than Long.MAX_VALUE means the stack has a pending fuse.
		boolean candidate = inventory != null && inventory.list.get(key) > 0L && key instanceof AEItemKey item
				&& (UnstableFuses.deadline(item.getReadOnlyStack()) != Long.MAX_VALUE || ItemInteriors.hasReferences(item.getReadOnlyStack()));
		if (!candidate) {
			if (slot < 0) return;
			// Leaves a null hole so the other keys keep their slot numbers, and puts the index on
			// the free list for the next new key.
			slots.removeInt(key); inventorySlotKeys()[slot] = null; inventoryFreeSlots().add(slot);
		} else if (slot < 0) {
			IntArrayList free = inventoryFreeSlots();
			if (free.isEmpty()) {
				Object[] old = inventorySlotKeys();
				// Growth goes 0 to 4, then 4 to 8. The new indices are pushed highest first, so
				// with 4 old slots the free list gets 7, 6, 5, 4 and removeInt takes 4.
				Object[] expanded = Arrays.copyOf(old, Math.max(4, old.length * 2));
				inventorySlotKeys(expanded);
				for (int i = expanded.length - 1; i >= old.length; i--) free.add(i);
			}
			slot = free.removeInt(free.size() - 1);
			slots.put(key, slot); inventorySlotKeys()[slot] = key;
		}
		// Also reached when an existing slot only changed amount, and after a removal, so
		// listeners hear about every change.
		InventoryChanges.slotChanged(this, slot);
	}

	@Override
	default boolean physicalSlot(int slot) {
		Object[] keys = inventorySlotKeys(); ListCraftingInventory inventory = craftingInventory();
		// Rechecks the live amount, so a key that dropped to zero reads as empty even before
		// craftingKeyChanged has cleared its slot.
		return slot >= 0 && slot < keys.length && keys[slot] != null && inventory != null && inventory.list.get((AEKey) keys[slot]) > 0L;
	}

	@Override
	default ItemStack storedItem(int slot) {
		return physicalSlot(slot) ? ((AEItemKey) inventorySlotKeys()[slot]).getReadOnlyStack() : ItemStack.EMPTY;
	}

	@Override
	default boolean replaceStoredItem(int slot, ItemStack expected, ItemStack replacement) {
		// Refuses outside a resident inventory, inside any open transaction, or when expected is
		// not the very stack object storedItem returns now, since the check is by identity.
		if (!craftingInventoryResident() || Transaction.getLifecycle() != Transaction.Lifecycle.NONE || !physicalSlot(slot) || storedItem(slot) != expected) return false;
		assert replacement.isEmpty() || replacement.getCount() == expected.getCount();
		AEKey key = (AEKey) inventorySlotKeys()[slot]; ListCraftingInventory inventory = craftingInventory(); long amount = inventory.list.get(key);
		// Moves the whole amount. An empty replacement just deletes the key, and a non-empty one
		// takes over the same amount.
		long extracted = inventory.extract(key, amount, Actionable.MODULATE); assert extracted == amount;
		if (!replacement.isEmpty()) inventory.insert(AEItemKey.of(replacement), amount, Actionable.MODULATE);
		return true;
	}

	@Override
	default void publishStoredChanges(int slot) { publishCraftingInventory(); }
}
