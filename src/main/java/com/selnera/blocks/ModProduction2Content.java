package com.selnera.blocks;

import com.selnera.inventory.ModProductionMenus;
import com.selnera.sound.ModProductionSounds;
import com.selnera.tileentity.ModProductionBlockEntities;

/** Entrypoint for this module's blocks, block entities, menus and sounds. */
public final class ModProduction2Content {

    private ModProduction2Content() {}

    /**
     * Loads each registry class in turn, with blocks first, then block entities, menus and sounds.
     */
    public static void init() {
        ModProductionBlocks.init();
        ModProductionBlockEntities.init();
        ModProductionMenus.init();
        ModProductionSounds.init();
    }
}
