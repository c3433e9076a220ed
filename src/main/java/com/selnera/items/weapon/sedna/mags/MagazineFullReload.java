/*
 * A magazine whose reload tops it up to capacity in one step from the inventory.
 */
package com.selnera.items.weapon.sedna.mags;

import com.selnera.items.weapon.sedna.BulletConfig;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A detachable magazine: one reload fills it to capacity at once.
 */
public class MagazineFullReload extends MagazineStandardBase {

	public MagazineFullReload(int index, int capacity) {
		super(index, capacity);
	}

	@Override
	public MagazineFullReload addConfigs(BulletConfig... configs) {
		super.addConfigs(configs);
		return this;
	}

	@Override
	public void reloadAction(ItemStack stack, @Nullable Container inv) {
		// An empty magazine picks its type first.
		initNewType(stack, inv);
		BulletConfig type = getType(stack, inv);
		if (type == null) return;
		int loaded = getAmount(stack, inv);
		// Takes only the missing rounds: capacity 30, 12 loaded and 10 in the inventory gives 22.
		setAmount(stack, loaded + takeAmmo(inv, type, getCapacity(stack) - loaded));
	}
}
