/*
 * Lets a single drawer take part in slot tracking. It reports exactly one slot, whose item is the
 * drawer's prototype stack, plus an owner that is set from outside. Replacement goes through the
 * drawer's own setters with syncing turned off, and publishStoredChanges then fires the drawer's
 * item and amount change hooks.
 */
package com.selnera.mixin.storage;

import com.selnera.inventory.SlotSource;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawer;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerAttributes;
import com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.StandardDrawerGroup;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/** Exposes a single drawer as a one-slot source. */
@Mixin(value = StandardDrawerGroup.DrawerData.class, remap = false, priority = 500)
public abstract class MixinDrawerData implements SlotSource {

	@Shadow
	private ItemStack protoStack;
	@Shadow
	private int count;
	@Shadow
	private boolean missing;
	/**
	 * Owner assigned by whoever binds this source; null until it is set.
	 */
	@Unique
	private @Nullable Object hbm$owner;

	@Shadow
	protected abstract void setStoredItemCount(int count, boolean manualSync);
	@Shadow
	protected abstract void onItemChanged();
	@Shadow
	protected abstract void onAmountChanged();
	@Shadow
	public abstract IDrawerAttributes getAttributes();
	@Shadow
	protected abstract IDrawer setStoredItem(ItemStack itemPrototype, boolean syncCount);

	@Override
	public @Nullable Object inventoryOwner() {
		return this.hbm$owner;
	}

	@Override
	public void inventoryOwner(final @Nullable Object owner) {
		this.hbm$owner = owner;
	}

	@Override
	public int storedSlotCount() {
		return 1;
	}

	@Override
	public ItemStack storedItem(final int slot) {
		// The slot index is ignored, so any index returns the prototype stack.
		return this.protoStack;
	}

	@Override
	public boolean physicalSlot(final int slot) {
		// Physical only at index 0 with a positive count, not marked missing and not in unlimited
		// vending. For example, an empty drawer with count 0 is not physical.
		return slot == 0 && this.count > 0 && !this.missing && !this.getAttributes().isUnlimitedVending();
	}

	@Override
	public boolean replaceStoredItem(final int slot, final ItemStack expected, final ItemStack replacement) {
		// Identity comparison, so a caller holding a copy rather than the current prototype object
		// is refused.
		if (this.protoStack != expected || !this.physicalSlot(slot)) return false;
		final int oldCount = this.count;
		this.setStoredItem(replacement, false);
		// Reapplies the old count after swapping the item so the drawer keeps its quantity; an
		// empty replacement leaves the count to setStoredItem.
		if (!replacement.isEmpty()) this.setStoredItemCount(oldCount, false);
		// Report whether the drawer actually took the replacement.
		return replacement.isEmpty() ? this.count == 0 : ItemStack.matches(this.protoStack, replacement);
	}

	@Override
	public void publishStoredChanges(final int slot) {
		// Fires both hooks, because the replacement ran with sync turned off.
		this.onItemChanged();
		this.onAmountChanged();
	}
}
