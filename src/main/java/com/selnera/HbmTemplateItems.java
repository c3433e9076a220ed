/*
 * Registers a fixed list of plain items under the hbm namespace and exposes them by id and as
 * small groups. Each item's stack size comes from STACK_SIZES, or 64 if the id is not listed
 * there. register must be handed the mod event bus for the deferred entries to be created.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmTemplateItems {

	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	public static final List<String> IDS = List.of(
		"blueprints",
		"blueprint_folder",
		"fluid_identifier_multi",
		"fluid_icon",
		"siren_track",
		"fluid_duct",
		"bobmazon",
		"bobmazon_hidden"
	);
	/**
	 * This field must stay above ITEMS_BY_ID. Static fields are initialised in the order they
	 * appear, and registerItems reads this map.
	 */
	private static final Map<String, Integer> STACK_SIZES = Map.ofEntries(
		Map.entry("fluid_identifier_multi", 1),
		Map.entry("siren_track", 1),
		Map.entry("bobmazon", 1),
		Map.entry("bobmazon_hidden", 1)
	);
	public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();
	/**
	 * This group leaves out fluid_icon and both bobmazon entries.
	 */
	public static final List<DeferredItem<Item>> TEMPLATE = List.of(
		ITEMS_BY_ID.get("blueprints"),
		ITEMS_BY_ID.get("blueprint_folder"),
		ITEMS_BY_ID.get("fluid_identifier_multi"),
		ITEMS_BY_ID.get("siren_track"),
		ITEMS_BY_ID.get("fluid_duct")
	);
	public static final DeferredItem<Item> BOBMAZON = ITEMS_BY_ID.get("bobmazon");

	private HbmTemplateItems() {
	}

	private static Map<String, DeferredItem<Item>> registerItems() {
		Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
		for (String id : IDS) {
			// A size of 64 uses registerSimpleItem with default properties. Any other size builds
			// the item with stacksTo(size), for example 1 for siren_track.
			int size = STACK_SIZES.getOrDefault(id, 64);
			DeferredItem<Item> item = size == 64
				? ITEMS.registerSimpleItem(id)
				: ITEMS.registerItem(id, properties -> new Item(properties.stacksTo(size)));
			items.put(id, item);
		}
		// Map.copyOf returns an unmodifiable map and does not keep the LinkedHashMap's insertion
		// order.
		return Map.copyOf(items);
	}

	public static void register(IEventBus modEventBus) {
		ITEMS.register(modEventBus);
	}
}
