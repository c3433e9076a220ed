package com.selnera.capability;

import com.selnera.api.fluidmk2.IFillableItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/** The mod's fillable fluid containers, which foreign fluid transport reaches through {@link ItemFluidHandler}. */
public final class ForeignFluidItemAccess {

	private ForeignFluidItemAccess() {}

	public static List<Item> containerItems() {
		List<Item> out = new ArrayList<>();
		for (Item item : BuiltInRegistries.ITEM) {
			if (item instanceof IFillableItem && "hbm".equals(BuiltInRegistries.ITEM.getKey(item).getNamespace())) out.add(item);
		}
		return out;
	}
}
