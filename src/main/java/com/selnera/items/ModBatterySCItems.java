package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemBatterySC;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * Registry for the {@link ItemBatterySC} batteries. One item per
 * {@link ItemBatterySC.EnumBatterySC}, stacking to 1, with a {@link Presets#sprite()} model,
 * on the {@linkplain HbmTab#CONTROL} tab.
 */
public final class ModBatterySCItems {
    private ModBatterySCItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** Tier -> registered battery. */
    public static final Map<ItemBatterySC.EnumBatterySC, RegistryObject<ItemBatterySC>> BATTERIES = new EnumMap<>(ItemBatterySC.EnumBatterySC.class);

    static {
        // Items are registered in VALUES order, and the registry id comes from id() and not from
        // the enum constant name.
        for (ItemBatterySC.EnumBatterySC pack : ItemBatterySC.EnumBatterySC.VALUES) {
            // Here stacksTo(1) is applied inside the factory, not through a separate properties
            // hook as in the battery packs.
            RegistryObject<ItemBatterySC> item = REG.item(pack.id(), p -> new ItemBatterySC(p.stacksTo(1), pack))
                    .transform(Presets.sprite()).tab(HbmTab.CONTROL);
            BATTERIES.put(pack, item);
        }
    }

    /** The battery item for {@code pack}. */
    public static ItemBatterySC get(ItemBatterySC.EnumBatterySC pack) {
        // Throws NullPointerException for a pack that has no entry in BATTERIES, for example a
        // tier outside VALUES.
        return BATTERIES.get(pack).get();
    }

    /** Forces class-load (registers the batteries). */
    public static void init() {
        BatterySCDeclarations.declare();
    }
}
