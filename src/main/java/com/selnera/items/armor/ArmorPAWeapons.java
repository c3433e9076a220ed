package com.selnera.items.armor;

import com.selnera.client.ClientPlayerAccess;
import com.selnera.items.ModArmorItems;
import com.selnera.items.gear.ArmorFSB;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Melee and ranged weapon components keyed by power-armour chestplate, available while the full set
 * is worn.
 */
public final class ArmorPAWeapons {

	/**
	 * Keyed by item identity, one component per chestplate; registering again replaces the earlier
	 * component.
	 */
	private static final Map<Item, PowerArmorMeleeWeapon> MELEE = new IdentityHashMap<>();
	private static final Map<Item, PowerArmorWeapon> RANGED = new IdentityHashMap<>();

	private ArmorPAWeapons() {
	}

	public static void registerMelee(Item chest, PowerArmorMeleeWeapon component) {
		MELEE.put(chest, component);
	}

	public static void registerRanged(Item chest, PowerArmorWeapon component) {
		RANGED.put(chest, component);
	}

	/** The melee component registered for the worn power-armour chestplate, or {@code null}. */
	public static PowerArmorMeleeWeapon melee(Player player) {
		// Returns null unless a full charge-ignoring FSB set with a power-armour chestplate is
		// worn.
		if (!hasPowerArmorSet(player)) return null;
		return MELEE.get(player.getItemBySlot(EquipmentSlot.CHEST).getItem());
	}

	/** The ranged component registered for the worn power-armour chestplate, or {@code null}. */
	public static PowerArmorWeapon ranged(Player player) {
		if (!hasPowerArmorSet(player)) return null;
		return RANGED.get(player.getItemBySlot(EquipmentSlot.CHEST).getItem());
	}

	public static PowerArmorMeleeWeapon clientMelee() {
		Player player = ClientPlayerAccess.player();
		// The client player is null outside a world, which yields no component.
		return player == null ? null : melee(player);
	}

	public static PowerArmorWeapon clientRanged() {
		Player player = ClientPlayerAccess.player();
		return player == null ? null : ranged(player);
	}

	private static boolean hasPowerArmorSet(Player player) {
		if (!ArmorFSB.hasFSBArmorIgnoreCharge(player)) return false;
		Item chest = player.getItemBySlot(EquipmentSlot.CHEST).getItem();
		// Only these two chestplates enable weapon components, whatever else is registered in the
		// maps.
		return chest == ModArmorItems.rpa_plate.get() || chest == ModArmorItems.ncrpa_plate.get();
	}
}
