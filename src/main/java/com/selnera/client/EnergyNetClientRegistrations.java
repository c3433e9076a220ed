/*
 * Connects the energy-network blocks to client code. registerScreens registers no menu factory.
 * Instead it sets the static OPEN_SCREEN hook on BlockNetworkSeparator, so the separator can open
 * a GUIDiode through the Minecraft client. registerRenderers hands one renderer supplier per
 * energy-network block entity type to regGem, including a generic OBJ model renderer for the
 * separator. registerHud adds the wiring readout under a string id.
 */
package com.selnera.client;

import com.selnera.blocks.network.BlockNetworkSeparator;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderCableDiode;
import com.selnera.client.render.RenderConnector;
import com.selnera.client.render.RenderHEVBattery;
import com.selnera.client.render.RenderPylon;
import com.selnera.client.render.RenderPylonLarge;
import com.selnera.client.render.RenderPylonMedium;
import com.selnera.client.render.RenderSubstation;
import com.selnera.client.render.RenderTesla;
import com.selnera.client.render.WiringHudOverlay;
import com.selnera.inventory.gui.GUIDiode;
import com.selnera.tileentity.ModEnergyNetBlockEntities;

import dev.golem.core.Ids;

/**
 * Energy network client side: separator screen, pylon/connector/tesla/separator
 * renderers and the wiring HUD readout.
 */
public final class EnergyNetClientRegistrations {
    private EnergyNetClientRegistrations() {
    }

    /**
     * The sink parameter is unused here. Each call overwrites the separator's hook, and before the
     * first call the hook holds whatever BlockNetworkSeparator itself assigns.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {

        // The separator block opens its screen through this client-side hook.
        BlockNetworkSeparator.OPEN_SCREEN = te -> net.minecraft.client.Minecraft.getInstance().setScreen(new GUIDiode(te));

    }

    /**
     * No entry here depends on another. Each call binds one block entity type to one renderer
     * supplier, so the order can change freely.
     */
    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {

        // --- Pylons ---------------------------------------------------------------
        HbmBlockEntityRenderers.regGem(sink, ModEnergyNetBlockEntities.PYLON.get(), RenderPylon::new);
        HbmBlockEntityRenderers.regGem(sink, ModEnergyNetBlockEntities.PYLON_MEDIUM.get(), RenderPylonMedium::new);
        HbmBlockEntityRenderers.regGem(sink, ModEnergyNetBlockEntities.PYLON_LARGE.get(), RenderPylonLarge::new);

        // --- Substation -----------------------------------------------------------
        HbmBlockEntityRenderers.regGem(sink, ModEnergyNetBlockEntities.SUBSTATION.get(), RenderSubstation::new);

        // --- Connectors: normal and super variant ---------------------------------
        HbmBlockEntityRenderers.regGem(sink, ModEnergyNetBlockEntities.CONNECTOR.get(), () -> new RenderConnector<>(false));
        // Both connector types share one renderer class, and the boolean constructor argument
        // selects the super variant.
        HbmBlockEntityRenderers.regGem(sink, ModEnergyNetBlockEntities.CONNECTOR_SUPER.get(), () -> new RenderConnector<>(true));

        // --- Cable diode and HEV battery ------------------------------------------
        HbmBlockEntityRenderers.regGem(sink, ModEnergyNetBlockEntities.CABLE_DIODE.get(), RenderCableDiode::new);
        HbmBlockEntityRenderers.regGem(sink, ModEnergyNetBlockEntities.HEV_BATTERY.get(), RenderHEVBattery::new);

        // --- Tesla ----------------------------------------------------------------
        HbmBlockEntityRenderers.regGem(sink, ModEnergyNetBlockEntities.TESLA.get(), RenderTesla::new);

        // --- Network separator: OBJ model rotated 90 degrees ----------------------
        HbmBlockEntityRenderers.regGem(sink, ModEnergyNetBlockEntities.NETWORK_SEPARATOR.get(),
                () -> new com.selnera.client.render.MachineObjRenderer<>(90f, 1f,
                        new com.selnera.client.render.MachineObjRenderer.ModelDef(
                                Ids.of("hbm", "models/network/network_separator.obj"),
                                Ids.of("hbm", "textures/models/network/network_separator.png"))));
    }

    public static void registerHud(HbmClientRegistrations.HudSink sink) {

        // The method reference goes to the HUD sink under the id wiring_readout, so its signature
        // has to match the callback type the sink expects.
        sink.register("wiring_readout", WiringHudOverlay::render);
    }
}
