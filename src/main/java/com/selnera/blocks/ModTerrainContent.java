package com.selnera.blocks;

import com.selnera.items.ModTerrainItems;
import com.selnera.tileentity.ModTerrainBlockEntities;

/**
 * Root of the terrain content: blocks, items, block entities and declarations.
 */
public final class ModTerrainContent {

    private ModTerrainContent() {
    }

    /**
     * Blocks come before items and block entities that refer to them; declarations run last.
     */
    public static void init() {
        ModTerrainBlocks.init();
        ModTerrainItems.init();
        ModTerrainBlockEntities.init();
        TerrainDeclarations.declare();
    }
}
