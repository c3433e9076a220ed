package com.selnera.items.armor;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatArmorItem;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.item.Item;

/**
 * The mask of infamy, a helmet worn for looks alone.
 */
public class MaskOfInfamy extends CompatArmorItem {
	public MaskOfInfamy(GolemArmorMaterial mat, Item.Properties prop) {
		super(mat, ArmorSlot.HELMET, prop);
	}
}
