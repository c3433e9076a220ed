package com.selnera.items;

import com.selnera.blocks.ModArmorSetBBlocks;
import com.selnera.tileentity.ModArmorSetBBlockEntities;

/**
 * Entry point for registering the armor set content. It loads the content groups, set B's
 * included, in a fixed order.
 */
public final class ModArmorSetContent {

    private ModArmorSetContent() {}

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
