/*
 * Registers every press stamp listed in DURABILITY as a single-stack item whose damage limit comes
 * from its map entry. The id-to-item map is filled during class initialisation, and the items only
 * come into being once register has been called with the mod event bus.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Press stamps; a durability of 0 leaves the stamp undamageable. */
public final class HbmStamps {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	/**
	 * Map.ofEntries throws during class initialisation if an id appears twice, and its iteration
	 * order is unspecified, so stamps register in no fixed order.
	 */
	private static final Map<String, Integer> DURABILITY = Map.ofEntries(
		Map.entry("stamp_stone_flat", 32), Map.entry("stamp_stone_plate", 32), Map.entry("stamp_stone_wire", 32), Map.entry("stamp_stone_circuit", 32),
		Map.entry("stamp_iron_flat", 64), Map.entry("stamp_iron_plate", 64), Map.entry("stamp_iron_wire", 64), Map.entry("stamp_iron_circuit", 64),
		Map.entry("stamp_steel_flat", 192), Map.entry("stamp_steel_plate", 192), Map.entry("stamp_steel_wire", 192), Map.entry("stamp_steel_circuit", 192),
		Map.entry("stamp_titanium_flat", 256), Map.entry("stamp_titanium_plate", 256), Map.entry("stamp_titanium_wire", 256), Map.entry("stamp_titanium_circuit", 256),
		Map.entry("stamp_obsidian_flat", 512), Map.entry("stamp_obsidian_plate", 512), Map.entry("stamp_obsidian_wire", 512), Map.entry("stamp_obsidian_circuit", 512),
		Map.entry("stamp_desh_flat", 0), Map.entry("stamp_desh_plate", 0), Map.entry("stamp_desh_wire", 0), Map.entry("stamp_desh_circuit", 0),
		Map.entry("stamp_357", 1_000), Map.entry("stamp_44", 1_000), Map.entry("stamp_9", 1_000), Map.entry("stamp_50", 1_000),
		Map.entry("stamp_desh_357", 0), Map.entry("stamp_desh_44", 0), Map.entry("stamp_desh_9", 0), Map.entry("stamp_desh_50", 0));
	/**
	 * Must stay below ITEMS and DURABILITY, because static fields start in source order.
	 */
	public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();

	private HbmStamps() {}

	private static Map<String, DeferredItem<Item>> registerItems() {
		Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
		// Each entry's durability is captured in the factory, which builds the item only when the
		// register creates it.
		DURABILITY.forEach((id, durability) -> items.put(id, ITEMS.registerItem(id, properties -> {
			Item.Properties configured = properties.stacksTo(1);
			// Any value that is not positive skips durability. So stamp_iron_plate gets 64 uses,
			// while stamp_desh_9 with 0 stays a plain single-stack item.
			return new Item(durability > 0 ? configured.durability(durability) : configured);
		})));
		// The returned map is unmodifiable, so callers cannot add or replace stamps.
		return Map.copyOf(items);
	}
	public static void register(IEventBus modEventBus) { ITEMS.register(modEventBus); }
}
