package com.selnera.blocks;

import com.selnera.blocks.generic.BlockPedestal;
import com.selnera.inventory.ModDungeonMenus;
import com.selnera.items.ModDungeonItems;
import com.selnera.tileentity.ModDungeonBlockEntities;

import dev.golem.core.platform.Lifecycle;

import net.minecraft.server.level.ServerLevel;

/**
 * Single façade for everything that is a dungeon piece: blocks, items, block
 * entities, menus, paired with their server declarations in
 * {@link DungeonDeclarations}. Mirrors {@link ModDroneContent}.
 */
public final class ModDungeonContent {

    private ModDungeonContent() {
    }

    public static void init() {
        ModDungeonBlocks.init();
        ModDungeonItems.init();
        ModDungeonBlockEntities.init();
        ModDungeonMenus.init();
        DungeonDeclarations.declare();
        // The pedestal's static entries are checked every server tick, per
        // dimension, and cleared when the server stops.
        Lifecycle.onServerTick(server -> {
            for (ServerLevel level : server.getAllLevels()) {
                // Each level is checked with its own dimension key and game time, so entries from
                // one dimension are timed against that dimension's clock.
                BlockPedestal.checkPedestalEntries(level.dimension(), level.getGameTime());
            }
        });
        // Entries are static and would otherwise carry over into the next server started in the
        // same process.
        Lifecycle.onServerStopping(server -> BlockPedestal.pedestalEntries.clear());
    }
}
