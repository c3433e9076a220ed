/*
 * Loads the mod through NeoForge's ModLoader on a client launch and builds a HostWorld around it.
 * It then posts each event the start listens to once, on the mod bus or the game bus, and records
 * whether its listener ran. A listener counts as run when a named mod class touched a host object
 * while its event was posted, or when an effect such as a sent radio signal is visible afterwards.
 * The order matters: loading before the world, lifecycle hooks before the started event, and the
 * radio queued before the tick. Game.main prints the report, and the test asserts on it.
 */
package com.selnera.host;

import com.selnera.api.data.ArmorDataMaps;
import com.selnera.api.data.HazardDataMaps;
import com.selnera.api.data.HbmDataMaps;
import com.selnera.api.data.ReactorDataMaps;
import com.selnera.api.data.SatelliteDataMaps;
import appeng.api.AECapabilities;
import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.MEStorage;

import com.selnera.api.energymk2.EnergyCaps;
import com.selnera.blocks.machine.storage.ModStorageBlocks;
import com.selnera.creativetabs.ModTabs;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.inventory.recipes.CentrifugeRecipes;
import com.selnera.inventory.recipes.CyclotronRecipes;
import com.selnera.inventory.recipes.ElectrolyserFluidRecipes;
import com.selnera.inventory.recipes.PressRecipes;
import com.selnera.inventory.recipes.ShredderRecipes;
import com.selnera.inventory.recipes.anvil.AnvilRecipes;
import com.selnera.items.special.ItemNuclearWaste;
import com.selnera.items.special.ItemSingularity;
import com.selnera.platform.Network;
import com.selnera.platform.neoforge.NeoForgeInit;
import com.selnera.tileentity.machine.storage.TileEntityMassStorage;
import com.selnera.util.TooltipColours;

import dev.golem.core.client.ClientRegistrations;
import dev.golem.core.client.Tints;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The NeoForge start, {@link NeoForgeInit}, run as NeoForge runs it on a client: the launch finds the
 * mod and applies its mixins, the loader constructs it with its mod bus and posts the loading events,
 * then each game event the start listens to is fired once.
 */
public final class NeoForgeHostExample {
    private NeoForgeHostExample() {}

    public static void main(String[] args) throws Throwable {
        // Game is named as a string so the launch loads it in its own class loader; arguments such
        // as --mod ae2 pass through.
        FMLLoader.launch(Dist.CLIENT, Game.class.getName(), args);
    }

    /** The game, run in the launch's class loader. */
    public static final class Game {
        public static void main(String[] args) throws Exception {
            run().print(System.out);
        }
    }

