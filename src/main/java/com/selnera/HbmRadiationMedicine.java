/*
 * Registers three hbm-namespace radaway items through one deferred register, each an
 * HbmRadawayItem stacking to 16 with its own reduction amount of 140, 350 or 500. register must be
 * called on the mod event bus for the entries to be created, and CONSUMABLES groups the three for
 * other code.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmRadiationMedicine {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    public static final DeferredItem<Item> RADAWAY = medicine("radaway", 140.0F);
    public static final DeferredItem<Item> RADAWAY_STRONG = medicine("radaway_strong", 350.0F);
    public static final DeferredItem<Item> RADAWAY_FLUSH = medicine("radaway_flush", 500.0F);
    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(RADAWAY, RADAWAY_STRONG, RADAWAY_FLUSH);

    private HbmRadiationMedicine() {
    }

    private static DeferredItem<Item> medicine(String id, float reduction) {
        return ITEMS.registerItem(id, properties -> new HbmRadawayItem(properties.stacksTo(16), reduction));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
