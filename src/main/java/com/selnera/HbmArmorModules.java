/*
 * Registers a fixed set of armor module items under the hbm namespace, each a plain item that
 * stacks to one, and groups them in one list. The register must be attached to the mod event bus
 * through register for the entries to be created.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Single-stack armor module items. */
public final class HbmArmorModules {
    /**
     * Declared before the item fields because static initialisation runs in order and module uses
     * this register.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> ATTACHMENT_MASK = module("attachment_mask");
    public static final DeferredItem<Item> ATTACHMENT_MASK_MONO = module("attachment_mask_mono");
    public static final DeferredItem<Item> BACK_TESLA = module("back_tesla");
    public static final DeferredItem<Item> ARMOR_POLISH = module("armor_polish");
    public static final DeferredItem<Item> ARMOR_BATTERY = module("armor_battery");
    public static final DeferredItem<Item> ARMOR_BATTERY_MK2 = module("armor_battery_mk2");
    public static final DeferredItem<Item> ARMOR_BATTERY_MK3 = module("armor_battery_mk3");

    /**
     * Holds all seven module items; a new module appears here only if it is added to this list by
     * hand.
     */
    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(
            ATTACHMENT_MASK, ATTACHMENT_MASK_MONO, BACK_TESLA,
            ARMOR_POLISH, ARMOR_BATTERY, ARMOR_BATTERY_MK2, ARMOR_BATTERY_MK3);

    private HbmArmorModules() {
    }

    private static DeferredItem<Item> module(String id) {
        return ITEMS.registerItem(id, properties -> new Item(properties.stacksTo(1)));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
