/*
 * Forces the base damage to a fixed float chosen at construction.
 */
package com.selnera.items.weapon.sedna.mods;

import net.minecraft.world.item.ItemStack;

public class WeaponModOverride extends WeaponModBase {

	/**
	 * Returned for F_BASEDAMAGE whatever the original value was.
	 */
	private final float damage;

	public WeaponModOverride(int index, float damage, String... slot) {
		super(index, slot);
		this.damage = damage;
		this.setPriority(1_000000);
	}

	/**
	 * Only the name is tested, so F_BASEDAMAGE is replaced for any holder and any original type.
	 */
	@Override
	public <T> T eval(T og, ItemStack gun, String name, Object holder) {
		// replaces the base damage with a fixed value
		if ("F_BASEDAMAGE".equals(name))
			return cast(this.damage, og);
		return og;
	}
}
