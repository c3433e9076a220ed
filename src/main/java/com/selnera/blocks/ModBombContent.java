package com.selnera.blocks;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.inventory.ModBombMenus;
import com.selnera.items.ModBombs2Items;
import com.selnera.tileentity.ModBombBlockEntities;

/**
 * Initializes the bomb-domain registries: blocks, items, block entities and menus.
 */
public final class ModBombContent {

    /**
     * Holder of static methods only; it is never instantiated.
     */
    private ModBombContent() {}

    /** Touch the domain registries (runs their static initializers) to wire bombs. */
    public static void init() {
        // Each call only forces its class to load; the calls are kept in the same blocks, items,
        // block entities, menus order as the other domains.
        ModBombBlocks.init();  // nuke/thermo/frozen blocks + block items
        ModBombs2Items.init();
        ModBombBlockEntities.init();
        ModBombMenus.init();
    }
}
