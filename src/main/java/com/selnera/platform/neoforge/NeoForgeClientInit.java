/*
 * Sets up all client-only behaviour of the mod on NeoForge through one static init that takes the
 * mod event bus. Game events (login, logout and item tooltips) are hooked onto NeoForge's global
 * bus, and loader registration events are hooked onto the mod bus. The shared client installers
 * are called directly in between. Logout clears client state held by three parts, the jetpack, the
 * gun smoke and the hazard-tooltip sync, so none of it carries into the next connection. The class
 * keeps no state and cannot be instantiated; calling init twice would add every listener twice.
 */
package com.selnera.platform.neoforge;

import com.selnera.client.AutogenSprites;
import com.selnera.client.ClientGameTime;
import com.selnera.client.FarView;
import com.selnera.client.FluidSprites;
import com.selnera.client.HbmClientRegistrations;
import com.selnera.client.gun.GunSmokeClient;
import com.selnera.client.jetpack.JetpackGliderItemModelRenderer;
import com.selnera.client.particle.HbmParticleHandlers;
import com.selnera.client.particle.SingularityParticleHandlers;
import com.selnera.client.render.MachineItemModelRenderer;
import com.selnera.client.render.RBMKBlockColumnItemModelRenderer;
import com.selnera.client.render.RBMKColumnItemModelRenderer;
import com.selnera.client.render.weapon.GunItemModel;
import com.selnera.handler.JetpackHandler;
import com.selnera.neoforge.client.ContainedHazardTooltipSync;
import com.selnera.neoforge.client.NeoForgeAssemblyMarkers;
import com.selnera.packet.HbmPackets;

import dev.golem.core.Ids;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class NeoForgeClientInit {

    private NeoForgeClientInit() {}

    /**
     * Install every client-side registration.
     * Mod-bus listeners are added to {@code modBus}; game-bus listeners are
     * wired directly through {@link NeoForge#EVENT_BUS}.
     */
    public static void init(IEventBus modBus) {
        // Handlers for messages the server sends to the client are bound before any of the event
        // listeners below are added.
        HbmPackets.registerClientHandlers();
        // Jetpack client state is cleared on every logout so a new server session starts without
        // it.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> JetpackHandler.clearClientState());
        // Reset the gun-smoke client state on disconnect.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> GunSmokeClient.onDisconnect());
        // The far-view distance in force is announced on login; later changes are sent as they come.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingIn e) -> FarView.joined());
        // A storage stack's tooltip asks the server for its contents' hazards, each storage once
        // until logout.
        NeoForge.EVENT_BUS.addListener((ItemTooltipEvent e) -> ContainedHazardTooltipSync.request(e.getItemStack()));
        // Pairs with the tooltip request above: clearing on logout lets each storage ask the
        // server again after the player reconnects.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> ContainedHazardTooltipSync.reset());
        NeoForgeAssemblyMarkers.register();
        HbmParticleHandlers.register();
        SingularityParticleHandlers.register();

        // These installers are called right away during construction; unlike the listeners around
        // them, they do not wait for an event to fire.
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
        // Each HUD element the shared code offers, as an id and a renderer, becomes a GUI layer
        // named hbm:<id> that is drawn above all other layers. The layer's second argument (dt) is
        // dropped because the shared renderer takes only the graphics context.
        modBus.addListener((RegisterGuiLayersEvent e) ->
                HbmClientRegistrations.registerHud((id, r) ->
                        e.registerAboveAll(Ids.of("hbm", id),
                                (graphics, dt) -> r.accept(graphics))));
        HbmClientRegistrations.installScreensAndRenderers();
        HbmClientRegistrations.registerBlockColors();

        // Special model renderers.
        modBus.addListener((RegisterSpecialModelRendererEvent e) -> {
            e.register(MachineItemModelRenderer.ID, MachineItemModelRenderer.Unbaked.MAP_CODEC);
            e.register(JetpackGliderItemModelRenderer.ID, JetpackGliderItemModelRenderer.Unbaked.MAP_CODEC);
        });
        // Each special renderer links an id, which item model definitions refer to, with the codec
        // that reads its unbaked form.
        modBus.addListener((RegisterSpecialModelRendererEvent e) -> e.register(
            RBMKColumnItemModelRenderer.ID, RBMKColumnItemModelRenderer.Unbaked.MAP_CODEC));
        // Per-block RBMK column item-models.
        modBus.addListener((RegisterSpecialModelRendererEvent e) -> e.register(
            RBMKBlockColumnItemModelRenderer.ID, RBMKBlockColumnItemModelRenderer.Unbaked.MAP_CODEC));
        // Gun item-model, registered under "hbm:gun".
        modBus.addListener((RegisterSpecialModelRendererEvent e) ->
                e.register(Ids.of("hbm", "gun"), GunItemModel.Unbaked.MAP_CODEC));
        // Custom item variant of the machine item-model renderer.
        modBus.addListener((RegisterSpecialModelRendererEvent e) ->
                e.register(MachineItemModelRenderer.CustomItem.ID,
                           MachineItemModelRenderer.CustomItem.Unbaked.MAP_CODEC));
        modBus.addListener((RegisterSpecialModelRendererEvent e) ->
                e.register(MachineItemModelRenderer.ID, MachineItemModelRenderer.Unbaked.MAP_CODEC));
        modBus.addListener((RegisterSpecialModelRendererEvent e) ->
                e.register(JetpackGliderItemModelRenderer.ID, JetpackGliderItemModelRenderer.Unbaked.MAP_CODEC));
    }
}
