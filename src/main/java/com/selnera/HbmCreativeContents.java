/*
 * Adds the mod's items to three vanilla creative tabs as their contents are built: ingredients get
 * materials and components, food gets foods, and natural blocks get ores and storage blocks. The
 * listener only runs after register is called with the mod event bus.
 */
package com.selnera;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public final class HbmCreativeContents {
    private HbmCreativeContents() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(HbmCreativeContents::addToCreativeTabs);
    }

    private static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // The event arrives once per tab, so each check adds only to its own tab; items appear in
        // the order accepted, following each collection's iteration order.
        if (event.getTabKey().equals(CreativeModeTabs.INGREDIENTS)) {
            HbmItems.INGREDIENTS.forEach(event::accept);
            HbmLegacyMaterials.MATERIALS.values().forEach(event::accept);
            HbmCraftingComponents.ITEMS_BY_ID.values().forEach(event::accept);
            HbmMachineComponents.ITEMS_BY_ID.values().forEach(event::accept);
        }

        if (event.getTabKey().equals(CreativeModeTabs.FOOD_AND_DRINKS)) {
            HbmFoods.FOODS.forEach(event::accept);
        }

        if (event.getTabKey().equals(CreativeModeTabs.NATURAL_BLOCKS)) {
            event.accept(HbmItems.ORE_URANIUM);
            event.accept(HbmItems.ORE_TITANIUM);
            event.accept(HbmItems.ORE_COPPER);
            event.accept(HbmItems.ORE_TUNGSTEN);
            event.accept(HbmItems.ORE_ALUMINIUM);
            event.accept(HbmItems.ORE_LEAD);
            event.accept(HbmItems.ORE_SULFUR);
            event.accept(HbmItems.ORE_THORIUM);
            event.accept(HbmItems.ORE_FLUORITE);
            event.accept(HbmItems.ORE_BERYLLIUM);
            event.accept(HbmItems.ORE_ASBESTOS);
            event.accept(HbmItems.ORE_COLTAN);
            HbmStorageBlockItems.ITEMS_BY_ID.values().forEach(event::accept);
        }
    }
}
