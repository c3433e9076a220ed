package com.selnera.items.weapon.grenade;

import dev.golem.core.world.CompatItem;

import net.minecraft.world.item.Item;

/**
 * A grenade casing, the part that decides how the grenade looks and how far it flies.
 */
public class ItemGrenadeShell extends CompatItem {

	/** The casings: their throw force and how many fragments a fragmentation sleeve adds to them. */
	public enum EnumGrenadeShell {
		FRAG(1.0F), STICK(1.5F), TECH(1.25F), NUKE(0.75F);

		public static final EnumGrenadeShell[] VALUES = values();

		public final float throwForce;

		EnumGrenadeShell(float throwForce) {
			this.throwForce = throwForce;
		}
	}

	public final EnumGrenadeShell type;

	public ItemGrenadeShell(Item.Properties properties, EnumGrenadeShell type) {
		super(properties);
		this.type = type;
	}
}
