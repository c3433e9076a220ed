/*
 * Registers a fixed list of simple missile-part items under the "hbm" namespace. Each string in
 * IDS becomes one item that stacks to 1, and the resulting holders are exposed by id through
 * ITEMS_BY_ID. The entries are all added while the class is initialized, and register attaches the
 * DeferredRegister to the mod event bus. Calling register is itself a static access, so class
 * initialization, and with it every entry, always finishes before the register is attached.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state and cannot be instantiated.
 */
public final class HbmCustomMissileParts {
    /**
     * Every entry added here gets the "hbm" namespace, so each id in IDS becomes "hbm:<id>".
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Each id is used both as the registry path and as the ITEMS_BY_ID key. The order of this list
     * is the order in which items are added to the register. Static fields are initialized in
     * source order, so this list must stay above ITEMS_BY_ID; otherwise registerItems would read a
     * null list.
     */
    public static final List<String> IDS = List.of(
        "mp_thruster_10_kerosene", "mp_thruster_10_solid", "mp_thruster_10_xenon",
        "mp_thruster_15_kerosene", "mp_thruster_15_kerosene_dual", "mp_thruster_15_kerosene_triple", "mp_thruster_15_solid",
        "mp_thruster_15_solid_hexdecuple",
        "mp_thruster_15_hydrogen", "mp_thruster_15_hydrogen_dual",
        "mp_thruster_15_balefire_short", "mp_thruster_15_balefire", "mp_thruster_15_balefire_large", "mp_thruster_15_balefire_large_rad",
        "mp_thruster_20_kerosene", "mp_thruster_20_kerosene_dual", "mp_thruster_20_kerosene_triple",
        "mp_thruster_20_solid", "mp_thruster_20_solid_multi", "mp_thruster_20_solid_multier",
        "mp_stability_10_flat", "mp_stability_10_cruise", "mp_stability_10_space",
        "mp_stability_15_flat", "mp_stability_15_thin", "mp_stability_15_soyuz", "mp_s_20",
        "mp_fuselage_10_kerosene", "mp_fuselage_10_solid", "mp_fuselage_10_xenon",
        "mp_fuselage_10_long_kerosene", "mp_fuselage_10_long_solid",
        "mp_fuselage_10_15_kerosene", "mp_fuselage_10_15_solid",
        "mp_fuselage_10_15_hydrogen", "mp_fuselage_10_15_balefire",
        "mp_fuselage_15_kerosene", "mp_fuselage_15_solid",
        "mp_fuselage_15_hydrogen", "mp_fuselage_15_balefire",
        "mp_fuselage_15_20_kerosene", "mp_fuselage_15_20_solid",
        "mp_warhead_10_he", "mp_warhead_10_incendiary", "mp_warhead_10_buster",
        "mp_warhead_10_nuclear", "mp_warhead_10_nuclear_large", "mp_warhead_10_taint", "mp_warhead_10_cloud",
        "mp_warhead_15_he", "mp_warhead_15_incendiary", "mp_warhead_15_nuclear", "mp_warhead_15_boxcar",
        "mp_warhead_15_n2", "mp_warhead_15_balefire", "mp_warhead_15_turbine",
        "mp_c_1", "mp_c_2", "mp_c_3", "mp_c_4", "mp_c_5",
        "mp_fuselage_10_kerosene_camo", "mp_fuselage_10_kerosene_desert", "mp_fuselage_10_kerosene_flames", "mp_fuselage_10_kerosene_insulation", "mp_fuselage_10_kerosene_metal", "mp_fuselage_10_kerosene_sky", "mp_fuselage_10_kerosene_sleek", "mp_fuselage_10_kerosene_taint", "mp_fuselage_10_long_kerosene_camo", "mp_fuselage_10_long_kerosene_dash", "mp_fuselage_10_long_kerosene_desert", "mp_fuselage_10_long_kerosene_flames", "mp_fuselage_10_long_kerosene_insulation", "mp_fuselage_10_long_kerosene_metal", "mp_fuselage_10_long_kerosene_sky", "mp_fuselage_10_long_kerosene_sleek", "mp_fuselage_10_long_kerosene_taint", "mp_fuselage_10_long_kerosene_vap", "mp_fuselage_10_long_solid_bullet", "mp_fuselage_10_long_solid_flames", "mp_fuselage_10_long_solid_insulation", "mp_fuselage_10_long_solid_silvermoonlight", "mp_fuselage_10_long_solid_sleek", "mp_fuselage_10_long_solid_soviet_glory", "mp_fuselage_10_solid_battery", "mp_fuselage_10_solid_cathedral", "mp_fuselage_10_solid_duracell", "mp_fuselage_10_solid_flames", "mp_fuselage_10_solid_insulation", "mp_fuselage_10_solid_moonlit", "mp_fuselage_10_solid_sleek", "mp_fuselage_10_solid_soviet_glory", "mp_fuselage_10_xenon_bhole", "mp_fuselage_15_20_kerosene_magnusson", "mp_fuselage_15_hydrogen_cathedral", "mp_fuselage_15_kerosene_blackjack", "mp_fuselage_15_kerosene_camo", "mp_fuselage_15_kerosene_decorated", "mp_fuselage_15_kerosene_desert", "mp_fuselage_15_kerosene_insulation", "mp_fuselage_15_kerosene_lambda", "mp_fuselage_15_kerosene_metal", "mp_fuselage_15_kerosene_minuteman", "mp_fuselage_15_kerosene_pip", "mp_fuselage_15_kerosene_polite", "mp_fuselage_15_kerosene_sky", "mp_fuselage_15_kerosene_steampunk", "mp_fuselage_15_kerosene_taint", "mp_fuselage_15_kerosene_yuck", "mp_fuselage_15_solid_desh", "mp_fuselage_15_solid_faust", "mp_fuselage_15_solid_insulation", "mp_fuselage_15_solid_mimi", "mp_fuselage_15_solid_panorama", "mp_fuselage_15_solid_roses", "mp_fuselage_15_solid_silvermoonlight", "mp_fuselage_15_solid_snowy", "mp_fuselage_15_solid_soviet_glory", "mp_fuselage_15_solid_soviet_stank", "mp_warhead_15_nuclear_mimi", "mp_warhead_15_nuclear_shark"
    );
    /**
     * Built once during class initialization. The map is unmodifiable, so callers cannot add or
     * remove parts at runtime.
     */
    public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();

    private HbmCustomMissileParts() {
    }

    /**
     * Creates a DeferredItem for each id and keys it by the bare id without the namespace, so the
     * key for "hbm:mp_c_1" is "mp_c_1".
     */
    private static Map<String, DeferredItem<Item>> registerItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (String id : IDS) {
            // The factory runs only when the registry fires, not here. Every part therefore gets
            // default item properties apart from a maximum stack size of 1.
            items.put(id, ITEMS.registerItem(id, properties -> new Item(properties.stacksTo(1))));
        }
        // Map.copyOf does not keep the LinkedHashMap insertion order, so code that needs the
        // declared order should iterate IDS.
        return Map.copyOf(items);
    }

    /**
     * Must be called while the mod is being constructed, before the registry events fire, or none
     * of these items will exist.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
