/*
 * Registers three ammo items under "hbm", each an HbmAmmoItem that carries its own list of variant
 * names. The ammo helper wraps each construction in a supplier, so items are built when the
 * deferred register fires. WEAPONS lists the three handles in declaration order.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmAmmoFamilies {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    public static final DeferredItem<Item> AMMO_SHELL = ammo("ammo_shell", List.of("explosive", "apfsds_t", "apfsds_du", "w9"));
    public static final DeferredItem<Item> AMMO_FIREEXT = ammo("ammo_fireext", List.of("foam", "sand", "diesel"));
    public static final DeferredItem<Item> AMMO_ARTY = ammo("ammo_arty", List.of("classic", "he", "mini_nuke", "nuke", "phosphorus", "phosphorus_multi", "cargo", "chlorine", "phosgene", "mustard_gas"));

    public static final List<DeferredItem<Item>> WEAPONS = List.of(
            AMMO_SHELL,
            AMMO_FIREEXT,
            AMMO_ARTY
    );

    private HbmAmmoFamilies() {
    }

    /**
     * The variants list is captured by the supplier and handed to the item when the registry
     * builds it, so the properties passed in come from the register.
     */
    private static DeferredItem<Item> ammo(String id, List<String> variants) {
        return ITEMS.registerItem(id, properties -> new HbmAmmoItem(properties, variants));
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