    /** Loads the mod, fires the start's events and returns what came of it. */
    static HostWorld run() throws Exception {
        // The events the loader posted are kept so the registration events can be read back
        // through loaded.
        List<Event> loading = ModLoader.load();
        // The world is built only after loading, because its constructor lists the registered hbm
        // entries and drops a stack of the first registered item.
        HostWorld world = new HostWorld("NeoForge", NeoForgeInit.class);
        // orElseThrow fails the run if no mod with the id hbm was loaded; creative tab and
        // configuration events go on this bus, the rest on the game bus.
        IEventBus modBus = ModList.get().getModContainerById("hbm").orElseThrow().getEventBus();
        IEventBus game = NeoForge.EVENT_BUS;

        // Sums the registrations of every registrar in the first payload event, e.g. registrars
        // holding 12 and 3 payloads give 15.
        world.count("payloads handed to the loader", loaded(loading, RegisterPayloadHandlersEvent.class).getRegistrars().values()
                .stream().mapToInt(registrar -> registrar.getRegistrations().size()).sum());
        // Capabilities are judged by the energy provider token being set; the exposure counts only
        // enrich the report text.
        world.ran("capabilities", EnergyCaps.PROVIDER != null, "the capability tokens were made and handed over; "
                + com.selnera.platform.Caps.energyBlockExposures.size() + " machine blocks expose energy, "
                + com.selnera.platform.Caps.fluidExposures.size() + " fluids");
        world.count("HUD layers", loaded(loading, RegisterGuiLayersEvent.class).getLayers().size());
        world.count("special model renderers", loaded(loading, RegisterSpecialModelRendererEvent.class).getRenderers().size());
        clientRegistrations(world);
        // Each tab key gets its own event, and the parent entries are summed; tabs yielding 10, 5
        // and 0 give 15, which counts as run because it is above zero.
        int tabEntries = 0;
        for (ResourceKey<CreativeModeTab> tab : ModTabs.CONTENTS.keySet()) {
            BuildCreativeModeTabContentsEvent contents = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(contents);
            tabEntries += contents.getParentEntries().size();
        }
        world.ran("creative tab contents", tabEntries > 0, tabEntries + " entries in the mod's tabs");

        // The lifecycle hooks learn of the server before its started event, as a running server
        // would have them.
        ServerLifecycleHooks.handleServerAboutToStart(world.server);
        world.ran("server started", world.fire(() -> game.post(new ServerStartedEvent(world.server))), NeoForgeInit.class);
        // These counts are read after the server loaded its data packs in the world's constructor.
        shippedData(world);
        world.count("recipes naming an item tag no pack fills", recipesNamingUnfilledTags(world));
        // The event carries only an empty registry access and no host object, so reading its cause
        // is the one use a listener can leave; the override notes it.
        Set<String> users = world.fire(() -> game.post(new TagsUpdatedEvent(RegistryAccess.EMPTY, TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) {
            @Override
            public UpdateCause getUpdateCause() {
                HostWorld.used();
                return super.getUpdateCause();
            }
        }));
        world.ran("tags loaded", users, NeoForgeInit.class);
        world.ran("chunk load", world.fire(() -> game.post(new ChunkEvent.Load(world.chunk, world.level, false))), RadiationSystemNT.class);
        // The signal is queued before the tick, because radioSent afterwards looks for the value 7
        // on the host channel.
        world.queueRadio();
        // Both tick phases run inside one fire, so a listener on either phase is seen.
        users = world.fire(() -> {
            game.post(new ServerTickEvent.Pre(() -> true, world.server));
            game.post(new ServerTickEvent.Post(() -> true, world.server));
        });
        world.ran("server tick: radio", world.radioSent(), "the queued radio signal was sent");
        world.ran("server tick: radiation", users, RadiationSystemNT.class);
        // The dropped stack notes each getItem call, which is how a join handler reading the item
        // shows up.
        world.ran("entity join", world.fire(() -> game.post(new EntityJoinLevelEvent(world.drop, world.level))), ItemNuclearWaste.class);
        world.ran("entity tick", world.fire(() -> game.post(new EntityTickEvent.Post(world.drop))), ItemSingularity.class);
        // The tooltip lines start with the stack's hover name and note every size, get and add, so
        // reading or appending a line is seen.
        world.ran("tooltip", world.fire(() -> game.post(new ItemTooltipEvent(world.stack, null, new HostWorld.Lines(world.stack)))),
                TooltipColours.class);
        // The player list holds no players, so the override notes the request for the relevant
        // players as the listener's use.
        users = world.fire(() -> game.post(new OnDatapackSyncEvent(world.server.getPlayerList(), null) {
            @Override
            public Stream<ServerPlayer> getRelevantPlayers() {
                HostWorld.used();
                return super.getRelevantPlayers();
            }
        }));
        world.ran("datapack sync", users, Network.class);
        // The configuring listener notes each getConnection and hasChannel call, and hasChannel
        // answers true for every payload type.
        world.ran("configuration tasks", world.fire(() -> modBus.post(new RegisterConfigurationTasksEvent(new HostWorld.Configuring()))),
                Network.class);
        world.ran("chunk unload", world.fire(() -> game.post(new ChunkEvent.Unload(world.chunk, world.level))), RadiationSystemNT.class);
        // Level unload is judged by its effect, the radio channels being forgotten, not by which
        // classes ran.
        world.fire(() -> game.post(new LevelEvent.Unload(world.level)));
        world.ran("level unload", world.radioCleared(), "the level's radio channels were forgotten");
        // Nothing here is observed; the listener is only noted as fired.
        game.post(new ClientPlayerNetworkEvent.LoggingOut(null));
        world.fired("logging out", "its handlers only drop client state");
        // Runs last, and only with AE2 loaded; otherwise the ME storage line is absent from the
        // report.
        meStorage(world);
        return world;
    }

