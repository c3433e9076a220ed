package com.selnera.items.armor;

import com.selnera.items.gear.ArmorFSB;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.item.Item;

/**
 * A full-set armor piece with no behavior of its own; the constructor forwards material, slot and
 * properties to ArmorFSB.
 */
public class ArmorHazmat extends ArmorFSB {
	public ArmorHazmat(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop) {
		super(mat, slot, prop);
	}
}
