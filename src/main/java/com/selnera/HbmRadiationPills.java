/*
 * Registers two hbm-namespace pill items, pill_iodine and radx, on a deferred register of their
 * own. Each is an HbmRadiationPillItem stacking to 16 and given its Kind. register must be given
 * the mod event bus for the entries to be created, and CONSUMABLES lists both for other code.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmRadiationPills {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    public static final DeferredItem<Item> PILL_IODINE = ITEMS.registerItem(
            "pill_iodine",
            properties -> new HbmRadiationPillItem(properties.stacksTo(16), HbmRadiationPillItem.Kind.IODINE)
    );
    public static final DeferredItem<Item> RAD_X = ITEMS.registerItem(
            "radx",
            properties -> new HbmRadiationPillItem(properties.stacksTo(16), HbmRadiationPillItem.Kind.RAD_X)
    );
    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(
            PILL_IODINE,
            RAD_X
    );

    private HbmRadiationPills() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
