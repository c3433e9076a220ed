/*
 * A powered full-set armor piece with no behavior of its own; the constructor forwards material,
 * slot, properties and four long values unchanged to ArmorFSBPowered.
 */
package com.selnera.items.armor;

import com.selnera.items.gear.ArmorFSBPowered;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.item.Item;

public class ArmorAJR extends ArmorFSBPowered {
	
	public ArmorAJR(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop, long baseCapacity, long maxInput, long shelfLife, long charge) {
		super(mat, slot, prop, baseCapacity, maxInput, shelfLife, charge);
	}
}
