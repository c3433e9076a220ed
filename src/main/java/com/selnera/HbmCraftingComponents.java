/*
 * Registers a fixed list of plain crafting-component items under the hbm namespace and exposes
 * them by id. Each id in IDS becomes a simple item on the deferred register during class
 * initialization, and the results sit in a read-only map ordered like IDS. register must be called
 * with the mod event bus for the deferred entries to be created.
 */
package com.selnera;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmCraftingComponents {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * This order becomes the iteration order of ITEMS_BY_ID, which is the order the items are
     * added to the ingredients creative tab.
     */
    public static final List<String> IDS = List.of(
            "plate_aluminium",
            "plate_bismuth",
            "plate_combine_steel",
            "plate_copper",
            "plate_dalekanium",
            "plate_desh",
            "plate_dineutronium",
            "plate_dura_steel",
            "plate_euphemium",
            "plate_gold",
            "plate_gunmetal",
            "plate_iron",
            "plate_kevlar",
            "plate_lead",
            "plate_mixed",
            "plate_paa",
            "plate_polymer",
            "plate_saturnite",
            "plate_schrabidium",
            "plate_steel",
            "plate_titanium",
            "bolt_spike",
            "bolt_dura_steel",
            "circuit_basic",
            "circuit_analog",
            "circuit_star",
            "coil_copper",
            "coil_copper_torus",
            "coil_gold",
            "coil_gold_torus",
            "coil_magnetized_tungsten",
            "coil_tungsten",
            "gear_large",
            "motor",
            "motor_bismuth",
            "motor_desh",
            "servo_set",
            "servo_set_desh",
            "pipe_copper",
            "plate_steel_cast",
            "shell_steel",
            "wire_red_copper",
            "wire_tungsten",
            "asbestos_sheet",
            "circuit_analog_board",
            "circuit_capacitor",
            "circuit_integrated_board",
            "circuit_printed_board",
            "circuit_vacuum_tube",
            "coil_copper_ring",
            "insulator",
            "nugget_cadmium",
            "nugget_u238m2",
            "rare_earth_ore_chunk",
            "wire_aluminium",
            "wire_carbon",
            "wire_copper",
            "wire_grade_copper"
    );

    /**
     * Must stay below IDS and ITEMS, because static fields initialize top to bottom and
     * registerItems reads both.
     */
    public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();

    private HbmCraftingComponents() {
    }

    private static Map<String, DeferredItem<Item>> registerItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (String id : IDS) {
            // registerSimpleItem only queues the entry; the returned DeferredItem resolves to the
            // item once the register has run on the event bus.
            items.put(id, ITEMS.registerSimpleItem(id));
        }
        // The view cannot be changed afterwards, and it keeps the insertion order of the
        // LinkedHashMap.
        return Collections.unmodifiableMap(items);
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
