package com.selnera.blocks;

import com.selnera.inventory.ModCustomMissileMenus;
import com.selnera.items.ModCustomMissileItems;
import com.selnera.tileentity.ModCustomMissileBlockEntities;

/**
 * Custom missile bundle root: initializes the items ({@link ModCustomMissileItems}),
 * blocks ({@link ModCustomMissileBlocks}), block entities and menus, then runs
 * the custom missile declarations.
 */
public final class ModCustomMissileContent {

    private ModCustomMissileContent() {
    }

    public static void init() {
        // Items load before blocks here, and missile declarations run last, after all content is
        // registered.
        ModCustomMissileItems.init();
        ModCustomMissileBlocks.init();
        ModCustomMissileBlockEntities.init();
        ModCustomMissileMenus.init();
        CustomMissileDeclarations.declare();
    }
}
