package com.selnera.blocks;

import com.selnera.inventory.ModProductionMenus;
import com.selnera.sound.ModProductionSounds;
import com.selnera.tileentity.ModProductionBlockEntities;

/** Entrypoint for this module's blocks, block entities, menus and sounds. */
public final class ModProductionContent {

    private ModProductionContent() {}

    public static void init() {
        // Blocks load first, then block entities, menus and sounds.
        ModProductionBlocks.init();
        ModProductionBlockEntities.init();
        ModProductionMenus.init();
        ModProductionSounds.init();
    }
}
