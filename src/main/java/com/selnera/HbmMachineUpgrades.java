/*
 * Registers a fixed list of machine-upgrade items under the "hbm" namespace and exposes them in a
 * map keyed by id. When the class initializes, registerItems walks IDS and queues one item per id
 * on the deferred register. The register method must then be called with the mod event bus so the
 * queued items are actually added.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmMachineUpgrades {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final List<String> IDS = List.of(
        "upgrade_speed_1",
        "upgrade_speed_2",
        "upgrade_speed_3",
        "upgrade_effect_1",
        "upgrade_effect_2",
        "upgrade_effect_3",
        "upgrade_power_1",
        "upgrade_power_2",
        "upgrade_power_3",
        "upgrade_fortune_1",
        "upgrade_fortune_2",
        "upgrade_fortune_3",
        "upgrade_afterburn_1",
        "upgrade_afterburn_2",
        "upgrade_afterburn_3",
        "upgrade_overdrive_1",
        "upgrade_overdrive_2",
        "upgrade_overdrive_3",
        "upgrade_radius",
        "upgrade_health",
        "upgrade_smelter",
        "upgrade_shredder",
        "upgrade_centrifuge",
        "upgrade_crystallizer",
        "upgrade_nullifier",
        "upgrade_screm",
        "upgrade_gc_speed",
        "upgrade_5g"
    );

    /**
     * Static fields initialize in textual order, so this must stay below IDS; placed above it,
     * registerItems would loop over a null list.
     */
    public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();

    private HbmMachineUpgrades() {
    }

    private static Map<String, DeferredItem<Item>> registerItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (String id : IDS) {
            // Only the radius and health upgrades stack to 16, and every other id stacks to 1; for
            // example, "upgrade_speed_2" gets 1.
            int stackSize = id.equals("upgrade_radius") || id.equals("upgrade_health") ? 16 : 1;
            items.put(id, ITEMS.registerItem(id, properties -> new Item(properties.stacksTo(stackSize))));
        }
        // Map.copyOf gives an unmodifiable map, but its iteration order is unspecified, so the
        // LinkedHashMap ordering of IDS is not kept.
        return Map.copyOf(items);
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
