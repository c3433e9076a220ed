/*
 * On common setup, installs the sub-level integration, but only when a mod with id sable is
 * loaded.
 */
package com.selnera.compat.sable;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(modid = "hbm")
public final class HbmSable {

    private HbmSable() {}

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {

        if (ModList.get().isLoaded("sable")) HbmSableIntegration.setup();
    }
}
