/*
 * Registers three single-stack storage items under "hbm" and groups them into two lists. The two
 * ammo bags go into CONSUMABLES and the container into WEAPONS. register attaches ITEMS to the mod
 * event bus so the handles resolve.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmAmmoStorage {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> AMMO_BAG = ITEMS.registerItem("ammo_bag", properties -> new Item(properties.stacksTo(1)));
    public static final DeferredItem<Item> AMMO_BAG_INFINITE = ITEMS.registerItem("ammo_bag_infinite", properties -> new Item(properties.stacksTo(1)));
    public static final DeferredItem<Item> AMMO_CONTAINER = ITEMS.registerItem("ammo_container", properties -> new Item(properties.stacksTo(1)));

    /**
     * Both lists hold the same handles as the fields, and a handle only resolves after register
     * has run.
     */
    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(AMMO_BAG, AMMO_BAG_INFINITE);
    public static final List<DeferredItem<Item>> WEAPONS = List.of(AMMO_CONTAINER);

    private HbmAmmoStorage() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