    /** The client's registrations, read as the game reads them once the mod has loaded; a missing entity renderer throws. */
    private static void clientRegistrations(HostWorld world) {
        world.count("block entity renderers", ClientRegistrations.blockEntityRenderers().size());
        world.count("entity renderers", ClientRegistrations.entityRenderers().size());
        // Sound events are counted straight from the registry by the hbm namespace.
        world.count("sound events", (int) BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("hbm")).count());
        world.count("block tints", Tints.blockTints().size());
    }

    /** The rows the server read, from the data the mod ships, into each recipe table and data map it ships rows for. */
    private static void shippedData(HostWorld world) {
        // Each count is the rows a table or data map holds after the server's data load; zero
        // means none of its shipped rows were read.
        world.count("shipped rows, table centrifuge", CentrifugeRecipes.TABLE.rows().size());
        world.count("shipped rows, table shredder", ShredderRecipes.TABLE.rows().size());
        world.count("shipped rows, table press", PressRecipes.TABLE.rows().size());
        world.count("shipped rows, table anvil_smithing", AnvilRecipes.SMITHING.rows().size());
        world.count("shipped rows, table anvil_construction", AnvilRecipes.CONSTRUCTION.rows().size());
        world.count("shipped rows, table cyclotron", CyclotronRecipes.TABLE.rows().size());
        world.count("shipped rows, table electrolyser_fluid", ElectrolyserFluidRecipes.TABLE.table.rows().size());
        world.count("shipped rows, data map rbmk_fuel", ReactorDataMaps.RBMK_FUEL.byId().size());
        world.count("shipped rows, data map hazards", HazardDataMaps.HAZARDS.byId().size());
        world.count("shipped rows, data map radiation_resistance", ArmorDataMaps.RADIATION_RESISTANCE.byId().size());
        world.count("shipped rows, data map consumable_treatment", HbmDataMaps.CONSUMABLE_TREATMENT.byId().size());
        world.count("shipped rows, data map satellite", SatelliteDataMaps.SATELLITE.byId().size());
    }

    /** The server's recipe files that name an item tag ("#ns:path", or a component ingredient's "tag") which no loaded pack fills. */
    private static int recipesNamingUnfilledTags(HostWorld world) throws IOException {
        // Group 1 captures the tag id from either form, e.g. "#c:ingots" and "tag":
        // "minecraft:logs" yield c:ingots and minecraft:logs.
        Pattern itemTag = Pattern.compile("\"(?:#|tag\"\\s*:\\s*\")([a-z0-9_.-]+:[a-z0-9_./-]+)\"");
        int unfilled = 0;
        // Lists every recipe JSON file across the loaded packs.
        for (Resource recipe : world.server.getResourceManager().listResources("recipe", id -> id.getPath().endsWith(".json")).values()) {
            // A file counts once, however many of its tags are unfilled; a tag is unfilled when
            // the item registry binds no item to it.
            if (itemTag.matcher(recipe.readAllAsString()).results().anyMatch(tag -> !BuiltInRegistries.ITEM
                    .getTagOrEmpty(TagKey.create(Registries.ITEM, Identifier.parse(tag.group(1)))).iterator().hasNext())) unfilled++;
        }
        return unfilled;
    }

    /**
     * With AE2 in the mod list ({@code --mod ae2}), a mass storage unit is placed and the network's side
     * of it is asked for: ME storage, which takes gold ingots into the unit's stockpile.
     */
    private static void meStorage(HostWorld world) {
        // Without AE2 the method returns before noting anything, so the listener is left out of
        // the report rather than reported as failed.
        if (!ModList.get().isLoaded("ae2")) return;
        BlockPos pos = new BlockPos(2, 64, 2);
        world.level.setBlockAndUpdate(pos, ModStorageBlocks.mass_storage.get().defaultBlockState());
        TileEntityMassStorage unit = (TileEntityMassStorage) world.level.getBlockEntity(pos);
        // The filter is set before the insert so the unit accepts gold ingots.
        unit.setFilter(new ItemStack(Items.GOLD_INGOT));
        MEStorage storage = world.level.getCapability(AECapabilities.ME_STORAGE, pos, Direction.UP);
        // A missing capability gives 0 taken; MODULATE makes the insert happen rather than only
        // simulate it.
        long taken = storage == null ? 0 : storage.insert(AEItemKey.of(new ItemStack(Items.GOLD_INGOT)), 40, Actionable.MODULATE, new IActionSource() {});
        // Both the amount reported as taken and the stockpile must be 40 for the listener to count
        // as run.
        world.ran("ME storage (ae2)", taken == 40 && unit.getStockpile() == 40,
                "the mass storage answers ME storage; 40 gold ingots went into its stockpile");
    }

    private static <E extends Event> E loaded(List<Event> posted, Class<E> type) {
        // Takes the first posted event of the type; orElseThrow fails the run if the loader never
        // posted one.
        return posted.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }
}
