/*
 * Hooks the mod into the platform's two lifecycle phases, first declaring content and then running
 * the steps in registered(). HbmRecipeTables and HbmScripts take part in both phases.
 */
package com.selnera;

import com.selnera.api.data.HbmDataMaps;
import com.selnera.api.script.HbmScripts;
import com.selnera.hazard.Hazards;
import com.selnera.inventory.fluid.FluidProperties;
import com.selnera.inventory.recipes.HbmRecipeTables;
import com.selnera.itempool.ItemPool;
import com.selnera.packet.HbmPackets;
import com.selnera.qmaw.QMAWCatalog;
import com.selnera.tileentity.bomb.TileEntityLaunchPadBase;

import dev.golem.core.platform.ModEntry;

/**
 * Mod entry point: declares the common content at the declare phase and
 * runs the work that needs registered content afterwards.
 */
public class HbmEntry implements ModEntry {

    @Override
    public void declare() {
        // CommonClass.init() runs first, so the attribute caps and the registry bootstrap come
        // before every other declaration.
        CommonClass.init();
        HbmPackets.declare();
        HbmRecipeTables.declare();
        HbmDataMaps.declare();
        QMAWCatalog.declare();
        ItemPool.declare();
        FluidProperties.declare();
        HbmScripts.declare();
    }

    @Override
    public void registered() {
        Hazards.init();
        TileEntityLaunchPadBase.registerLaunchables();
        // Second half of the recipe table setup that declare() started.
        HbmRecipeTables.registered();
        HbmScripts.registered();
    }
}
