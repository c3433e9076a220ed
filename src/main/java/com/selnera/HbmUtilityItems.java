/*
 * Registers two utility items in the "hbm" namespace through one deferred register and groups them
 * into lists that other code reads.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmUtilityItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> BOTTLE_OPENER = ITEMS.registerItem("bottle_opener",
            properties -> new Item(properties.stacksTo(1).durability(256)));
    public static final DeferredItem<Item> MATCHSTICK = ITEMS.registerItem("matchstick",
            properties -> new FlintAndSteelItem(properties.stacksTo(1).durability(1)));

    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(BOTTLE_OPENER);
    public static final List<DeferredItem<Item>> WEAPONS = List.of(MATCHSTICK);

    private HbmUtilityItems() {
    }

    /**
     * Must be called with the mod event bus during mod construction, or the deferred items are
     * never created.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
