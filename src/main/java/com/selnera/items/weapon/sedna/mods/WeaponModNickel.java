/*
 * Registers a mod under a caller-chosen name whose eval is a pass-through.
 */
package com.selnera.items.weapon.sedna.mods;

import net.minecraft.world.item.ItemStack;

public class WeaponModNickel extends WeaponModBase {

	public WeaponModNickel(int id, String name) {
		super(id, name);
		// 1_000000 is 1000000, the same priority that WeaponModOverride sets.
		this.setPriority(1_000000);
	}

	@Override
	public <T> T eval(T original, ItemStack gun, String name, Object holder) {
		// changes no values
		return original;
	}
}
