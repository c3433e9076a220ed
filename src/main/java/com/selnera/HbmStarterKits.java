/*
 * Registers a fixed set of item ids under the "hbm" namespace through a NeoForge deferred register
 * and sorts some of them into public groups. Each id in IDS becomes one deferred item. Ids with an
 * entry in CONTENTS become HbmStarterKitItem instances that carry that id's item-to-count map; the
 * other ids become plain Items. Stack sizes come from STACK_SIZES and default to 64. The static
 * fields rely on declaration order: IDS, CONTENTS and STACK_SIZES must exist before registerItems
 * runs, and ITEMS_BY_ID must exist before NUKES, CONSUMABLES and MISSILE_KIT are looked up.
 */
package com.selnera;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmStarterKits {
    /**
     * Entries are queued here during class initialisation by registerItems and reach the game only
     * after register hands this register to the mod event bus.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Gives the registration order. "multi_kit", "euphemium_kit", "kit_custom" and "toolbox" have
     * no CONTENTS entry, so they become plain Items.
     */
    private static final List<String> IDS = List.of(
            "nuke_starter_kit", "nuke_advanced_kit", "nuke_commercially_kit", "nuke_electric_kit",
            "gadget_kit", "boy_kit", "man_kit", "mike_kit", "tsar_kit", "multi_kit", "custom_kit",
            "fleija_kit", "prototype_kit", "missile_kit", "euphemium_kit", "solinium_kit",
            "hazmat_kit", "hazmat_red_kit", "hazmat_grey_kit", "kit_custom", "toolbox"
    );
    /**
     * Maps a kit id to the item paths and counts it holds. Map.ofEntries and Map.of throw at class
     * initialisation on a duplicate key. The iteration order of these maps is unspecified, so it
     * need not match the order written here.
     */
    private static final Map<String, Map<String, Integer>> CONTENTS = Map.ofEntries(
            Map.entry("nuke_starter_kit", Map.ofEntries(Map.entry("ingot_uranium", 32), Map.entry("powder_yellowcake", 32), Map.entry("radaway", 8), Map.entry("radx", 2), Map.entry("stamp_titanium_flat", 3), Map.entry("ingot_steel", 64), Map.entry("ingot_lead", 64), Map.entry("ingot_copper", 64), Map.entry("geiger_counter", 1))),
            Map.entry("nuke_advanced_kit", Map.ofEntries(Map.entry("powder_yellowcake", 64), Map.entry("powder_plutonium", 64), Map.entry("ingot_steel", 64), Map.entry("ingot_copper", 64), Map.entry("ingot_tungsten", 64), Map.entry("ingot_lead", 64), Map.entry("radaway_strong", 4), Map.entry("radx", 4), Map.entry("pill_iodine", 1), Map.entry("geiger_counter", 1), Map.entry("survey_scanner", 1))),
            Map.entry("nuke_commercially_kit", Map.ofEntries(Map.entry("ingot_u233", 40), Map.entry("ingot_uranium_fuel", 32), Map.entry("ingot_plutonium_fuel", 16), Map.entry("ingot_mox_fuel", 8), Map.entry("radaway_flush", 8), Map.entry("iv_blood", 8), Map.entry("pill_iodine", 8), Map.entry("gas_mask_filter_combo", 3))),
            Map.entry("nuke_electric_kit", Map.ofEntries(Map.entry("coil_copper", 16), Map.entry("coil_gold", 8), Map.entry("motor", 4), Map.entry("magnetron", 5), Map.entry("piston_selenium", 3), Map.entry("battery_potato", 1), Map.entry("screwdriver", 1))),
            Map.entry("gadget_kit", Map.ofEntries(Map.entry("nuke_gadget", 1), Map.entry("early_explosive_lenses", 4), Map.entry("gadget_wireing", 1), Map.entry("gadget_core", 1))),
            Map.entry("boy_kit", Map.ofEntries(Map.entry("nuke_boy", 1), Map.entry("boy_shielding", 1), Map.entry("boy_target", 1), Map.entry("boy_bullet", 1), Map.entry("boy_propellant", 1), Map.entry("boy_igniter", 1))),
            Map.entry("man_kit", Map.ofEntries(Map.entry("nuke_man", 1), Map.entry("early_explosive_lenses", 4), Map.entry("man_igniter", 1), Map.entry("man_core", 1))),
            Map.entry("mike_kit", Map.ofEntries(Map.entry("nuke_mike", 1), Map.entry("explosive_lenses", 4), Map.entry("man_core", 1), Map.entry("mike_core", 1), Map.entry("mike_deut", 1), Map.entry("mike_cooling_unit", 1))),
            Map.entry("tsar_kit", Map.ofEntries(Map.entry("nuke_tsar", 1), Map.entry("explosive_lenses", 4), Map.entry("man_core", 1), Map.entry("tsar_core", 1))),
            Map.entry("fleija_kit", Map.ofEntries(Map.entry("nuke_fleija", 1), Map.entry("fleija_igniter", 2), Map.entry("fleija_propellant", 3), Map.entry("fleija_core", 6))),
            Map.entry("solinium_kit", Map.ofEntries(Map.entry("nuke_solinium", 1), Map.entry("solinium_igniter", 4), Map.entry("solinium_propellant", 4), Map.entry("solinium_core", 1))),
            Map.entry("prototype_kit", Map.ofEntries(Map.entry("nuke_prototype", 1), Map.entry("igniter", 1), Map.entry("cell_sas3", 4), Map.entry("rod_quad.uranium", 4), Map.entry("rod_quad.lead", 4), Map.entry("rod_quad.np237", 2))),
            Map.entry("custom_kit", Map.ofEntries(Map.entry("nuke_custom", 1), Map.entry("custom_tnt", 6), Map.entry("custom_nuke", 4), Map.entry("custom_hydro", 2), Map.entry("custom_amat", 2), Map.entry("custom_dirty", 3), Map.entry("custom_schrab", 1), Map.entry("custom_fall", 1))),
            Map.entry("hazmat_kit", Map.of("hazmat_helmet", 1, "hazmat_plate", 1, "hazmat_legs", 1, "hazmat_boots", 1)),
            Map.entry("hazmat_red_kit", Map.of("hazmat_helmet_red", 1, "hazmat_plate_red", 1, "hazmat_legs_red", 1, "hazmat_boots_red", 1)),
            Map.entry("hazmat_grey_kit", Map.of("hazmat_helmet_grey", 1, "hazmat_plate_grey", 1, "hazmat_legs_grey", 1, "hazmat_boots_grey", 1)),
            Map.entry("missile_kit", Map.ofEntries(Map.entry("designator", 1), Map.entry("designator_range", 1), Map.entry("designator_manual", 1), Map.entry("missile_generic", 1), Map.entry("missile_strong", 1), Map.entry("missile_burst", 1), Map.entry("missile_incendiary", 1), Map.entry("missile_incendiary_strong", 1), Map.entry("missile_inferno", 1), Map.entry("missile_cluster", 1), Map.entry("missile_cluster_strong", 1), Map.entry("missile_rain", 1), Map.entry("missile_buster", 1), Map.entry("missile_buster_strong", 1), Map.entry("missile_drill", 1), Map.entry("missile_nuclear", 1), Map.entry("missile_nuclear_cluster", 1), Map.entry("missile_volcano", 1), Map.entry("missile_doomsday", 1), Map.entry("missile_taint", 1), Map.entry("missile_micro", 1), Map.entry("missile_bhole", 1), Map.entry("missile_schrabidium", 1), Map.entry("missile_emp", 1)))
    );
    /**
     * Holds 19 ids, all set to 1. "kit_custom" and "toolbox" are absent and fall back to 64.
     */
    private static final Map<String, Integer> STACK_SIZES = Map.ofEntries(
            Map.entry("nuke_starter_kit", 1), Map.entry("nuke_advanced_kit", 1), Map.entry("nuke_commercially_kit", 1),
            Map.entry("nuke_electric_kit", 1), Map.entry("gadget_kit", 1), Map.entry("boy_kit", 1), Map.entry("man_kit", 1),
            Map.entry("mike_kit", 1), Map.entry("tsar_kit", 1), Map.entry("multi_kit", 1), Map.entry("custom_kit", 1),
            Map.entry("fleija_kit", 1), Map.entry("prototype_kit", 1), Map.entry("missile_kit", 1), Map.entry("euphemium_kit", 1),
            Map.entry("solinium_kit", 1), Map.entry("hazmat_kit", 1), Map.entry("hazmat_red_kit", 1), Map.entry("hazmat_grey_kit", 1)
    );
    /**
     * Must stay below the three tables, because registerItems reads them while this field
     * initialises.
     */
    private static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();
    /**
     * Every id here is in IDS, so each element resolves. An id missing from ITEMS_BY_ID would put
     * a null into the list, because Stream.toList accepts nulls.
     */
    public static final List<DeferredItem<Item>> NUKES = entries("gadget_kit", "boy_kit", "man_kit", "mike_kit", "tsar_kit", "multi_kit", "custom_kit", "fleija_kit", "prototype_kit", "solinium_kit");
    public static final List<DeferredItem<Item>> CONSUMABLES = entries("nuke_starter_kit", "nuke_advanced_kit", "nuke_commercially_kit", "nuke_electric_kit", "hazmat_kit", "hazmat_red_kit", "hazmat_grey_kit", "toolbox");
    /**
     * The missile kit is exposed on its own and belongs to neither list; "euphemium_kit" and
     * "kit_custom" are in no group at all.
     */
    public static final DeferredItem<Item> MISSILE_KIT = ITEMS_BY_ID.get("missile_kit");

    private HbmStarterKits() {
    }

    /**
     * Registers one factory per id. The lambda captures id and stackSize and runs later, when the
     * registry builds the item. At that point CONTENTS decides the class. Only "prototype_kit"
     * passes true as the third HbmStarterKitItem argument.
     */
    private static Map<String, DeferredItem<Item>> registerItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (String id : IDS) {
            // For example, "boy_kit" gets 1 and "toolbox" gets 64.
            int stackSize = STACK_SIZES.getOrDefault(id, 64);
            // Kits with known contents open into items; the rest are plain items
            items.put(id, ITEMS.registerItem(id, p -> CONTENTS.containsKey(id)
                    ? new HbmStarterKitItem(p.stacksTo(stackSize), CONTENTS.get(id), id.equals("prototype_kit"))
                    : new Item(p.stacksTo(stackSize))));
        }
        // The LinkedHashMap keeps IDS order while filling, but Map.copyOf drops it. The result
        // serves only for lookups by id.
        return Map.copyOf(items);
    }

    /**
     * Keeps the order of the arguments, so the public lists follow the order given at their call
     * sites.
     */
    private static List<DeferredItem<Item>> entries(String... ids) {
        return Arrays.stream(ids).map(ITEMS_BY_ID::get).toList();
    }

    /**
     * Must be given the mod event bus so the queued items are registered. Until then the
     * DeferredItem holders cannot be resolved.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
