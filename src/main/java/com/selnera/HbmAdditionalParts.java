/*
 * Registers seven plain "hbm" items with default properties through registerSimpleItem. PARTS
 * collects the same handles in declaration order so other code can iterate them. register hooks
 * ITEMS onto the mod event bus, and each handle resolves only after that registration has run.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmAdditionalParts {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> ARC_ELECTRODE = ITEMS.registerSimpleItem("arc_electrode");
    public static final DeferredItem<Item> BEDROCK_ORE_FRAGMENT = ITEMS.registerSimpleItem("bedrock_ore_fragment");
    public static final DeferredItem<Item> BLADE_METEORITE = ITEMS.registerSimpleItem("blade_meteorite");
    public static final DeferredItem<Item> BOLT = ITEMS.registerSimpleItem("bolt");
    public static final DeferredItem<Item> CHEMICAL_DYE = ITEMS.registerSimpleItem("chemical_dye");
    public static final DeferredItem<Item> CONTAINMENT_BOX = ITEMS.registerSimpleItem("containment_box");
    public static final DeferredItem<Item> BROKEN_ITEM = ITEMS.registerSimpleItem("broken_item");

    /**
     * PARTS reads the fields above it, so it has to stay after them; static initialisers run top
     * to bottom, and moving it up would fill the list with nulls.
     */
    public static final List<DeferredItem<Item>> PARTS = List.of(
            ARC_ELECTRODE,
            BEDROCK_ORE_FRAGMENT,
            BLADE_METEORITE,
            BOLT,
            CHEMICAL_DYE,
            CONTAINMENT_BOX,
            BROKEN_ITEM
    );

    private HbmAdditionalParts() {
    }

    /**
     * Call once during mod construction; without it none of the handles above ever resolve.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
