package com.selnera.items.armor;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.gear.ArmorFSBFueled;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Diesel-burning full-set suit; its bonuses are the set effects configured on the helmet.
 */
public class ArmorDiesel extends ArmorFSBFueled {

	public ArmorDiesel(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop, Supplier<FluidType> fluid, int maxFuel, int fillRate, int consumption, int drain) {
		super(mat, slot, prop, fluid, maxFuel, fillRate, consumption, drain);
	}

	/**
	 * Called each tick beside {@link ArmorDesh#updateModifiers}; unlike the steam suit the diesel
	 * suit carries no movement penalty, so there is nothing to set or strip.
	 */
	public static void updateModifiers(Player player) {
	}
}
