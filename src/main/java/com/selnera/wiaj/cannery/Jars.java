package com.selnera.wiaj.cannery;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** The canneries by the item they explain. */
public final class Jars {
	private Jars() {
	}

	private static final Map<Item, Supplier<? extends CanneryBase>> CANNERIES = new ConcurrentHashMap<>();

	public static void register(Item item, Supplier<? extends CanneryBase> cannery) {
		CANNERIES.put(item, cannery);
	}

	/** The stack's cannery, made anew, or null when its item has none. */
	public static @Nullable CanneryBase get(ItemStack stack) {
		Supplier<? extends CanneryBase> cannery = stack.isEmpty() ? null : CANNERIES.get(stack.getItem());
		return cannery == null ? null : cannery.get();
	}
}
