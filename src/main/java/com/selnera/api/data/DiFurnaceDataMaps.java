package com.selnera.api.data;

import com.mojang.serialization.Codec;

import dev.golem.core.data.DataMaps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/**
 * Fuel values for the diffurnace.
 */
public final class DiFurnaceDataMaps {

	private DiFurnaceDataMaps() {}

	/**
	 * Fuel value per item, as an integer.
	 */
	public static final DataMaps.DataMap<Item, Integer> DIFURNACE_FUEL =
		DataMaps.map(DiFurnaceDataMaps.class, "hbm", "difurnace_fuel", "item", () -> BuiltInRegistries.ITEM, Codec.INT);

	/** Calling this loads the class so the static map binds before any lookup. */
	public static void declare() {
	}
}
