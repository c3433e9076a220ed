package com.selnera.inventory;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The opened storage behind an item's interior reference: its slot sources, and where the item
 * is now, which is where those slots are.
 */
public abstract class ItemInteriorBackend implements InventoryLocation {

	public final MinecraftServer server;
	private @Nullable Object carrier;

	protected ItemInteriorBackend(MinecraftServer server) {
		this.server = server;
	}

	/** The slot sources of the interior. */
	public abstract SlotSource[] inventorySources();

	/** Called when the stored contents may have changed. */
	public abstract void changed();

	/** Called when a slot of one of the sources changed. */
	public void slotChanged(SlotSource source, int slot) {}

	public boolean physicalSlot(SlotSource source, int slot) {
		return slot >= 0 && slot < source.storedSlotCount();
	}

	public abstract boolean replaceStoredItem(SlotSource source, int slot, ItemStack expected, ItemStack replacement);

	public void publishStoredChanges(SlotSource source, int slot) {}

	@Override
	public @Nullable Object inventoryCarrier() {
		return carrier;
	}

	/** Records what carries the item now. */
	public void inventoryCarrier(@Nullable Object carrier) {
		this.carrier = carrier;
	}
}
