package com.selnera.items.weapon;

import net.minecraft.world.item.Item;

/** Fishing dynamite: a lighter stick, meant for stunning fish rather than for blasting rock. */
public class ItemGrenadeFishing extends ItemGenericGrenade {

	public ItemGrenadeFishing(Item.Properties properties, int fuse) {
		super(properties, fuse);
	}

	@Override
	public float strength() {
		return 1.5F;
	}
}
