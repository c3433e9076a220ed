package com.selnera.items.armor;

import com.selnera.items.gear.ArmorFSBPowered;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.item.Item;

/**
 * Powered full-set armor with no behaviour beyond its parent.
 */
public class ArmorDigamma extends ArmorFSBPowered {
	
	public ArmorDigamma(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop, long baseCapacity, long maxInput, long shelfLife, long charge) {
		super(mat, slot, prop, baseCapacity, maxInput, shelfLife, charge);
	}
}
