/*
 * Registers one plain single-stack item under the hbm namespace for each id in IDS, and exposes
 * them by id. The lookup map is built during class initialisation from ITEMS, so register has to
 * hand ITEMS to the mod event bus for the entries to be created.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmSpecialArmorModules {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	public static final List<String> IDS = List.of(
        "bandaid", "serum", "quartz_plutonium", "morning_glory", "lodestone", "horseshoe_magnet", "industrial_magnet",
        "bathwater", "bathwater_mk2", "spider_milk", "ink", "heart_piece", "heart_container", "heart_booster",
        "heart_fab", "black_diamond", "wd40", "scrumpy", "wild_p", "shackles", "injector_5htp", "injector_knife",
        "medal_liquidator", "bottled_cloud", "protection_charm", "meteor_charm", "neutrino_lens", "gas_tester",
        "defuser_gold", "ballistic_gauntlet", "night_vision", "card_aos", "card_qos", "australium_iii");
	/**
	 * Static fields start in source order, so this line must stay below ITEMS and IDS or
	 * registerItems would see null.
	 */
	public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();
	private HbmSpecialArmorModules() {}
	private static Map<String, DeferredItem<Item>> registerItems() {
                Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
                // Each id gets a bare Item with stack size 1 and no behaviour of its own.
                for (String id : IDS) items.put(id, ITEMS.registerItem(id, properties -> new Item(properties.stacksTo(1))));
                // Map.copyOf returns an unmodifiable map whose iteration order is unspecified, so
                // the insertion order of the linked map is not kept.
                return Map.copyOf(items);
        }
	public static void register(IEventBus modEventBus) { ITEMS.register(modEventBus); }
}
