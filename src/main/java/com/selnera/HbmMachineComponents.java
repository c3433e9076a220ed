/*
 * Registers a fixed set of simple items under the "hbm" namespace and exposes them by id. Each id
 * in IDS becomes one DeferredItem during class initialization, so ITEMS has to be declared before
 * ITEMS_BY_ID. register must then be called with the mod event bus so the deferred entries are
 * actually created.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmMachineComponents {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    public static final List<String> IDS = List.of(
            "biomass", "biomass_compressed", "tank_steel", "centrifuge_element", "reactor_core",
            "rtg_unit", "ring_starmetal", "flywheel_beryllium", "deuterium_filter", "sawblade",
            "fins_flat", "fins_small_steel", "fins_big_steel", "fins_tri_steel", "fins_quad_titanium",
            "sphere_steel", "pedestal_steel", "dysfunctional_reactor", "blade_titanium", "turbine_titanium",
            "blade_tungsten", "turbine_tungsten", "ducttape", "catalyst_clay"
    );
    /**
     * Built once during static initialization. RTG_UNIT and REACTOR_CORE below read from it, so
     * they have to stay declared after it.
     */
    public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();
    public static final DeferredItem<Item> RTG_UNIT = ITEMS_BY_ID.get("rtg_unit");
    public static final DeferredItem<Item> REACTOR_CORE = ITEMS_BY_ID.get("reactor_core");

    private HbmMachineComponents() {
    }

    private static Map<String, DeferredItem<Item>> registerItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        for (String id : IDS) {
            items.put(id, ITEMS.registerSimpleItem(id));
        }
        // The loop registers items in IDS order. The returned map is an immutable copy whose
        // iteration order is not guaranteed to follow IDS.
        return Map.copyOf(items);
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
