/*
 * Registers a fresh and a depleted pellet item for every type in EnumWatzType.VALUES, keeps their
 * handles in two enum maps, and offers lookups from a type, or from a fresh pellet, to the
 * matching item.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.machine.EnumWatzType;
import com.selnera.items.machine.ItemWatzPellet;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/**
 * One fresh and one depleted pellet item per {@link EnumWatzType}, both in CONTROL.
 * {@link #depletedFor} maps a fresh pellet to its depleted counterpart.
 */
public final class ModWatzItems {

    private ModWatzItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    private static final java.util.Map<EnumWatzType, RegistryObject<ItemWatzPellet>>
            FRESH = new java.util.EnumMap<>(EnumWatzType.class),
            DEPLETED = new java.util.EnumMap<>(EnumWatzType.class);

    static {
        // Both ids share one suffix, so a type with suffix x yields watz_pellet_x and
        // watz_pellet_depleted_x. Both stack to 16 and join CONTROL through ModTabs.addTo rather
        // than a tab call on the handle.
        for (EnumWatzType type : EnumWatzType.VALUES) {
            var fresh = REG.item("watz_pellet_" + type.itemSuffix(),
                            p -> new ItemWatzPellet(p, type, false), p -> p.stacksTo(16))
                    .transform(Presets.sprite());
            var spent = REG.item("watz_pellet_depleted_" + type.itemSuffix(),
                            p -> new ItemWatzPellet(p, type, true), p -> p.stacksTo(16))
                    .transform(Presets.sprite());
            FRESH.put(type, fresh);
            DEPLETED.put(type, spent);
            ModTabs.addTo(HbmTab.CONTROL, fresh);
            ModTabs.addTo(HbmTab.CONTROL, spent);
        }
    }

    /**
     * Looks up the handle, then resolves it; a type absent from VALUES has no map entry, and the
     * call throws NullPointerException.
     */
    public static ItemWatzPellet fresh(EnumWatzType type) { return FRESH.get(type).get(); }

    public static ItemWatzPellet depleted(EnumWatzType type) { return DEPLETED.get(type).get(); }

    /** The depleted counterpart of a fresh pellet, or null for anything else. */
    public static @org.jspecify.annotations.Nullable ItemWatzPellet depletedFor(net.minecraft.world.item.Item item) {
        // A depleted pellet or any non-pellet item gives null, while a fresh pellet of type T
        // gives depleted(T).
        return item instanceof ItemWatzPellet pellet && !pellet.depleted ? depleted(pellet.type) : null;
    }

    public static void init() {}
}
