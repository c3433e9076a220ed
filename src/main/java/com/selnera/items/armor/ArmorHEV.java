/*
 * HEV suit piece built on ArmorFSBPowered, passing its power values straight to the superclass.
 * Its overlay hook draws HEVOverlay only when replacesHud holds for the player.
 */
package com.selnera.items.armor;

import com.selnera.client.HEVOverlay;
import com.selnera.items.ModArmorSetItems;
import com.selnera.items.gear.ArmorFSB;
import com.selnera.items.gear.ArmorFSBPowered;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * HEV suit: an FSB powered armour whose full set replaces the HUD with the HEV overlay.
 */
public class ArmorHEV extends ArmorFSBPowered {

	public ArmorHEV(GolemArmorMaterial material, ArmorSlot slot, Item.Properties properties, long maxPower, long chargeRate,
			long consumption, long drain) {
		super(material, slot, properties, maxPower, chargeRate, consumption, drain);
	}

	/**
	 * Checks in order: the player is non-null, passes ArmorFSB.hasFSBArmorIgnoreCharge, and wears
	 * hev_plate in the chest slot; the null check comes first so the later calls never see null.
	 */
	public static boolean replacesHud(Player player) {
		return player != null
				&& ArmorFSB.hasFSBArmorIgnoreCharge(player)
				&& player.getItemBySlot(EquipmentSlot.CHEST).is(ModArmorSetItems.hev_plate.get());
	}

	@Override
	public void handleOverlay(Object graphics, Player player) {
		// Draws nothing unless replacesHud holds; graphics is forwarded untouched.
		if (replacesHud(player)) HEVOverlay.render(graphics, player);
	}
}
