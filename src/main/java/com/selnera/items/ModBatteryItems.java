package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemBatteryPack;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * Registry for the battery pack tiers. One item per {@link ItemBatteryPack.EnumBatteryPack},
 * stacking to 1, on the {@linkplain HbmTab#CONTROL} tab.
 */
public final class ModBatteryItems {
    private ModBatteryItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** Tier -> registered pack. */
    public static final Map<ItemBatteryPack.EnumBatteryPack, RegistryObject<ItemBatteryPack>> PACKS = new EnumMap<>(ItemBatteryPack.EnumBatteryPack.class);

    static {
        // The enum's own name field is used as the registry id, so renaming a constant's name
        // field changes the item id.
        for (ItemBatteryPack.EnumBatteryPack pack : ItemBatteryPack.EnumBatteryPack.VALUES) {
            // The stack size is fixed at 1 for every tier, and each item goes to the CONTROL tab
            // when it is registered.
            RegistryObject<ItemBatteryPack> item = REG.item(pack.name, p -> new ItemBatteryPack(p, pack),
                    p -> p.stacksTo(1)).tab(HbmTab.CONTROL);
            // Every tier in VALUES ends up with an entry, so lookups for those tiers are never
            // null.
            PACKS.put(pack, item);
        }
    }

    /** Forces class-load (registers the packs). */
    public static void init() {
    }
}
