/*
 * Makes the drawer upgrade array a slot source with one slot per array entry. Each setUpgrade call
 * is wrapped: when the slot's stack object changes, the old stack is unbound from that index and
 * the new one is published. Bulk rewrites from read and the remote binding methods instead rebind
 * every slot and publish a layout change.
 */
package com.selnera.mixin.storage;

import com.selnera.inventory.InventoryChanges;
import com.selnera.inventory.InventorySlotBinding;
import com.selnera.inventory.SlotSource;
import com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.UpgradeData;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = UpgradeData.class, remap = false)
public abstract class MixinUpgradeData implements SlotSource {

	@Shadow
	@Final
	protected ItemStack[] upgrades;
	@Unique
	private @Nullable Object hbm$owner;

	@Shadow
	public abstract boolean setUpgrade(int slot, ItemStack upgrade);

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
		// One tracked slot per array entry, so the slot count follows the array length.
		return this.upgrades.length;
	}

	@Override
	public ItemStack storedItem(final int slot) {
		return this.upgrades[slot];
	}

	@Override
	public boolean replaceStoredItem(final int slot, final ItemStack expected, final ItemStack replacement) {
		// Identity check first, so setUpgrade runs only when the slot still holds the caller's
		// stack; the result is whatever setUpgrade reports.
		return this.upgrades[slot] == expected && this.setUpgrade(slot, replacement);
	}

	@WrapMethod(method = "setUpgrade")
	private boolean hbm$upgradeSlotChanged(final int slot, final ItemStack upgrade, final Operation<Boolean> original) {
		// Clamping keeps the before-and-after lookup inside the array even for an out-of-range
		// slot. For example, with 7 upgrades, slot -1 reads index 0 and slot 9 reads index 6.
		final int index = Math.clamp(slot, 0, this.upgrades.length - 1);
		final ItemStack old = this.upgrades[index];
		// Unbind and publish only when the slot actually changed.
		final boolean accepted = original.call(slot, upgrade);
		// Compared by identity, so a rejected upgrade, or one that leaves the same stack object in
		// place, publishes nothing.
		if (old != this.upgrades[index]) {
			InventorySlotBinding.unbind(old, this, index);
			InventoryChanges.publishedStack(this, index, this.upgrades[index]);
		}
		return accepted;
	}

	/**
	 * These methods change the upgrade array without going through setUpgrade, so rebind the
	 * whole array and publish a layout change.
	 */
	@Inject(method = { "read", "unbindRemoteUpgrade", "updateRemoteUpgradeBinding" }, at = @At("RETURN"))
	private void hbm$reboundUpgradeArray(final CallbackInfo callback) {
		// Rebinding runs before the layout change is published, so listeners see the new bindings.
		this.bindInventorySlots();
		InventoryChanges.layoutChanged(this);
	}
}
