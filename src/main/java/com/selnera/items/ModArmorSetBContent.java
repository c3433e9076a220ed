package com.selnera.items;

import com.selnera.blocks.ModArmorSetBBlocks;
import com.selnera.tileentity.ModArmorSetBBlockEntities;

/**
 * Single entry point that loads the set-B content groups in a fixed order.
 */
public final class ModArmorSetBContent {

    private ModArmorSetBContent() {}

    /**
     * Items are set up before blocks and block entities, and the declarations run last, after the
     * three groups before them.
     */
    public static void init() {
        ModArmorSetItems.init();
        ModArmorSetBBlocks.init();
        ModArmorSetBBlockEntities.init();
        ArmorSetDeclarations.declare();
    }
}
