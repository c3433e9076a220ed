package com.selnera.items.weapon.grenade;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.item.Item;

/**
 * An optional grenade part: a fragmentation sleeve, or glue that makes the grenade stick.
 */
public class ItemGrenadeExtra extends CompatItem {

	public enum EnumGrenadeExtra {
		FRAG_SLEEVE, STICKY
	}

	public final EnumGrenadeExtra type;

	public ItemGrenadeExtra(Item.Properties properties, EnumGrenadeExtra type) {
		super(properties);
		this.type = type;
	}
}
