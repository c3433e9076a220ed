/*
 * Registers the pneumatic system's client pieces: six menu types mapped to their screens, one
 * renderer for the pipe anchor block entity, and the client handler for storage-access sync
 * packets.
 */
package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderPipeAnchor;
import com.selnera.inventory.ModPneumaticMenus;
import com.selnera.inventory.gui.GUIPneumoStorageAccess;
import com.selnera.inventory.gui.GUIPneumoStorageClutter;
import com.selnera.inventory.gui.GUIPneumoStorageExporter;
import com.selnera.inventory.gui.GUIPneumoStorageImporter;
import com.selnera.inventory.gui.GUIPneumoStorageMono;
import com.selnera.inventory.gui.GUIPneumoTube;
import com.selnera.packet.PneumoAccessSyncPayload;
import com.selnera.tileentity.ModPneumaticBlockEntities;

import dev.golem.core.net.GolemNetwork;

/** Pneumatic-tube menu screens, anchor-pipe rendering and client packet handlers. */
public final class PneumaticClientRegistrations {
    private PneumaticClientRegistrations() {
    }

    /**
     * Each factory turns the menu, inventory and title from the sink into the matching pneumatic
     * screen.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModPneumaticMenus.PNEUMATIC_TUBE.get(),
                (menu, inv, title) -> new GUIPneumoTube(menu, inv, title));
        sink.register(ModPneumaticMenus.PNEUMATIC_STORAGE_ACCESS.get(),
                (menu, inv, title) -> new GUIPneumoStorageAccess(menu, inv, title));
        sink.register(ModPneumaticMenus.PNEUMATIC_STORAGE_CLUTTER.get(),
                (menu, inv, title) -> new GUIPneumoStorageClutter(menu, inv, title));
        sink.register(ModPneumaticMenus.PNEUMATIC_STORAGE_MONO.get(),
                (menu, inv, title) -> new GUIPneumoStorageMono(menu, inv, title));
        sink.register(ModPneumaticMenus.PNEUMATIC_STORAGE_IMPORTER.get(),
                (menu, inv, title) -> new GUIPneumoStorageImporter(menu, inv, title));
        sink.register(ModPneumaticMenus.PNEUMATIC_STORAGE_EXPORTER.get(),
                (menu, inv, title) -> new GUIPneumoStorageExporter(menu, inv, title));
    }

    /**
     * A lambda is needed here because the anchor renderer is built with the name string
     * pipe_anchor_pneumatic rather than through a plain constructor reference.
     */
    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        HbmBlockEntityRenderers.regGem(sink,
                ModPneumaticBlockEntities.PNEUMATIC_PIPE_ANCHOR.get(),
                () -> new RenderPipeAnchor<>("pipe_anchor_pneumatic"));
    }

    /**
     * Registers PneumoAccessSyncPayload for the server-to-client direction, decoded with its CODEC
     * and passed to handleClient when it arrives.
     */
    public static void registerPacketHandlers() {
        GolemNetwork.registerPlayToClient(PneumoAccessSyncPayload.CODEC,
                PneumoAccessSyncPayload::handleClient);
    }
}
