/*
 * Launches a Forge client with the mod's mixin config, then, in the launch's class loader, loads
 * the mod and wraps ForgeInit in a HostWorld that collects the results. Payload, HUD overlay,
 * reload listener and creative tab counts come from the loading events and the mod bus. Game
 * events are then posted one at a time on MinecraftForge.EVENT_BUS. world.fire runs each action
 * and returns the users noted during it, and world.ran compares that set with the class expected
 * to handle the event. After the level unload and logout, withPlayer joins a player and drives
 * ticks. run returns the HostWorld, which main prints.
 */
package com.selnera.host;

import com.selnera.creativetabs.ModTabs;
import com.selnera.handler.ArmorModEvents;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.items.special.ItemNuclearWaste;
import com.selnera.items.special.ItemSingularity;
import com.selnera.platform.Network;
import com.selnera.platform.forge.ForgeInit;
import com.selnera.util.TooltipColours;

import java.util.List;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLLoader;

/**
 * The Forge start, {@link ForgeInit}, run as Forge runs it on a client in a development run (which
 * names the mixin configs): the launch finds the mod and applies its mixins, the loader constructs it
 * and posts the loading events, then each game event the start listens to is fired once.
 */
public final class ForgeHostExample {
    private ForgeHostExample() {}

    public static void main(String[] args) throws Throwable {
        // The game class is named so it runs in the launch's loader; a development run has to name
        // the mixin config itself.
        FMLLoader.launch(Dist.CLIENT, Game.class.getName(), "--mixin.config", "hbm.mixins.json");
    }

    /** The game, run in the launch's class loader. */
    public static final class Game {
        public static void main(String[] args) throws Exception {
            run().print(System.out);
        }
    }

    /** Loads the mod, fires the start's events and returns what came of it. */
    static HostWorld run() throws Exception {
        // The events the loader posted are kept so that loaded can read the registration events
        // afterwards.
        List<Event> loading = ModLoader.load();
        HostWorld world = new HostWorld("Forge", ForgeInit.class);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        IEventBus game = MinecraftForge.EVENT_BUS;

        world.count("payloads declared", Network.clientbound.size()
                + Network.serverbound.size() + Network.preJoin.size() + Network.datapackSync.size());
        // loaded throws if the loader never posted this event, so a missing registration phase
        // fails the run instead of counting zero.
        world.count("HUD overlays", loaded(loading, RegisterGuiOverlaysEvent.class).getOverlays().size());
        world.count("client reload listeners", loaded(loading, RegisterClientReloadListenersEvent.class).getListeners().size());
        int tabEntries = 0;
        // Each tab in ModTabs.CONTENTS gets its own fresh contents event on the mod bus, and the
        // entries are summed: tabs with 40 and 12 entries give 52.
        for (ResourceKey<CreativeModeTab> tab : ModTabs.CONTENTS.keySet()) {
            BuildCreativeModeTabContentsEvent contents = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(contents);
            tabEntries += contents.getEntries().size();
        }
        world.ran("creative tab contents", tabEntries > 0, tabEntries + " entries in the mod's tabs");

        world.ran("server started", world.fire(() -> game.post(new ServerStartedEvent(world.server))), ForgeInit.class);
        // getUpdateCause is overridden to call HostWorld.used, so a handler is noted only if it
        // reads the cause; a handler that ignores the cause leaves no mark.
        Set<String> users = world.fire(() -> game.post(new TagsUpdatedEvent(RegistryAccess.EMPTY, TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) {
            @Override
            public UpdateCause getUpdateCause() {
                HostWorld.used();
                return super.getUpdateCause();
            }
        }));
        world.ran("tags loaded", users, ForgeInit.class);
        world.ran("chunk load", world.fire(() -> game.post(new ChunkEvent.Load(world.chunk, world.level))), RadiationSystemNT.class);
        // A radio signal is queued before the tick so that the tick's radio step has something to
        // send.
        world.queueRadio();
        users = world.fire(() -> {
            // Both phases are posted, so handlers listening on START or on END each run once.
            game.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, world.server));
            game.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, world.server));
        });
        world.ran("server tick: radio", world.radioSent(), "the queued radio signal was sent");
        world.ran("server tick: radiation", users, RadiationSystemNT.class);
        world.ran("entity join", world.fire(() -> game.post(new EntityJoinLevelEvent(world.drop, world.level))), ItemNuclearWaste.class);
        // Dropped items are checked on the END phase of a level tick.
        world.ran("level tick: dropped items", world.fire(() -> game.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, world.level))),
                ItemSingularity.class);
        // The tooltip event is posted with a null player.
        world.ran("tooltip", world.fire(() -> game.post(new ItemTooltipEvent(world.stack, null, new HostWorld.Lines(world.stack)))),
                TooltipColours.class);
        world.ran("chunk unload", world.fire(() -> game.post(new ChunkEvent.Unload(world.chunk, world.level))), RadiationSystemNT.class);
        // The level unload is judged by whether the radio channels are cleared, not by a user set.
        world.fire(() -> game.post(new LevelEvent.Unload(world.level)));
        world.ran("level unload", world.radioCleared(), "the level's radio channels were forgotten");
        // Only posted; handlers that drop client state leave nothing to check.
        game.post(new ClientPlayerNetworkEvent.LoggingOut(null));
        world.fired("logging out", "its handlers only drop client state");
        withPlayer(world, game);
        return world;
    }

    /** A player joins and the server ticks with it; the player presses a battery's priority button; a generator feeds a machine. */
    private static void withPlayer(HostWorld world, IEventBus game) {
        Runnable tick = () -> {
            // Each tick runs the server's own tickServer before posting both tick phases.
            world.server.tickServer(() -> true);
            game.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, world.server));
            game.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, world.server));
        };
        ServerPlayer player = world.join();
        // The login event is posted by hand after join; the inventory tracking checked next
        // depends on it.
        game.post(new PlayerEvent.PlayerLoggedInEvent(player));
        world.ran("player join", world.tracksInventory(player), "the hazard system tracks the player's inventory");
        world.ran("server tick with a player", world.fire(tick), ArmorModEvents.class);
        world.ran("battery priority button", world.pressBatteryPriority(player), "the battery's priority changed on the server");
        // The same tick runnable drives the cable network; any positive amount of HE counts as a
        // pass.
        long power = world.powerOverCables(tick, 3);
        world.ran("generator over cables", power > 0, power + " HE reached the electric furnace from the mini RTG");
    }

    private static <E extends Event> E loaded(List<Event> posted, Class<E> type) {
        // Returns the first posted event of the type; orElseThrow raises NoSuchElementException
        // when there is none.
        return posted.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }
}
