/*
 * Registers four single-stack targeting tools under the "hbm" namespace, three as plain items and
 * the designator as an HbmV2TargetDesignatorItem. register must be given the mod event bus so the
 * deferred entries are created.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Non-missile remote-targeting tools. */
public final class HbmMissileTargetingItems {
    /**
     * Declared before the entries because their initializers call it; moved below them, it would
     * still be null during class initialization.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    public static final DeferredItem<Item> RANGEFINDER = device("rangefinder");
    public static final DeferredItem<Item> DESIGNATOR = ITEMS.registerItem("designator", properties -> new HbmV2TargetDesignatorItem(properties.stacksTo(1)));
    public static final DeferredItem<Item> DESIGNATOR_MANUAL = device("designator_manual");
    public static final DeferredItem<Item> DESIGNATOR_ARTY_RANGE = device("designator_arty_range");
    /**
     * Holds every entry registered in this class, in declaration order.
     */
    public static final List<DeferredItem<Item>> MISSILES = List.of(
            RANGEFINDER, DESIGNATOR, DESIGNATOR_MANUAL, DESIGNATOR_ARTY_RANGE);

    private HbmMissileTargetingItems() {}

    /**
     * Each plain device is a bare Item limited to a stack of one.
     */
    private static DeferredItem<Item> device(String id) {
        return ITEMS.registerItem(id, properties -> new Item(properties.stacksTo(1)));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
