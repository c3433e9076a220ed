/*
 * Connects the radar, force-field and Soyuz capsule machines to the client. registerScreens maps
 * three menu types to screen constructors and also sets the hook MachineRadar uses to open its
 * radar view. registerRenderers binds six block entity types to their renderers through
 * HbmBlockEntityRenderers.regGem. Both methods write only into the sink the caller passes in. Each
 * .get() reads the registered menu or block entity type at the moment the method runs.
 */
package com.selnera.client;

import com.selnera.blocks.machine.MachineRadar;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderCapsule;
import com.selnera.client.render.RenderMachineForceField;
import com.selnera.client.render.RenderOrbus;
import com.selnera.client.render.RenderRadar;
import com.selnera.client.render.RenderRadarLarge;
import com.selnera.client.render.RenderRadarScreen;
import com.selnera.inventory.ModRadarUtilityMenus;
import com.selnera.inventory.gui.GUIForceField;
import com.selnera.inventory.gui.GUIMachineRadarNT;
import com.selnera.inventory.gui.GUIMachineRadarNTSlots;
import com.selnera.inventory.gui.GUISoyuzCapsule;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;

/** Radar/utility machine screens and renderers. */
public final class RadarUtilityClientRegistrations {
    private RadarUtilityClientRegistrations() {
    }

    /**
     * The menu-backed radar uses the Slots variant of the screen. Each lambda passes the menu,
     * player inventory and title straight to the constructor.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(
                ModRadarUtilityMenus.RADAR.get(),
                (menu, inventory, title) -> new GUIMachineRadarNTSlots(menu, inventory, title));
        sink.register(
                ModRadarUtilityMenus.FORCEFIELD.get(),
                (menu, inventory, title) -> new GUIForceField(menu, inventory, title));
        sink.register(
                ModRadarUtilityMenus.SOYUZ_CAPSULE.get(),
                (menu, inventory, title) -> new GUISoyuzCapsule(menu, inventory, title));

        // This is a side effect of screen registration, so the hook points at GUIMachineRadarNT
        // only after registerScreens has run. Unlike the three screens above, this screen is built
        // from the radar object itself rather than from a menu.
        MachineRadar.OPEN_SCREEN = radar -> net.minecraft.client.Minecraft.getInstance().setScreen(new GUIMachineRadarNT(radar));
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        HbmBlockEntityRenderers.regGem(
                sink,
                ModRadarUtilityBlockEntities.RADAR.get(),
                RenderRadar::new);
        HbmBlockEntityRenderers.regGem(
                sink,
                ModRadarUtilityBlockEntities.RADAR_LARGE.get(),
                RenderRadarLarge::new);
        HbmBlockEntityRenderers.regGem(
                sink,
                ModRadarUtilityBlockEntities.RADAR_SCREEN.get(),
                RenderRadarScreen::new);
        HbmBlockEntityRenderers.regGem(
                sink,
                ModRadarUtilityBlockEntities.FORCEFIELD.get(),
                RenderMachineForceField::new);
        HbmBlockEntityRenderers.regGem(
                sink,
                ModRadarUtilityBlockEntities.ORBUS.get(),
                RenderOrbus::new);
        HbmBlockEntityRenderers.regGem(
                sink,
                ModRadarUtilityBlockEntities.SOYUZ_CAPSULE.get(),
                RenderCapsule::new);
    }
}
