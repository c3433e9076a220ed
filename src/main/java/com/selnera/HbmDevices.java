/*
 * Declares the device items under the hbm namespace and registers them through a deferred
 * register. Each id in the definition table becomes one item, built by the registry with a stack
 * limit of 1 unless overridden. All handles are kept in a map keyed by id. Three fixed lists pick
 * handles out of that map by id. The static fields depend on one another, so their declaration
 * order must be kept.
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

public final class HbmDevices {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Map.ofEntries rejects duplicate ids at class load and has no defined iteration order, so
     * items are not registered in the order written here.
     */
    private static final Map<String, HbmDeviceItem.Kind> DEFINITIONS = Map.ofEntries(
            Map.entry("rebar_placer", HbmDeviceItem.Kind.BUILDER),
            Map.entry("wand", HbmDeviceItem.Kind.BUILDER),
            Map.entry("wand_s", HbmDeviceItem.Kind.BUILDER),
            Map.entry("wand_d", HbmDeviceItem.Kind.BUILDER),
            Map.entry("structure_single", HbmDeviceItem.Kind.BUILDER),
            Map.entry("structure_solid", HbmDeviceItem.Kind.BUILDER),
            Map.entry("structure_pattern", HbmDeviceItem.Kind.BUILDER),
            Map.entry("structure_randomized", HbmDeviceItem.Kind.BUILDER),
            Map.entry("structure_randomly", HbmDeviceItem.Kind.BUILDER),
            Map.entry("structure_custommachine", HbmDeviceItem.Kind.BUILDER),
            Map.entry("rod_of_discord", HbmDeviceItem.Kind.REMOTE),
            Map.entry("detonator", HbmDeviceItem.Kind.DETONATOR),
            Map.entry("detonator_multi", HbmDeviceItem.Kind.DETONATOR),
            Map.entry("detonator_laser", HbmDeviceItem.Kind.DETONATOR),
            Map.entry("detonator_deadman", HbmDeviceItem.Kind.DETONATOR),
            Map.entry("detonator_de", HbmDeviceItem.Kind.DETONATOR),
            Map.entry("bomb_caller", HbmDeviceItem.Kind.REMOTE),
            Map.entry("meteor_remote", HbmDeviceItem.Kind.REMOTE),
            Map.entry("anchor_remote", HbmDeviceItem.Kind.REMOTE),
            Map.entry("chopper", HbmDeviceItem.Kind.REMOTE),
            Map.entry("spawn_worm", HbmDeviceItem.Kind.REMOTE),
            Map.entry("spawn_ufo", HbmDeviceItem.Kind.REMOTE),
            Map.entry("spawn_duck", HbmDeviceItem.Kind.REMOTE),
            Map.entry("linker", HbmDeviceItem.Kind.LINKER),
            Map.entry("reactor_sensor", HbmDeviceItem.Kind.SCANNER),
            Map.entry("oil_detector", HbmDeviceItem.Kind.SCANNER),
            Map.entry("turret_chip", HbmDeviceItem.Kind.TURRET),
            Map.entry("dosimeter", HbmDeviceItem.Kind.SCANNER),
            Map.entry("geiger_counter", HbmDeviceItem.Kind.SCANNER),
            Map.entry("digamma_diagnostic", HbmDeviceItem.Kind.SCANNER),
            Map.entry("pollution_detector", HbmDeviceItem.Kind.SCANNER),
            Map.entry("ore_density_scanner", HbmDeviceItem.Kind.SCANNER),
            Map.entry("survey_scanner", HbmDeviceItem.Kind.SCANNER),
            Map.entry("mirror_tool", HbmDeviceItem.Kind.BUILDER),
            Map.entry("rbmk_tool", HbmDeviceItem.Kind.BUILDER),
            Map.entry("coltan_tool", HbmDeviceItem.Kind.SCANNER),
            Map.entry("power_net_tool", HbmDeviceItem.Kind.SCANNER),
            Map.entry("analysis_tool", HbmDeviceItem.Kind.SCANNER),
            Map.entry("coupling_tool", HbmDeviceItem.Kind.LINKER),
            Map.entry("drone_linker", HbmDeviceItem.Kind.LINKER),
            Map.entry("radar_linker", HbmDeviceItem.Kind.LINKER),
            Map.entry("settings_tool", HbmDeviceItem.Kind.BUILDER),
            Map.entry("rtty_pager", HbmDeviceItem.Kind.REMOTE)
    );

    private static final Map<String, Integer> STACK_SIZES = Map.of("spawn_duck", 16);

    /**
     * Must stay below DEFINITIONS and STACK_SIZES, which registerItems reads during static
     * initialisation, and above the lists, which look handles up in it.
     */
    public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();

    /**
     * Each list keeps the order of the ids given; an id absent from ITEMS_BY_ID would appear as a
     * null entry.
     */
    public static final List<DeferredItem<Item>> NUKES = entries("detonator", "detonator_multi", "detonator_laser", "detonator_deadman", "detonator_de");
    public static final List<DeferredItem<Item>> WEAPONS = entries("turret_chip");
    public static final List<DeferredItem<Item>> CONSUMABLES = entries(
            "rebar_placer", "wand", "wand_s", "wand_d", "structure_custommachine",
            "rod_of_discord", "bomb_caller", "meteor_remote", "anchor_remote",
            "chopper", "spawn_worm", "spawn_ufo", "spawn_duck",
            "linker", "reactor_sensor", "oil_detector", "dosimeter", "geiger_counter",
            "digamma_diagnostic", "pollution_detector", "ore_density_scanner",
            "survey_scanner", "mirror_tool", "rbmk_tool", "coltan_tool",
            "power_net_tool", "analysis_tool", "coupling_tool", "drone_linker",
            "radar_linker", "settings_tool", "rtty_pager"
    );

    private HbmDevices() {
    }

    private static Map<String, DeferredItem<Item>> registerItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (var entry : DEFINITIONS.entrySet()) {
            String id = entry.getKey();
            // The factory runs later, when the registry creates the item, so it only captures id
            // and entry here.
            items.put(id, ITEMS.registerItem(id, properties -> {
                // Ids not in STACK_SIZES stack to 1; spawn_duck stacks to 16.
                var configured = properties.stacksTo(STACK_SIZES.getOrDefault(id, 1));
                // These three ids get dedicated item classes, and the Kind recorded for them in
                // DEFINITIONS is not used.
                if ("geiger_counter".equals(id)) return new HbmRadiationMeterItem(configured, HbmRadiationMeterItem.Mode.GEIGER);
                if ("rbmk_tool".equals(id)) return new HbmRbmkLinkerItem(configured);
                if ("dosimeter".equals(id)) return new HbmRadiationMeterItem(configured, HbmRadiationMeterItem.Mode.DOSIMETER);
                return new HbmDeviceItem(configured, entry.getValue());
            }));
        }
        // Returns an unmodifiable map; Map.copyOf does not keep the insertion order of the
        // LinkedHashMap.
        return Map.copyOf(items);
    }

    private static List<DeferredItem<Item>> entries(String... ids) {
        // Stream.toList keeps nulls, so a misspelled id becomes a null handle rather than an
        // error.
        return Arrays.stream(ids).map(ITEMS_BY_ID::get).toList();
    }

    public static void register(IEventBus modEventBus) {
        // Attaches the register to the mod event bus; the DeferredItem handles resolve to items
        // only after the registry event has fired.
        ITEMS.register(modEventBus);
    }
}
