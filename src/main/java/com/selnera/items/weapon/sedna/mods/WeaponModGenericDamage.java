/*
 * Scales one float stat and passes every other queried value through untouched.
 */
package com.selnera.items.weapon.sedna.mods;

import com.selnera.items.weapon.sedna.Receiver;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public class WeaponModGenericDamage extends WeaponModBase {

	public WeaponModGenericDamage(int id) {
		super(id, "GENERIC_DAMAGE");
		this.setPriority(1000);
	}

	/**
	 * The value changes only if the holder is a Receiver, the name is F_BASEDAMAGE and the value
	 * is a Float; for example, 10.0 becomes 11.5.
	 */
	@Override
	public <T> T eval(T og, ItemStack gun, String name, Object holder) {
		// raises the receiver's base damage by 15%
		if (holder instanceof Receiver && Objects.equals(name, "F_BASEDAMAGE") && og instanceof Float)
			return cast(((Float) og) * 1.15f, og);
		// Any other name, holder or value type falls through unchanged.
		return og;
	}
}
