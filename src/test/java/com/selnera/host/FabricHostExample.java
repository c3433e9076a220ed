package com.selnera.host;

import com.selnera.api.energymk2.EnergyCaps;
import com.selnera.handler.ArmorModEvents;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.items.special.ItemNuclearWaste;
import com.selnera.items.special.ItemSingularity;
import com.selnera.platform.Caps;
import com.selnera.platform.Network;
import com.selnera.platform.fabric.FabricInit;
import com.selnera.util.TooltipColours;

import java.io.File;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.impl.game.minecraft.Hooks;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;

/**
 * The Fabric start, {@link FabricInit}, run as Fabric runs it on a client: the launch reads the mod's
 * {@code fabric.mod.json} and applies its mixins, the game starts the entrypoints (the library's main
 * entrypoint starts {@code FabricInit}, then the client entrypoint runs), then each game event the start
 * listens to is fired once. Its chunk, level and tooltip listeners go to the library, which takes those events
 * from Fabric's.
 */
public final class FabricHostExample {
    private FabricHostExample() {}

    public static void main(String[] args) throws Throwable {
        Knot.launch(EnvType.CLIENT, Game.class.getName(), args);
    }

    /** The game, run in the launch's class loader. */
    public static final class Game {
        public static void main(String[] args) throws Exception {
            run().print(System.out);
        }
    }

    /** Starts the mod, fires the start's events and returns what came of it. */
    static HostWorld run() throws Exception {
        Hooks.startClient(new File("."), null);
        HostWorld world = new HostWorld("Fabric", FabricInit.class);

        world.count("payloads declared", Network.clientbound.size()
                + Network.serverbound.size() + Network.preJoin.size() + Network.datapackSync.size());
        world.ran("capabilities", EnergyCaps.PROVIDER != null, "the capability tokens were made; "
                + Caps.itemExposures.size() + " machine inventories exposed to Fabric's item storage");

        world.ran("server started", world.fire(() -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(world.server)),
                FabricInit.class);
        world.fire(() -> CommonLifecycleEvents.TAGS_LOADED.invoker().onTagsLoaded(RegistryAccess.EMPTY, false));
        world.fired("tags loaded", "its handlers leave no state the host can read");
        world.ran("entity load", world.fire(() -> ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(world.drop, world.level)),
                ItemNuclearWaste.class);
        world.queueRadio();
        Set<String> users = world.fire(() -> {
            ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(world.server);
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(world.server);
        });
        world.ran("server tick: radio", world.radioSent(), "the queued radio signal was sent");
        world.ran("server tick: radiation", users, RadiationSystemNT.class);
        world.ran("server tick: dropped items", users, ItemSingularity.class);
        chunksLevelsAndTooltips(world);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, null);
        world.fired("disconnect", "its handlers only drop client state");
        withPlayer(world);
        return world;
    }

    /** A player joins and the server ticks with it; the player presses a battery's priority button; a generator feeds a machine. */
    private static void withPlayer(HostWorld world) {
        Runnable tick = () -> {
            world.server.tickServer(() -> true);
            ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(world.server);
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(world.server);
        };
        ServerPlayer player = world.join();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, null, world.server);
        world.ran("player join", world.tracksInventory(player), "the hazard system tracks the player's inventory");
        world.ran("server tick with a player", world.fire(tick), ArmorModEvents.class);
        world.ran("battery priority button", world.pressBatteryPriority(player), "the battery's priority changed on the server");
        long power = world.powerOverCables(tick, 3);
        world.ran("generator over cables", power > 0, power + " HE reached the electric furnace from the mini RTG");
    }

    /** The chunk, level and tooltip events, which the library hands to the start's listeners; the HUD layers it handed to Fabric. */
    private static void chunksLevelsAndTooltips(HostWorld world) {
        world.count("HUD layers", HudElementRegistry.elements().size());
        world.ran("chunk load", world.fire(() -> ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(world.level, world.chunk)),
                RadiationSystemNT.class);
        world.ran("tooltip", world.fire(() -> ItemTooltipCallback.EVENT.invoker().getTooltip(world.stack, Item.TooltipContext.EMPTY,
                TooltipFlag.NORMAL, new HostWorld.Lines(world.stack))), TooltipColours.class);
        world.ran("chunk unload", world.fire(() -> ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(world.level, world.chunk)),
                RadiationSystemNT.class);
        world.fire(() -> ServerWorldEvents.UNLOAD.invoker().onWorldUnload(world.server, world.level));
        world.ran("level unload", world.radioCleared(), "the level's radio channels were forgotten");
    }
}
