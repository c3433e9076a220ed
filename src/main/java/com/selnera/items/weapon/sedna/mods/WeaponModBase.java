package com.selnera.items.weapon.sedna.mods;

import net.minecraft.world.item.ItemStack;

/**
 * A weapon mod: it takes one or more named slots of a gun and changes the values the gun's
 * configs and receivers read, by name, through {@link #eval}. Mods with a higher priority are
 * applied later, so their change wins.
 */
public abstract class WeaponModBase {

	/** The mod's number, the same as its install binding. */
	public final int id;
	/** The slots this mod takes; two mods with a slot in common cannot be installed together. */
	public final String[] slots;
	public int priority;

	protected WeaponModBase(int id, String... slots) {
		this.id = id;
		this.slots = slots;
	}

	public WeaponModBase setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	/** The value with this mod's change applied; values it does not know are returned unchanged. */
	public abstract <T> T eval(T original, ItemStack gun, String name, Object holder);

	/** Hands a new value back as the type of the original. */
	@SuppressWarnings("unchecked")
	protected static <T> T cast(Object value, T original) {
		return (T) value;
	}
}
