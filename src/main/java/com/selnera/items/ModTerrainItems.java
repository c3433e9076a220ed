/*
 * Registers three plant items in the hbm namespace. Each gets a sprite derived from its id and is
 * placed in the materials tab.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.item.Item;

/**
 * Plant items (tobacco, rope, mustard willow).
 */
public final class ModTerrainItems {
    private ModTerrainItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * REG is declared above, so it is initialized before these field initializers call item().
     */
    public static final RegistryObject<Item> plant_item_tobacco = item("plant_item_tobacco");
    public static final RegistryObject<Item> plant_item_rope = item("plant_item_rope");
    public static final RegistryObject<Item> plant_item_mustardwillow =
            item("plant_item_mustardwillow");

    private static RegistryObject<Item> item(String id) {
        // substring only drops the length of "plant_item_" and never checks the prefix. An id
        // shorter than 11 characters throws StringIndexOutOfBoundsException.
        return REG.item(id)
                // The sprite name has a dot after "plant_item": plant_item_tobacco -> plant_item.tobacco.
                .transform(Presets
                        .sprite("hbm:items/plant_item." + id.substring("plant_item_".length())))
                .tab(HbmTab.MATERIALS);
    }

    public static void init() {}
}
