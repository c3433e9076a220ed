/*
 * Registers the power-generation client pieces: the siren's screen, renderers for four block
 * entity types, and the client handler for siren packets.
 */
package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderChungus;
import com.selnera.client.render.RenderHephaestus;
import com.selnera.client.render.RenderIGenerator;
import com.selnera.client.render.RenderLPW2;
import com.selnera.client.render.SirenClient;
import com.selnera.inventory.ModPowerGenMenus;
import com.selnera.inventory.gui.GUIMachineSiren;
import com.selnera.packet.SirenPayload;
import com.selnera.tileentity.ModPowerGenBlockEntities;

import dev.golem.core.net.GolemNetwork;

/** Hosts the power-generation menu screens, block entity renderers and siren packet handler. */
public final class PowerGenClientRegistrations {
    private PowerGenClientRegistrations() {
    }

    /**
     * Only the siren menu has a screen here; the factory builds it from the menu, inventory and
     * title.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModPowerGenMenus.SIREN.get(),
                (menu, inv, title) -> new GUIMachineSiren(menu, inv, title));
    }

    /**
     * Each entry pairs a block entity type with its renderer's constructor reference.
     */
    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        HbmBlockEntityRenderers.regGem(sink,
                ModPowerGenBlockEntities.CHUNGUS.get(), RenderChungus::new);
        HbmBlockEntityRenderers.regGem(sink,
                ModPowerGenBlockEntities.LPW2.get(), RenderLPW2::new);
        HbmBlockEntityRenderers.regGem(sink,
                ModPowerGenBlockEntities.HEPHAESTUS.get(), RenderHephaestus::new);
        HbmBlockEntityRenderers.regGem(sink,
                ModPowerGenBlockEntities.INDUSTRIAL_GENERATOR.get(), RenderIGenerator::new);
    }

    /**
     * Decodes incoming SirenPayload packets with its CODEC and passes them to SirenClient.handle.
     */
    public static void registerPacketHandlers() {
        GolemNetwork.registerPlayToClient(SirenPayload.CODEC, SirenClient::handle);
    }
}
