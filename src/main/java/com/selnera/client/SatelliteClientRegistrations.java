/*
 * Connects satellite features to the client. It registers screens for the sat linker and sat dock
 * menus and sets ItemSatInterface's hook for opening the coordinate screen. It also binds the sat
 * dock block entity renderer and the orbital laser entity renderer. Each method writes only into
 * the sink the caller passes in.
 */
package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.HbmEntityRenderers;
import com.selnera.client.render.SatDockRenderer;
import com.selnera.client.render.entity.RenderOrbitalLaser;
import com.selnera.entity.ModSatelliteEntities;
import com.selnera.inventory.ModSatelliteMenus;
import com.selnera.inventory.gui.GUIMachineSatLinker;
import com.selnera.inventory.gui.GUISatDock;
import com.selnera.inventory.gui.GUIScreenSatCoord;
import com.selnera.items.tool.ItemSatInterface;
import com.selnera.tileentity.ModSatelliteBlockEntities;

/** Satellite screens and renderers. */
public final class SatelliteClientRegistrations {
    private SatelliteClientRegistrations() {
    }

    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(
                ModSatelliteMenus.SATLINKER.get(),
                (menu, inventory, title) -> new GUIMachineSatLinker(menu, inventory, title));
        sink.register(
                ModSatelliteMenus.SAT_DOCK.get(),
                (menu, inventory, title) -> new GUISatDock(menu, inventory, title));
        // Set as a side effect of screen registration. The coordinate screen is built from the
        // player rather than a menu, so until registerScreens runs the hook keeps whatever value
        // ItemSatInterface holds.
        ItemSatInterface.OPEN_SCREEN = player -> net.minecraft.client.Minecraft.getInstance().setScreen(new GUIScreenSatCoord(player));
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        HbmBlockEntityRenderers.regGem(
                sink,
                ModSatelliteBlockEntities.SAT_DOCK.get(),
                SatDockRenderer::new);
    }

    /**
     * Entity renderers use a separate sink from block entity renderers, and the constructor
     * reference is registered directly rather than through regGem.
     */
    public static void registerEntityRenderers(HbmEntityRenderers.Sink sink) {
        sink.register(
                ModSatelliteEntities.ORBITAL_LASER.get(),
                RenderOrbitalLaser::new);
    }
}
