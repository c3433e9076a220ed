package com.selnera.items.armor;

import com.selnera.items.gear.ArmorFSB;

import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.GolemArmorMaterial;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Trenchmaster armor; a full set makes its wearer reload and cycle guns twice as fast.
 */
public class ArmorTrenchmaster extends ArmorFSB {
	public ArmorTrenchmaster(GolemArmorMaterial mat, ArmorSlot slot, Item.Properties prop) {
		super(mat, slot, prop);
	}

	public static boolean isTrenchMaster(Player player) {
		return player != null && hasFSBArmor(player) && chestplate(player) instanceof ArmorTrenchmaster;
	}
}
