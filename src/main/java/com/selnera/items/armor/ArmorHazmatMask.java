package com.selnera.items.armor;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.item.Item;

/**
 * The hood of a hazmat set; it carries the set's overlay and stats for the other pieces to copy.
 */
public class ArmorHazmatMask extends ArmorHazmat {
	public ArmorHazmatMask(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop) {
		super(mat, slot, prop);
	}
}
