/*
 * Declares three single-stack wand items with handheld models in the CONSUMABLES creative tab,
 * against a deferred item register in the hbm namespace.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.tool.ItemWand;
import com.selnera.items.tool.ItemWandD;
import com.selnera.items.tool.ItemWandS;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/**
 * The wand items.
 */
public final class ModWandItems {

    private ModWandItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * The field is named wand but its registry id is wand_k, and its model names hbm:items/wand
     * explicitly while the other two wands take the preset default.
     */
    public static final RegistryObject<ItemWand>
            wand   = REG.item("wand_k", ItemWand::new, p -> p.stacksTo(1))
                         .transform(Presets.handheld("hbm:items/wand")).tab(HbmTab.CONSUMABLES);
    public static final RegistryObject<ItemWandS>
            wand_s = REG.item("wand_s", ItemWandS::new, p -> p.stacksTo(1))
                         .transform(Presets.handheld()).tab(HbmTab.CONSUMABLES);
    public static final RegistryObject<ItemWandD>
            wand_d = REG.item("wand_d", ItemWandD::new, p -> p.stacksTo(1))
                         .transform(Presets.handheld()).tab(HbmTab.CONSUMABLES);

    /**
     * Calling this first initializes the class, so the wand fields exist before
     * WandDeclarations.declare() runs.
     */
    public static void init() {
        WandDeclarations.declare();
    }
}
