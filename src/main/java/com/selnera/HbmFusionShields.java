/*
 * Registers four fusion shield items under "hbm", each with its own durability and melting point
 * in Celsius. ALL lists them in declaration order. Calling register attaches the register to the
 * mod event bus.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmFusionShields {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	public static final DeferredItem<Item> TUNGSTEN = shield("fusion_shield_tungsten", 1_080_000, 3_500);
	public static final DeferredItem<Item> DESH = shield("fusion_shield_desh", 2_160_000, 4_500);
	public static final DeferredItem<Item> CHLOROPHYTE = shield("fusion_shield_chlorophyte", 3_240_000, 9_000);
	public static final DeferredItem<Item> VAPORWAVE = shield("fusion_shield_vaporwave", 2_160_000, 1_916_169);
	/**
	 * List.of yields an immutable list ordered tungsten, desh, chlorophyte, vaporwave.
	 */
	public static final List<DeferredItem<Item>> ALL = List.of(TUNGSTEN, DESH, CHLOROPHYTE, VAPORWAVE);

	private HbmFusionShields() { }

	/**
	 * The properties passed in by registerItem are ignored, because HbmFusionShieldItem builds its
	 * own, with a stack size of 1 and the given durability.
	 */
	private static DeferredItem<Item> shield(String id, int durability, int meltingPointCelsius) {
		return ITEMS.registerItem(id, properties -> new HbmFusionShieldItem(durability, meltingPointCelsius));
	}
	public static void register(IEventBus modEventBus) { ITEMS.register(modEventBus); }
}
