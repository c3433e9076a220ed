package com.selnera.items.armor;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.item.Item;

/**
 * The liquidator suit's mask, drawn with an M65 filter; the set's overlay and sounds are set on it.
 */
public class ArmorLiquidatorMask extends ArmorLiquidator {
	public ArmorLiquidatorMask(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop) {
		super(mat, slot, prop);
	}
}
