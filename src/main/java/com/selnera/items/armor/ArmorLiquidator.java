package com.selnera.items.armor;

import com.selnera.items.gear.ArmorFSB;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.Attributes;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.List;

import net.minecraft.world.item.Item;

/**
 * Liquidator suit piece: heavy lead-lined armor that slows its wearer and resists knockback.
 */
public class ArmorLiquidator extends ArmorFSB {
	public ArmorLiquidator(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop) {
		super(mat, slot, prop);
	}

	/** The fixed modifiers each worn piece adds: 2.5% less speed and 0.25 knockback resistance. */
	public void collectModifiers(List<ItemArmorMod.Modifier> mods) {
		mods.add(new ItemArmorMod.Modifier("movement_speed", -0.025, Attributes.Op.MULTIPLY_BASE));
		mods.add(new ItemArmorMod.Modifier("knockback_resistance", 0.25, Attributes.Op.ADD));
	}
}
