/*
 * Lists the items that the battery energy handler is meant for.
 */
package com.selnera.capability;

import com.selnera.api.energymk2.EnergyItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/** The mod's battery items, which foreign energy transport reaches through {@link BatteryEnergyHandler}. */
public final class ForeignEnergyItemAccess {

	private ForeignEnergyItemAccess() {}

	/**
	 * Every call walks the whole item registry. It keeps items that implement EnergyItem and are
	 * registered under the "hbm" namespace, and returns them in a new list in registry order,
	 * which is empty if none match.
	 */
	public static List<Item> batteryItems() {
		List<Item> out = new ArrayList<>();
		for (Item item : BuiltInRegistries.ITEM) {
			if (item instanceof EnergyItem && "hbm".equals(BuiltInRegistries.ITEM.getKey(item).getNamespace())) out.add(item);
		}
		return out;
	}
}
