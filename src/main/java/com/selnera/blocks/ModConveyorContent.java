package com.selnera.blocks;

import com.selnera.inventory.ModConveyorMenus;
import com.selnera.items.ModConveyorItems;
import com.selnera.tileentity.ModConveyorBlockEntities;

/**
 * Initializes the conveyor-domain registries: blocks, items, block entities and menus.
 */
public final class ModConveyorContent {

    /**
     * Holder of static methods only; it is never instantiated.
     */
    private ModConveyorContent() {}

    /** Touch the domain registries (runs their static initializers) to wire conveyors. */
    public static void init() {
        // Each call only forces its class to load, which runs that registry's static initializers;
        // the order matches the bombs domain.
        ModConveyorBlocks.init();
        ModConveyorItems.init();
        ModConveyorBlockEntities.init();
        ModConveyorMenus.init();
    }
}
