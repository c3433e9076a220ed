package com.selnera.entity.grenade;

import net.minecraft.world.item.Item;

/** A thrown grenade drawn as the item it was thrown from. */
public interface IGenericGrenade {

	Item getGrenade();
}
