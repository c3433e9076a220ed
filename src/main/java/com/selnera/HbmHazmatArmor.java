/*
 * Registers twenty protective armour pieces in five sets of four, each built by one helper as an
 * HbmHazmatArmorItem on the leather material. Each piece carries a texture base name shared by its
 * set and its own radiation resistance. In every set the chestplate, leggings, helmet and boots
 * hold 40%, 30%, 20% and 10% of the set total. The set totals (0.6, 1.0, 2.0, 1.7 and 2.4) are
 * repeated as constants in HbmHazmatArmorItem's tooltip, so both places must change together.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmHazmatArmor {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

	/**
	 * Base set: 0.12 + 0.24 + 0.18 + 0.06 = 0.6, which the tooltip uses as the total for names
	 * matching no other set.
	 */
	public static final DeferredItem<Item> HELMET = armour("hazmat_helmet", ArmorItem.Type.HELMET, "hazmat_1", 0.12f);
	public static final DeferredItem<Item> PLATE = armour("hazmat_plate", ArmorItem.Type.CHESTPLATE, "hazmat_1", 0.24f);
	public static final DeferredItem<Item> LEGS = armour("hazmat_legs", ArmorItem.Type.LEGGINGS, "hazmat_1", 0.18f);
	public static final DeferredItem<Item> BOOTS = armour("hazmat_boots", ArmorItem.Type.BOOTS, "hazmat_1", 0.06f);
	public static final DeferredItem<Item> HELMET_RED = armour("hazmat_helmet_red", ArmorItem.Type.HELMET, "hazmat_1_red", 0.20f);
	public static final DeferredItem<Item> PLATE_RED = armour("hazmat_plate_red", ArmorItem.Type.CHESTPLATE, "hazmat_1_red", 0.40f);
	public static final DeferredItem<Item> LEGS_RED = armour("hazmat_legs_red", ArmorItem.Type.LEGGINGS, "hazmat_1_red", 0.30f);
	public static final DeferredItem<Item> BOOTS_RED = armour("hazmat_boots_red", ArmorItem.Type.BOOTS, "hazmat_1_red", 0.10f);
	public static final DeferredItem<Item> HELMET_GREY = armour("hazmat_helmet_grey", ArmorItem.Type.HELMET, "hazmat_1_grey", 0.40f);
	public static final DeferredItem<Item> PLATE_GREY = armour("hazmat_plate_grey", ArmorItem.Type.CHESTPLATE, "hazmat_1_grey", 0.80f);
	public static final DeferredItem<Item> LEGS_GREY = armour("hazmat_legs_grey", ArmorItem.Type.LEGGINGS, "hazmat_1_grey", 0.60f);
	public static final DeferredItem<Item> BOOTS_GREY = armour("hazmat_boots_grey", ArmorItem.Type.BOOTS, "hazmat_1_grey", 0.20f);
	/**
	 * The PAA pieces sum to 0.34 + 0.68 + 0.51 + 0.17 = 1.7. The tooltip matches these by the
	 * "hazmat_paa_" prefix, which also keeps them out of the grey and red checks.
	 */
	public static final DeferredItem<Item> HELMET_PAA = armour("hazmat_paa_helmet", ArmorItem.Type.HELMET, "hazmat_paa_1", 0.34f);
	public static final DeferredItem<Item> PLATE_PAA = armour("hazmat_paa_plate", ArmorItem.Type.CHESTPLATE, "hazmat_paa_1", 0.68f);
	public static final DeferredItem<Item> LEGS_PAA = armour("hazmat_paa_legs", ArmorItem.Type.LEGGINGS, "hazmat_paa_1", 0.51f);
	public static final DeferredItem<Item> BOOTS_PAA = armour("hazmat_paa_boots", ArmorItem.Type.BOOTS, "hazmat_paa_1", 0.17f);
	public static final DeferredItem<Item> HELMET_LIQ = armour("liquidator_helmet", ArmorItem.Type.HELMET, "liquidator_1", 0.48f);
	public static final DeferredItem<Item> PLATE_LIQ = armour("liquidator_plate", ArmorItem.Type.CHESTPLATE, "liquidator_1", 0.96f);
	public static final DeferredItem<Item> LEGS_LIQ = armour("liquidator_legs", ArmorItem.Type.LEGGINGS, "liquidator_1", 0.72f);
	public static final DeferredItem<Item> BOOTS_LIQ = armour("liquidator_boots", ArmorItem.Type.BOOTS, "liquidator_1", 0.24f);
	/**
	 * Lists all twenty pieces, set by set, each as helmet, chestplate, leggings, boots.
	 */
	public static final List<DeferredItem<Item>> ALL = List.of(
			HELMET, PLATE, LEGS, BOOTS, HELMET_RED, PLATE_RED, LEGS_RED, BOOTS_RED,
			HELMET_GREY, PLATE_GREY, LEGS_GREY, BOOTS_GREY, HELMET_PAA, PLATE_PAA,
			LEGS_PAA, BOOTS_PAA, HELMET_LIQ, PLATE_LIQ, LEGS_LIQ, BOOTS_LIQ);

	private HbmHazmatArmor() {
	}

	/**
	 * getDurability(5) multiplies the vanilla per-slot base (helmet 11, chestplate 16, leggings
	 * 15, boots 13), giving 55, 80, 75 and 65.
	 */
	private static DeferredItem<Item> armour(String id, ArmorItem.Type type, String texture, float resistance) {
		return ITEMS.registerItem(id, p -> new HbmHazmatArmorItem(ArmorMaterials.LEATHER, type,
				p.durability(type.getDurability(5)), texture, resistance));
	}

	public static void register(IEventBus bus) {
		ITEMS.register(bus);
	}
}
