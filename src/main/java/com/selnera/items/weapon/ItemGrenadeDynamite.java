package com.selnera.items.weapon;

import net.minecraft.world.item.Item;

/** A stick of dynamite: lit and thrown, it blasts the blocks where it lies when the fuse burns down. */
public class ItemGrenadeDynamite extends ItemGenericGrenade {

	public ItemGrenadeDynamite(Item.Properties properties, int fuse) {
		super(properties, fuse);
	}

	@Override
	public float strength() {
		return 3F;
	}
}
