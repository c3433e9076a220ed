/*
 * Registers the single med bag item under "hbm" and lists it in CONSUMABLES; register hooks the
 * deferred register onto the mod event bus.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmMedicalSupplies {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * HbmMedBagItem's constructor receives the item properties unchanged, so any stack limit is
     * left to that class.
     */
    public static final DeferredItem<Item> MED_BAG = ITEMS.registerItem("med_bag", HbmMedBagItem::new);

    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(MED_BAG);

    private HbmMedicalSupplies() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
