/*
 * Registers the supercapacitor items under the "hbm" namespace. Each item is an energy cell that
 * stacks to one, built by the shared capacitor helper from one long value. CONTROL lists all ten
 * entries in ascending value order, from 0 up to 2500. register must be handed the mod event bus
 * for any of these entries to exist.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmSupercapacitors {
    /**
     * ITEMS must stay declared above the item fields: static fields initialise in order, and
     * capacitor reads ITEMS, so moving it below them would make the first capacitor call fail.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    public static final DeferredItem<Item> EMPTY = capacitor("battery_sc_empty", 0L);
    public static final DeferredItem<Item> WASTE = capacitor("battery_sc_waste", 150L);
    public static final DeferredItem<Item> RA226 = capacitor("battery_sc_ra226", 200L);
    public static final DeferredItem<Item> TC99 = capacitor("battery_sc_tc99", 500L);
    public static final DeferredItem<Item> CO60 = capacitor("battery_sc_co60", 750L);
    public static final DeferredItem<Item> PU238 = capacitor("battery_sc_pu238", 1_000L);
    public static final DeferredItem<Item> PO210 = capacitor("battery_sc_po210", 1_250L);
    public static final DeferredItem<Item> AU198 = capacitor("battery_sc_au198", 1_500L);
    public static final DeferredItem<Item> PB209 = capacitor("battery_sc_pb209", 2_000L);
    public static final DeferredItem<Item> AM241 = capacitor("battery_sc_am241", 2_500L);
    public static final List<DeferredItem<Item>> CONTROL = List.of(EMPTY, WASTE, RA226, TC99, CO60, PU238, PO210, AU198, PB209, AM241);

    private HbmSupercapacitors() {
    }

    /**
     * The same value is passed as both the first and third numeric argument of the energy cell,
     * with 0 between them. The empty capacitor therefore gets 0 in every slot.
     */
    private static DeferredItem<Item> capacitor(String id, long output) {
        return ITEMS.registerItem(id, properties -> new HbmEnergyCellItem(properties.stacksTo(1), output, 0L, output));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
