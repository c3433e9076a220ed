package com.selnera.items.weapon.sedna.mags;

import com.selnera.items.weapon.sedna.BulletConfig;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A tube or cylinder loaded one round at a time: each reload cycle adds a single round.
 */
public class MagazineSingleReload extends MagazineStandardBase {

	public MagazineSingleReload(int index, int capacity) {
		super(index, capacity);
	}

	@Override
	public MagazineSingleReload addConfigs(BulletConfig... configs) {
		super.addConfigs(configs);
		return this;
	}

	@Override
	public void reloadAction(ItemStack stack, @Nullable Container inv) {
		initNewType(stack, inv);
		BulletConfig type = getType(stack, inv);
		if (type == null || getAmount(stack, inv) >= getCapacity(stack)) return;
		setAmount(stack, getAmount(stack, inv) + takeAmmo(inv, type, 1));
	}
}
