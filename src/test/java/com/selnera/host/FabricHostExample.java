package com.selnera.host;

import com.selnera.api.energymk2.EnergyCaps;
import com.selnera.handler.ArmorModEvents;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.items.special.ItemNuclearWaste;
import com.selnera.items.special.ItemSingularity;
import com.selnera.platform.Caps;
import com.selnera.platform.Network;
import com.selnera.platform.fabric.FabricInit;

import java.io.File;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.impl.game.minecraft.Hooks;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;

/**
 * The Fabric start, {@link FabricInit}, run as Fabric runs it on a client: the launch reads the mod's
 * {@code fabric.mod.json} and applies its mixins, the game starts the entrypoints (the library's main
 * entrypoint starts {@code FabricInit}, then the client entrypoint runs), then each game event the start
 * listens to is fired once. Its chunk, level and tooltip listeners go to the library, which reports none
 * of those events on Fabric; the report names them as not fired.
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
        for (String listener : new String[] {"chunk load", "chunk unload", "level unload", "tooltip"})
            world.unreachable(listener, "the library does not report this event on Fabric");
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
}
