package com.selnera.blocks;

import com.selnera.inventory.ModRadarUtilityMenus;
import com.selnera.items.ModRadarUtilityItems;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;
import com.selnera.tileentity.machine.TileEntityMachineRadarNT;

import dev.golem.core.platform.Lifecycle;

/**
 * One call stands up the radar block slice: registries, declarations, the radar's
 * entity classes and converters, and the server-tick consumer.
 */
public final class ModRadarUtilityContent {

    /**
     * Static entry point only.
     */
    private ModRadarUtilityContent() {}

    public static void init() {
        // Registries load before the declarations and radar hooks that depend on them.
        ModRadarUtilityBlocks.init();
        ModRadarUtilityItems.init();
        ModRadarUtilityBlockEntities.init();
        ModRadarUtilityMenus.init();
        RadarUtilityDeclarations.declare();
        TileEntityMachineRadarNT.registerEntityClasses();
        TileEntityMachineRadarNT.registerConverters();
        Lifecycle.onServerTick(TileEntityMachineRadarNT::updateSystem);
        // Clears the static matching-entity set when the server stops so entries do not carry over
        // into the next server started in the same process.
        Lifecycle.onServerStopping(server -> TileEntityMachineRadarNT.matchingEntities.clear());
    }
}
