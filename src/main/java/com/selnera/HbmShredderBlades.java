/*
 * Registers three shredder blade items in the hbm namespace, steel and titanium with limited
 * durability and desh without, and groups them in ALL. register must be given the mod event bus so
 * the deferred entries are created.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmShredderBlades {
    public static final DeferredRegister.Items ITEMS =
        DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> STEEL = ITEMS.registerItem("blades_steel",
        properties -> new Item(new Item.Properties().stacksTo(1).durability(400)));
    public static final DeferredItem<Item> TITANIUM = ITEMS.registerItem("blades_titanium",
        properties -> new Item(new Item.Properties().stacksTo(1).durability(500)));
    /**
     * Without durability this blade is never worn down by the shredder.
     */
    public static final DeferredItem<Item> DESH = ITEMS.registerItem("blades_desh",
        properties -> new Item(new Item.Properties().stacksTo(1)));
    public static final List<DeferredItem<Item>> ALL = List.of(STEEL, TITANIUM, DESH);

    private HbmShredderBlades() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
