/*
 * Sets up the client side on Fabric. It first registers packet handlers and connection listeners
 * that reset or announce per-session state, then binds the particle handlers and flushes
 * GolemNetwork client registrations. After that it installs renderers, sprites, tints, keybinds,
 * HUD layers and screens, and finally adds a tooltip hook that colours tooltips and appends hazard
 * info.
 */
package com.selnera.platform.fabric;

import com.selnera.client.AutogenSprites;
import com.selnera.client.ClientGameTime;
import com.selnera.client.FarView;
import com.selnera.client.FluidSprites;
import com.selnera.client.HbmClientRegistrations;
import com.selnera.client.gun.GunSmokeClient;
import com.selnera.client.particle.HbmParticleHandlers;
import com.selnera.client.particle.SingularityParticleHandlers;
import com.selnera.handler.JetpackHandler;
import com.selnera.hazard.HazardSystem;
import com.selnera.packet.HbmPackets;
import com.selnera.util.TooltipColours;

import dev.golem.core.client.Hud;
import dev.golem.core.client.Tooltips;
import dev.golem.core.net.GolemNetwork;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;

/**
 * Fabric client entrypoint.
 */
public class FabricClientInit implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        HbmPackets.registerClientHandlers();

        // Disconnect clears client-side static state that must not survive into the next session.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> JetpackHandler.clearClientState());
        // Both disconnect listeners run on each disconnect, in the order they are registered here.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> GunSmokeClient.onDisconnect());
        // The far-view distance in force is announced on join; later changes are sent as they come.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> FarView.joined());

        // Particle effect handlers
        HbmParticleHandlers.register();
        // Both particle handler sets are bound before the flush below, so any registrations they
        // make are ready by then.
        SingularityParticleHandlers.register();

        // Placed after the packet and particle-handler setup above, so whatever those calls queued
        // with GolemNetwork is part of this flush.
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
        // Each HUD renderer is appended under the "hbm" group with its id; renderer::accept turns
        // the supplied renderer into the callback that Hud.addLast expects.
        HbmClientRegistrations.registerHud((id, renderer) -> Hud.addLast("hbm", id, renderer::accept));
        HbmClientRegistrations.installScreensAndRenderers();
        HbmClientRegistrations.registerBlockColors();
        // For each tooltip, colours are applied first and hazard lines are then appended, so
        // hazard info always comes after the coloured lines.
        Tooltips.onItemTooltip((stack, lines) -> {
            TooltipColours.apply(stack, lines);
            // Hazard info is appended to the item's tooltip.
            HazardSystem.addHazardInfo(stack, Minecraft.getInstance().player, lines);
        });
    }
}
