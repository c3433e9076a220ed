/*
 * Registers four plain hbm items through a deferred register, two of which stack to one.
 * CONSUMABLES holds only the guide book. register must be called with the mod event bus, or none
 * of these entries is ever created.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmDocumentItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    public static final DeferredItem<Item> BOOK_GUIDE = ITEMS.registerSimpleItem("book_guide");
    public static final DeferredItem<Item> BOOK_LEMEGETON = ITEMS.registerItem("book_lemegeton", p -> new Item(p.stacksTo(1)));
    public static final DeferredItem<Item> BOOK_OF = ITEMS.registerItem("book_of_", p -> new Item(p.stacksTo(1)));
    public static final DeferredItem<Item> CLAY_TABLET = ITEMS.registerSimpleItem("clay_tablet");
    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(BOOK_GUIDE);

    private HbmDocumentItems() {}

    public static void register(IEventBus modEventBus) { ITEMS.register(modEventBus); }
}
