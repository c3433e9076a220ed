/*
 * Fluid-fueled full-set armor, plus a static helper that keeps a movement speed penalty in step
 * with the Desh pieces worn. updateModifiers does nothing on its own schedule, so outside code
 * must call it to refresh the modifiers. Each call sets or clears one transient modifier per armor
 * slot.
 */
package com.selnera.items.armor;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.gear.ArmorFSBFueled;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.function.Supplier;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class ArmorDesh extends ArmorFSBFueled {
	
	public ArmorDesh(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop, Supplier<FluidType> fluid, int maxFuel, int fillRate, int consumption, int drain) {
		super(mat, slot, prop, fluid, maxFuel, fillRate, consumption, drain);
	}
	
	/**
	 * The four armor slots in fixed order; each slot gets its own modifier name, so up to four
	 * penalties can apply at once.
	 */
	private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
	
	public static void updateModifiers(Player player) {
		AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
		for(EquipmentSlot slot : SLOTS) {
			// The chest slot, for example, yields "hbm:armor_desh_chest", keeping each slot's
			// modifier separate from the others.
			String name = "hbm:armor_desh_" + slot.getName();
			if(player.getItemBySlot(slot).getItem() instanceof ArmorDesh) {
				// -2.5% speed reduction
				dev.golem.core.world.Attributes.setTransient(speed, name, -0.025, dev.golem.core.world.Attributes.Op.MULTIPLY_BASE);
			} else if(dev.golem.core.world.Attributes.has(speed, name)) {
				// Removal happens only when the modifier exists, so slots that never held a Desh
				// piece are left untouched.
				dev.golem.core.world.Attributes.removeTransient(speed, name);
			}
		}
	}
}
