/*
 * Registers four IV bag items under "hbm", each an HbmIvBagItem built with its own Kind, and
 * groups them in CONSUMABLES. The entries are queued when the class initializes, and register then
 * attaches the deferred register to the mod event bus.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmMedicalBags {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> IV_EMPTY = bag("iv_empty", HbmIvBagItem.Kind.EMPTY_BLOOD);
    public static final DeferredItem<Item> IV_BLOOD = bag("iv_blood", HbmIvBagItem.Kind.BLOOD);
    public static final DeferredItem<Item> IV_XP_EMPTY = bag("iv_xp_empty", HbmIvBagItem.Kind.EMPTY_XP);
    public static final DeferredItem<Item> IV_XP = bag("iv_xp", HbmIvBagItem.Kind.XP);

    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(
        IV_EMPTY,
        IV_BLOOD,
        IV_XP_EMPTY,
        IV_XP
    );

    private HbmMedicalBags() {
    }

    /**
     * Every bag is capped at one per stack and gets its kind through the item constructor; the
     * factory runs only when the registry event fires, not at this call.
     */
    private static DeferredItem<Item> bag(String id, HbmIvBagItem.Kind kind) {
        return ITEMS.registerItem(id, properties -> new HbmIvBagItem(properties.stacksTo(1), kind));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
