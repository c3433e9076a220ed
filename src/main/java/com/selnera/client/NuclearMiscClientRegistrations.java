/*
 * Hands the caller's sinks the nuclear-machine screens and renderers: four menu types each map to
 * a constructor of their screen, and three block entity types map to renderer constructors, with
 * reactor control getting a screen only.
 */
package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderBreeder;
import com.selnera.client.render.RenderRadiolysis;
import com.selnera.client.render.RenderSmallReactor;
import com.selnera.inventory.ModNuclearMiscMenus;
import com.selnera.inventory.gui.GUIMachineReactorBreeding;
import com.selnera.inventory.gui.GUIRadiolysis;
import com.selnera.inventory.gui.GUIReactorControl;
import com.selnera.inventory.gui.GUIReactorResearch;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;

/** Hosts the nuclear menu screens and block entity renderers registration. */
public final class NuclearMiscClientRegistrations {
    private NuclearMiscClientRegistrations() {
    }

    /**
     * Each lambda builds the matching screen from the menu, player inventory and title that the
     * sink supplies.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModNuclearMiscMenus.RADIOLYSIS.get(),
                (menu, inv, title) -> new GUIRadiolysis(menu, inv, title));
        sink.register(ModNuclearMiscMenus.REACTOR_BREEDING.get(),
                (menu, inv, title) -> new GUIMachineReactorBreeding(menu, inv, title));
        sink.register(ModNuclearMiscMenus.REACTOR_RESEARCH.get(),
                (menu, inv, title) -> new GUIReactorResearch(menu, inv, title));
        sink.register(ModNuclearMiscMenus.REACTOR_CONTROL.get(),
                (menu, inv, title) -> new GUIReactorControl(menu, inv, title));
    }

    /**
     * regGem takes the sink, a block entity type and a constructor reference from which that
     * type's renderer is built.
     */
    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        HbmBlockEntityRenderers.regGem(sink, ModNuclearMiscBlockEntities.RADIOLYSIS.get(), RenderRadiolysis::new);
        HbmBlockEntityRenderers.regGem(sink, ModNuclearMiscBlockEntities.REACTOR_BREEDING.get(), RenderBreeder::new);
        HbmBlockEntityRenderers.regGem(sink, ModNuclearMiscBlockEntities.REACTOR_RESEARCH.get(), RenderSmallReactor::new);
    }
}
