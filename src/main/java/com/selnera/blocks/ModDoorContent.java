package com.selnera.blocks;

import com.selnera.sound.ModDoorSounds;
import com.selnera.tileentity.ModDoorBlockEntities;

/**
 * Single entry point that loads the door content in a fixed order.
 */
public final class ModDoorContent {
    private ModDoorContent() {}

    /**
     * Registers the door sound events, door blocks and door block entities.
     */
    public static void init() {
        // Sounds go first because the door block set type reads the door sound event when
        // ModDoorBlocks initialises.
        ModDoorSounds.init();
        ModDoorBlocks.init();
        ModDoorBlockEntities.init();
    }
}
