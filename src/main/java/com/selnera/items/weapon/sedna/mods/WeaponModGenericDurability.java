/*
 * Scales one float stat and passes every other queried value through untouched.
 */
package com.selnera.items.weapon.sedna.mods;

import com.selnera.items.weapon.sedna.GunConfig;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public class WeaponModGenericDurability extends WeaponModBase {

	public WeaponModGenericDurability(int id) {
		super(id, "GENERIC_DURABILITY");
		this.setPriority(1000);
	}

	/**
	 * The value changes only if the holder is a GunConfig, the name is F_DURABILITY and the value
	 * is a Float; for example, 300.0 becomes 600.0.
	 */
	@Override
	public <T> T eval(T og, ItemStack gun, String name, Object holder) {
		// doubles the gun's durability
		if (holder instanceof GunConfig && Objects.equals(name, "F_DURABILITY") && og instanceof Float)
			return cast(((Float) og) * 2f, og);
		// Any other name, holder or value type falls through unchanged.
		return og;
	}
}
