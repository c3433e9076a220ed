/*
 * Registers the grenade parts and the assembled grenade as deferred items in the "hbm" namespace.
 * The four part items go through one helper that wraps an HbmAmmoItem with a stack limit and a
 * fixed list of variant ids. The assembled grenade is built on its own as an
 * HbmUniversalGrenadeItem stacking to 4. Nothing reaches the game until register attaches ITEMS to
 * the mod event bus.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmGrenadeComponents {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

	public static final DeferredItem<Item> GRENADE_SHELL = component("grenade_shell", 4, List.of("frag", "stick", "tech", "nuke"));
	public static final DeferredItem<Item> GRENADE_FILLING = component("grenade_filling", 64, List.of("powder", "he", "demo", "inc", "wp", "cluster", "emp", "plasma", "laser", "cluster_heavy", "nuclear", "nuclear_demo", "schrab"));
	public static final DeferredItem<Item> GRENADE_FUZE = component("grenade_fuze", 64, List.of("s3", "s7", "s15", "impact", "airburst"));
	public static final DeferredItem<Item> GRENADE_EXTRA = component("grenade_extra", 64, List.of("glue", "proxy_fuze", "frag_sleeve", "triplex"));
	public static final DeferredItem<Item> GRENADE_UNIVERSAL = ITEMS.registerItem("grenade_universal", properties -> new HbmUniversalGrenadeItem(properties.stacksTo(4)));
	/**
	 * Holds all five holders in declaration order, with the four parts first and the assembled
	 * grenade last.
	 */
	public static final List<DeferredItem<Item>> WEAPONS = List.of(GRENADE_SHELL, GRENADE_FILLING, GRENADE_FUZE, GRENADE_EXTRA, GRENADE_UNIVERSAL);

	private HbmGrenadeComponents() {
	}

	/**
	 * The variants list is handed to each HbmAmmoItem as given, so its order is the order the item
	 * receives.
	 */
	private static DeferredItem<Item> component(String id, int stackLimit, List<String> variants) {
		return ITEMS.registerItem(id, properties -> new HbmAmmoItem(properties.stacksTo(stackLimit), variants));
	}

	public static void register(IEventBus modEventBus) {
		ITEMS.register(modEventBus);
	}
}
