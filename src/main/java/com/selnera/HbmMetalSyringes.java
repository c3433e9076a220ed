/*
 * Registers the four metal syringe items in the "hbm" namespace, each an HbmMetalSyringeItem built
 * with its kind and a stack size of one, and collects them in CONSUMABLES in a fixed order.
 * register must run on the mod event bus before any holder is read.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmMetalSyringes {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

	public static final DeferredItem<Item> SYRINGE_METAL_STIMPAK = syringe("syringe_metal_stimpak", HbmMetalSyringeItem.Kind.STIMPAK);
	public static final DeferredItem<Item> SYRINGE_METAL_MEDX = syringe("syringe_metal_medx", HbmMetalSyringeItem.Kind.MEDX);
	public static final DeferredItem<Item> SYRINGE_METAL_PSYCHO = syringe("syringe_metal_psycho", HbmMetalSyringeItem.Kind.PSYCHO);
	public static final DeferredItem<Item> SYRINGE_METAL_SUPER = syringe("syringe_metal_super", HbmMetalSyringeItem.Kind.SUPER);

	public static final List<DeferredItem<Item>> CONSUMABLES = List.of(
			SYRINGE_METAL_STIMPAK,
			SYRINGE_METAL_MEDX,
			SYRINGE_METAL_PSYCHO,
			SYRINGE_METAL_SUPER
	);

	private HbmMetalSyringes() {
	}

	private static DeferredItem<Item> syringe(String id, HbmMetalSyringeItem.Kind kind) {
		// With stacks of one, each use empties the hand slot, so the empty syringe replaces it
		// directly.
		return ITEMS.registerItem(id, properties -> new HbmMetalSyringeItem(properties.stacksTo(1), kind));
	}

	public static void register(IEventBus modEventBus) {
		ITEMS.register(modEventBus);
	}
}
