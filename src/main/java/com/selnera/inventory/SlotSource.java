/*
 * Supplies defaults for slot storage: a source owns its own slots, only indices below
 * storedSlotCount are physical, and binding ties each stored item to this source at its index.
 * Other hooks do nothing unless overridden.
 */
package com.selnera.inventory;

import com.selnera.interfaces.StoredItemSlots;

import org.jspecify.annotations.Nullable;

public interface SlotSource extends StoredItemSlots {
    /** The owner of these slots; by default the source itself. */
    default @Nullable Object inventoryOwner() {
        return this;
    }

    default void inventoryOwner(@Nullable Object carrier) {
        // Only this or null may be passed, checked only when assertions are enabled.
        assert carrier == this || carrier == null;
    }

    default boolean physicalSlot(int slot) {
        return slot >= 0 && slot < storedSlotCount();
    }

    default void bindInventorySlots() {
        for (int i = 0; i < storedSlotCount(); i++) InventorySlotBinding.bind(storedItem(i), this, i);
    }

    default void refreshInventorySlots() {}

    default boolean directStoredMutation() { return false; }

    default void prepareStoredSlot(int slot) {}

    default void publishStoredChanges(int slot) {}

    default void storedSlotChanged(int slot) {}
}
