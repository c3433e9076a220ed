/*
 * Registers the key, pin and padlock items under the hbm namespace through one deferred register.
 * Keys and pins are made with no lock modifier; padlocks always stack to one and allow pin
 * transfer. register must be given the mod event bus, because the deferred entries are bound only
 * when that registration runs.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmLockItems {
    /**
     * Declared before the item fields, because static fields start in order from top to bottom and
     * each helper below calls ITEMS.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> KEY = keyed("key", 1, true);
    public static final DeferredItem<Item> KEY_RED = keyed("key_red", 1, true);
    public static final DeferredItem<Item> KEY_RED_CRACKED = keyed("key_red_cracked", 1, true);
    public static final DeferredItem<Item> KEY_KIT = keyed("key_kit", 1, true);
    /**
     * The fake key is the only key item made with pin transfer turned off.
     */
    public static final DeferredItem<Item> KEY_FAKE = keyed("key_fake", 1, false);
    public static final DeferredItem<Item> MECH_KEY = keyed("mech_key", 1, true);
    public static final DeferredItem<Item> PIN = keyed("pin", 8, true);

    /**
     * Lock modifiers range from 1.0 for the rusty padlock down to 0.0 for the unbreakable one.
     */
    public static final DeferredItem<Item> PADLOCK_RUSTY = lock("padlock_rusty", 1.0);
    public static final DeferredItem<Item> PADLOCK = lock("padlock", 0.1);
    public static final DeferredItem<Item> PADLOCK_REINFORCED = lock("padlock_reinforced", 0.02);
    public static final DeferredItem<Item> PADLOCK_UNBREAKABLE = lock("padlock_unbreakable", 0.0);

    /**
     * Holds seven of the eleven items. The red key, cracked red key, mech key and unbreakable
     * padlock are left out.
     */
    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(
            KEY, KEY_KIT, KEY_FAKE, PIN, PADLOCK_RUSTY, PADLOCK, PADLOCK_REINFORCED
    );

    private HbmLockItems() {
    }

    private static DeferredItem<Item> keyed(String name, int maxStackSize, boolean pinsTransferable) {
        // Keys and pins get NaN as their lock modifier, which sets them apart from the padlocks.
        return ITEMS.registerItem(name, properties -> new HbmLockItem(maxStackSize, Double.NaN, pinsTransferable));
    }

    private static DeferredItem<Item> lock(String name, double lockModifier) {
        return ITEMS.registerItem(name, properties -> new HbmLockItem(1, lockModifier, true));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
