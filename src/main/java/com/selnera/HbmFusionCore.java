/*
 * Registers two HbmFusionCoreItem items under the "hbm" namespace: a single-stack core holding
 * 2,500,000 charge, and a battery holding 150,000 that stacks to 4. The properties passed in by
 * registerItem are ignored, because each item builds its own. Calling register attaches the
 * register to the mod event bus.
 */
package com.selnera;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmFusionCore {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
	public static final DeferredItem<Item> FUSION_CORE = ITEMS.registerItem("fusion_core", properties -> new HbmFusionCoreItem(2_500_000));
	public static final DeferredItem<Item> HEV_BATTERY = ITEMS.registerItem("hev_battery", properties -> new HbmFusionCoreItem(150_000, 4));

	private HbmFusionCore() { }

	public static void register(IEventBus modEventBus) { ITEMS.register(modEventBus); }
}
