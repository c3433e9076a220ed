/*
 * Registers four hbm tool items. Three are limited to one per stack, and the defuser can also take
 * damage. NUKES and CONTROL group some of them into lists; BISMUTH_TOOL is in neither list.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmSpecialTools {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	/**
	 * A durability of 100 makes the defuser damageable.
	 */
	public static final DeferredItem<Item> DEFUSER = ITEMS.registerItem("defuser", properties -> new Item(properties.stacksTo(1).durability(100)));
	public static final DeferredItem<Item> BISMUTH_TOOL = ITEMS.registerItem("bismuth_tool", properties -> new Item(properties.stacksTo(1)));
	public static final DeferredItem<Item> MELTDOWN_TOOL = ITEMS.registerItem("meltdown_tool", properties -> new Item(properties.stacksTo(1)));
	/**
	 * Registered with default properties, so unlike the other three it keeps the default stack
	 * size.
	 */
	public static final DeferredItem<Item> PWR_PRINTER = ITEMS.registerSimpleItem("pwr_printer");
	public static final List<DeferredItem<Item>> NUKES = List.of(DEFUSER);
	public static final List<DeferredItem<Item>> CONTROL = List.of(MELTDOWN_TOOL, PWR_PRINTER);
	private HbmSpecialTools() {}
	public static void register(IEventBus modEventBus) { ITEMS.register(modEventBus); }
}
