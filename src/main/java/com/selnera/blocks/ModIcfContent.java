package com.selnera.blocks;

import com.selnera.inventory.ModIcfMenus;
import com.selnera.items.ModIcfItems;
import com.selnera.tileentity.ModIcfBlockEntities;

/**
 * Initializes the ICF content: blocks, items, block entities and menus.
 */
public final class ModIcfContent {
    private ModIcfContent() {}
    /**
     * Each call loads its class, running that class's static registration.
     */
    public static void init() {
        ModIcfBlocks.init();
        ModIcfItems.init();
        ModIcfBlockEntities.init();
        ModIcfMenus.init();
    }
}
