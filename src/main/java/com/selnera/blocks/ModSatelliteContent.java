/*
 * Initialises the four satellite registration classes, then runs the declarations, then hooks the
 * satellite systems to every server tick and registers the satellite command with the server.
 */
package com.selnera.blocks;

import com.selnera.commands.CommandSatellites;
import com.selnera.entity.ModSatelliteEntities;
import com.selnera.inventory.ModSatelliteMenus;
import com.selnera.saveddata.satellites.SatelliteSystems;
import com.selnera.tileentity.ModSatelliteBlockEntities;

import dev.golem.core.command.CompatCommands;
import dev.golem.core.platform.Lifecycle;

/** One call stands up the satellite slice, including its server tick and command. */
public final class ModSatelliteContent {

    private ModSatelliteContent() {}

    public static void init() {
        // ModSatelliteBlocks.init has an empty body, so this call just loads that class and its
        // blocks and items get declared.
        ModSatelliteBlocks.init();
        ModSatelliteBlockEntities.init();
        ModSatelliteMenus.init();
        ModSatelliteEntities.init();
        SatelliteDeclarations.declare();
        Lifecycle.onServerTick(SatelliteSystems::tickServer);
        CompatCommands.server(CommandSatellites::register);
    }
}
