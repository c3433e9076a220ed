package com.selnera.blocks;

import com.selnera.inventory.ModPowerGenMenus;
import com.selnera.items.ModPowerGenItems;
import com.selnera.packet.SirenPayload;
import com.selnera.sound.ModPowerGenSounds;
import com.selnera.tileentity.ModPowerGenBlockEntities;

import dev.golem.core.net.GolemNetwork;

/**
 * Facade for the power-generation content: its blocks, items, block
 * entities, menus and sounds. {@link #init} is the single entry point.
 */
public final class ModPowerGenContent {

    /**
     * Only the static members matter; the class is never instantiated.
     */
    private ModPowerGenContent() {}

    /** Initializes the power-generation registrations and payloads. */
    public static void init() {
        // Blocks load first so the block entity and menu classes that follow can see the block
        // fields.
        ModPowerGenBlocks.init();
        ModPowerGenItems.init();
        ModPowerGenBlockEntities.init();
        ModPowerGenMenus.init();
        // Sounds are loaded last; the siren payload below is declared after all of them.
        ModPowerGenSounds.init();
        // Client-bound payload for the siren.
        GolemNetwork.declarePlayToClient(SirenPayload.CODEC);
    }
}
