/*
 * Sets up the mod's client side under Forge, and runs only when the mod constructor finds the
 * client dist. It registers packet handlers, particles, sprites, keybinds, tints, renderers and
 * screens directly. It adds logout and login listeners to the game bus, and reload-listener and
 * HUD-overlay registration to the mod bus, which fire later. The network client context supplier
 * is installed just before queued client registrations are flushed.
 */
package com.selnera.platform.forge;

import com.selnera.client.AutogenSprites;
import com.selnera.client.ClientGameTime;
import com.selnera.client.FarView;
import com.selnera.client.FluidSprites;
import com.selnera.client.HbmClientRegistrations;
import com.selnera.client.gun.GunSmokeClient;
import com.selnera.client.particle.HbmParticleHandlers;
import com.selnera.client.particle.SingularityParticleHandlers;
import com.selnera.client.render.MachineItemModels;
import com.selnera.client.render.MachineItemRenderers;
import com.selnera.handler.JetpackHandler;
import com.selnera.packet.HbmPackets;

import dev.golem.core.client.Hud;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.render.ForgeItemRenderers;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Holds only static setup, so the constructor is private.
 */
final class ForgeClientInit {
    private ForgeClientInit() {
    }

    static void init(IEventBus modBus) {
        HbmPackets.registerClientHandlers();
        // Two separate logout listeners: one clears jetpack client state, the other tells the gun
        // smoke client of the disconnect.
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> JetpackHandler.clearClientState());
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> GunSmokeClient.onDisconnect());
        // The far-view distance in force is announced on login; later changes are sent as they come.
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingIn e) -> FarView.joined());
        HbmParticleHandlers.register();
        SingularityParticleHandlers.register();
        // Builds a fresh context on every call, so it carries whatever level and player the client
        // holds at that moment; both are null outside a world.
        GolemNetwork.setClientContextSupplier(() -> new GolemNetwork.ClientContext(Minecraft.getInstance().level, Minecraft.getInstance().player));
        GolemNetwork.flushClientRegistrations();
        ClientGameTime.install();
        AutogenSprites.install();
        FluidSprites.install();
        HbmClientRegistrations.installDebugLines();
        HbmClientRegistrations.installTints();
        HbmClientRegistrations.installItemModelProperties();
        HbmClientRegistrations.installKeybinds();
        HbmClientRegistrations.installGunAnimations();
        HbmClientRegistrations.installEntityEffects();
        HbmClientRegistrations.installArmorLayers();
        ForgeItemRenderers.install(MachineItemRenderers::render);
        // The cast turns the method reference into a single-stage reload listener, so machine item
        // models reload whenever client resources reload.
        modBus.addListener((RegisterClientReloadListenersEvent event) ->
                event.registerReloadListener((ResourceManagerReloadListener) MachineItemModels::reload));
        HbmClientRegistrations.registerBlockColors();
        HbmClientRegistrations.installScreensAndRenderers();
        // Each HUD id and renderer that registerHud reports is added above all vanilla overlays.
        // Forge's gui, partial tick and screen size are ignored, and only the graphics reach
        // Hud.draw.
        modBus.addListener((RegisterGuiOverlaysEvent event) ->
                HbmClientRegistrations.registerHud((id, render) -> event.registerAboveAll(id,
                        (ForgeGui gui, GuiGraphics g, float partialTick, int w, int h) -> Hud.draw(g, render::accept))));
    }
}
