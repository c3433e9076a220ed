package com.selnera.items;

import com.selnera.blocks.ModArmorSetBlocks;
import com.selnera.tileentity.ModArmorSetBlockEntities;

/**
 * Entry point for registering the armor set content. It loads the content groups in a fixed
 * order.
 */
public final class ModArmorSetContent {

    private ModArmorSetContent() {}

    /**
     * Items are set up before blocks and block entities, and the declarations run last, after the
     * three groups before them.
     */
    public static void init() {
        ModArmorSetItems.init();
        ModArmorSetBlocks.init();
        ModArmorSetBlockEntities.init();
        ArmorSetDeclarations.declare();
    }
}
