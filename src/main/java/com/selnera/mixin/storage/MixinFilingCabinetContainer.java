/*
 * Treats the filing cabinet container as a slot source over its inner SimpleContainer. Slot counts
 * and reads come straight from that inner inventory, while replacement writes go through this
 * container's own Container methods. Binding registers this source with the inner inventory so its
 * slots are tracked against it.
 */
package com.selnera.mixin.storage;

import com.selnera.inventory.SlotSource;
import com.tom.storagemod.util.FilingCabinetContainer;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/** Exposes the cabinet container's backing inventory slots as a slot source. */
@Mixin(value = FilingCabinetContainer.class, remap = false)
public abstract class MixinFilingCabinetContainer implements SlotSource {

	@Shadow
	private SimpleContainer inv;
	@Unique
	private @Nullable Object hbm$owner;

	@Override
	public @Nullable Object inventoryOwner() {
		return this.hbm$owner;
	}

	@Override
	public void inventoryOwner(final @Nullable Object owner) {
		this.hbm$owner = owner;
	}

	@Override
	public void bindInventorySlots() {
		// Registers this source with the inner inventory so its slots are tracked against it.
		this.inv.hbm$trackSlots(this);
	}

	@Override
	public int storedSlotCount() {
		return this.inv.getContainerSize();
	}

	@Override
	public ItemStack storedItem(final int slot) {
		return this.inv.getItem(slot);
	}

	@Override
	public boolean replaceStoredItem(final int slot, final ItemStack expected, final ItemStack replacement) {
		// Identity check: the replacement goes ahead only if the slot still holds the exact stack
		// the caller saw. In that case setItem and setChanged run on this container, and the
		// method returns true without reading back what was stored.
		if (this.inv.getItem(slot) != expected) return false;
		((Container) this).setItem(slot, replacement);
		((Container) this).setChanged();
		return true;
	}
}
