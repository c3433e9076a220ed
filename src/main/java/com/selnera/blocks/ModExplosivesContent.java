package com.selnera.blocks;

import com.selnera.inventory.ModExplosivesMenus;
import com.selnera.items.ModExplosivesItems;
import com.selnera.tileentity.ModExplosivesBlockEntities;

/**
 * Bootstraps the explosives content: touches the registration classes so
 * their deferred registrations are queued, in the order blocks, items,
 * block entities, menus.
 */
public final class ModExplosivesContent {

    /**
     * Only holds the bootstrap call; never instantiated.
     */
    private ModExplosivesContent() {
    }

    /** Touches the registration classes so their DeferredRegisters queue. */
    public static void init() {
        // Each init() forces its class to initialize, which queues that class's entries. Keep the
        // order: blocks, items, block entities, menus.
        ModExplosivesBlocks.init();
        ModExplosivesItems.init();
        ModExplosivesBlockEntities.init();
        ModExplosivesMenus.init();
    }
}
