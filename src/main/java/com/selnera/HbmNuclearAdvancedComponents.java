/*
 * Declares an item register in the mod's namespace with fourteen items and groups them into two
 * fixed lists: six control items and eight parts. Each static field adds its entry to ITEMS when
 * the class initialises, which happens on first use, such as the register call from the mod
 * constructor. register then attaches ITEMS to the bus.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmNuclearAdvancedComponents {

    /**
     * ITEMS must stay declared above the item fields, because static fields initialise top to
     * bottom and the fields below use it.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(HbmNeoForge.MOD_ID);
    public static final DeferredItem<Item> ICF_PELLET = one("icf_pellet");
    public static final DeferredItem<Item> PELLET_ANTIMATTER = cell("pellet_antimatter");
    public static final DeferredItem<Item> CELL_ANTIMATTER = cell("cell_antimatter");
    public static final DeferredItem<Item> CELL_ANTI_SCHRABIDIUM = cell("cell_anti_schrabidium");
    public static final DeferredItem<Item> PARTICLE_DIGAMMA = particle("particle_digamma");
    public static final DeferredItem<Item> CRYSTAL_XEN = one("crystal_xen");
    public static final DeferredItem<Item> PISTON_SET = ITEMS.registerSimpleItem("piston_set");
    public static final DeferredItem<Item> PLATE_CAST = ITEMS.registerSimpleItem("plate_cast");
    public static final DeferredItem<Item> PLATE_WELDED = ITEMS.registerSimpleItem("plate_welded");
    public static final DeferredItem<Item> INGOT_CHAINSTEEL = ITEMS.registerSimpleItem("ingot_chainsteel");
    public static final DeferredItem<Item> INGOT_METEORITE = ITEMS.registerSimpleItem("ingot_meteorite");
    public static final DeferredItem<Item> INGOT_METEORITE_FORGED = ITEMS.registerSimpleItem("ingot_meteorite_forged");
    public static final DeferredItem<Item> INGOT_RAW = ITEMS.registerSimpleItem("ingot_raw");
    public static final DeferredItem<Item> INGOT_STEEL_DUSTED = ITEMS.registerSimpleItem("ingot_steel_dusted");
    /**
     * List.of returns immutable lists, and each list's order matches the declaration order above.
     */
    public static final List<DeferredItem<Item>> CONTROL = List.of(ICF_PELLET, PELLET_ANTIMATTER, CELL_ANTIMATTER, CELL_ANTI_SCHRABIDIUM, PARTICLE_DIGAMMA, CRYSTAL_XEN);
    public static final List<DeferredItem<Item>> PARTS = List.of(PISTON_SET, PLATE_CAST, PLATE_WELDED, INGOT_CHAINSTEEL, INGOT_METEORITE, INGOT_METEORITE_FORGED, INGOT_RAW, INGOT_STEEL_DUSTED);

    private HbmNuclearAdvancedComponents() {
    }

    /**
     * Items made here cannot stack past one.
     */
    private static DeferredItem<Item> one(String id) {
        return ITEMS.registerItem(id, properties -> new Item(properties.stacksTo(1)));
    }

    private static DeferredItem<Item> cell(String id) {
        // Crafting with one of these items leaves an empty cell in the grid. The get call runs
        // inside the factory, so the empty cell must already exist in the registry when this item
        // is built.
        return ITEMS.registerItem(id, properties -> new Item(properties.craftRemainder(HbmControlItems.CELL_EMPTY.get())));
    }

    private static DeferredItem<Item> particle(String id) {
        // Works the same way as cell, but the item left behind after crafting is the empty
        // particle container.
        return ITEMS.registerItem(id, properties -> new Item(properties.craftRemainder(HbmControlItems.PARTICLE_EMPTY.get())));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
