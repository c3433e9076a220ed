package com.selnera.handler;

import com.selnera.api.data.ArmorDataMaps;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Radiation resistance of worn armor, in decades: a piece's resistance comes from the
 * {@code radiation_resistance} data map, plus that of the cladding installed into it; an entity's
 * is the sum over its armor.
 */
public final class HazmatRegistry {

	private HazmatRegistry() {}

	/** Binds the data map the resistances are read from. */
	public static void registerHazmats() {
		ArmorDataMaps.declare();
	}

	public static double getResistance(ItemStack stack) {
		if (stack.isEmpty()) return 0D;
		Double resistance = ArmorDataMaps.RADIATION_RESISTANCE.get(stack.getItem());
		double total = resistance == null ? 0D : resistance;
		if (ArmorModHandler.hasMods(stack))
			for (ItemStack mod : ArmorModHandler.pryMods(stack))
				if (EquipmentProtections.isCladding(mod)) total += EquipmentProtections.claddingResistance(mod);
		return total;
	}

	public static double getResistance(LivingEntity entity) {
		double total = 0D;
		for (EquipmentSlot slot : ArmorUtil.ARMOR_SLOTS) total += getResistance(entity.getItemBySlot(slot));
		return total;
	}
}
