/*
 * Entry point for the "hbm" mod under Forge. The constructor runs the shared setup in a fixed
 * order: entity data, server tracking, living props, conductors, mod entries, capabilities and
 * network. It then hooks creative tab contents and fuel burn times, and runs client setup only on
 * the client dist. Game-bus listeners then drive radiation, RTTY broadcasts, hazard tooltips,
 * dropped-item ticking and tag cache resets, and forward Forge events into the ServerEvents
 * consumer lists that shared code fills. When the server starts, it loads autocal config, logs the
 * recipe count and checks that the hbm features added by biome modifiers really reached the
 * biomes.
 */
package com.selnera.platform.forge;

import com.selnera.Constants;
import com.selnera.HbmEntry;
import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blocks.generic.DoorControls;
import com.selnera.blocks.network.GeneratedConductors;
import com.selnera.capability.HbmLivingProps;
import com.selnera.capability.NtmCapabilities;
import com.selnera.config.AutocalConfig;
import com.selnera.creativetabs.ModTabs;
import com.selnera.explosion.BlockConversionTable;
import com.selnera.handler.ExplosivesEntityHooks;
import com.selnera.handler.pollution.PollutionHandler;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.hazard.HazardSystem;
import com.selnera.items.ModFuelItems;
import com.selnera.items.special.ItemAntimatterPellet;
import com.selnera.items.special.ItemCell;
import com.selnera.items.special.ItemDemonCore;
import com.selnera.items.special.ItemNuclearWaste;
import com.selnera.items.special.ItemSingularity;
import com.selnera.platform.EntityData;
import com.selnera.platform.Network;
import com.selnera.platform.ServerEvents;
import com.selnera.tileentity.network.RTTYSystem;
import com.selnera.util.TooltipColours;

import dev.golem.core.platform.ModEntries;
import dev.golem.core.registry.Fuels;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.ForgeBiomeModifiers;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Forge builds this class for mod id "hbm". The same literal is passed to EntityData.subscribe and
 * used as the namespace filter in auditWorldgen.
 */
@Mod("hbm")
public final class ForgeInit {

    public ForgeInit() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Entity data registers straight into the registries, as Forge has no NeoForge mod bus; the
        // running server is kept for the shared parts; the parts that hook the server events, fed below.
        EntityData.subscribe("hbm");
        ServerEvents.trackServer();
        HbmLivingProps.init();
        GeneratedConductors.init();
        StructureAssemblyBlockEntity.init();

        ModEntries.start(new HbmEntry());
        // Machine capabilities are declared from the registered blocks, as on the other loaders; the
        // server-bound payloads go through a Forge payload channel.
        NtmCapabilities.declareAll(true);
        Network.registerForge();

        modBus.addListener(this::onBuildTabContents);

        Fuels.register(ModFuelItems.BURN_TIMES);

        // ForgeClientInit is only referenced inside this branch, so a dedicated server never loads
        // it or the client classes it imports.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ForgeClientInit.init(modBus);
        }

        // Forge calls this listener in both phases. The RTTY broadcast queue updates at the start
        // of each server tick and radiation at the end.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent event) -> {
            if (event.phase == TickEvent.Phase.START) {
                RTTYSystem.updateBroadcastQueue(event.getServer());
            }
            if (event.phase == TickEvent.Phase.END) RadiationSystemNT.tickServer(event.getServer());
        });
        MinecraftForge.EVENT_BUS.addListener((LevelEvent.Unload event) -> {
            // Client levels also unload, but only server levels hold radiation and RTTY state
            // here.
            if (event.getLevel() instanceof ServerLevel level) {
                RadiationSystemNT.closeWorld(level);
                RTTYSystem.clearLevel(level);
            }
        });
        MinecraftForge.EVENT_BUS.addListener((ChunkEvent.Load event) -> {
            // ChunkEvent carries any chunk access. Only server-side LevelChunk instances reach the
            // radiation system, and any other chunk type is skipped.
            if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk)
                RadiationSystemNT.onChunkLoaded(level, chunk);
        });
        MinecraftForge.EVENT_BUS.addListener((ChunkEvent.Unload event) -> {
            if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk)
                RadiationSystemNT.onChunkUnloaded(level, chunk);
        });
        // Tooltip colours are applied before the hazard lines are appended to the same tooltip
        // list.
        MinecraftForge.EVENT_BUS.addListener((ItemTooltipEvent event) -> {
            TooltipColours.apply(event.getItemStack(), event.getToolTip());
            HazardSystem.addHazardInfo(event.getItemStack(), event.getEntity(), event.getToolTip());
        });
        // Every entity joining any level, client or server, goes to both hooks; they decide for
        // themselves what applies.
        MinecraftForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
            ItemNuclearWaste.preserveDroppedEntity(event.getEntity());
            PollutionHandler.decorateMob(event.getEntity());
        });
        MinecraftForge.EVENT_BUS.addListener((TickEvent.LevelTickEvent event) -> {
            // Runs once per server level per tick, at the end phase; start-phase and client-level
            // ticks return at once.
            if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
            // Item entities are collected first and ticked after the pass over all entities.
            List<ItemEntity> items = new ArrayList<>();
            // Non-item entities get the explosive hook during the pass, while item entities are
            // only gathered into the list.
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof ItemEntity item) {
                    items.add(item);
                } else {
                    ExplosivesEntityHooks.tick(entity);
                }
            }
            // Each gathered item gets the explosive hook first, then the four special dropped-item
            // tickers in this fixed order.
            for (ItemEntity item : items) {
                ExplosivesEntityHooks.tick(item);
                ItemSingularity.tickDropped(item);
                ItemCell.tickDropped(item);
                ItemAntimatterPellet.tickDropped(item);
                ItemDemonCore.tickDropped(item);
            }
        });
        // Tag-derived caches are dropped on every tag load; door controls bind on the server's.
        MinecraftForge.EVENT_BUS.addListener((TagsUpdatedEvent event) -> {
            HazardSystem.clearCaches();
            BlockConversionTable.forgetTags();
            // Hazard and conversion caches reset on any tag update, including tags a client
            // receives from a server. Door controls bind only when the server itself loads data.
            if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) DoorControls.tagsBound();
        });
        // The server events the shared parts hook, fed from Forge's game events.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent event) ->
                (event.phase == TickEvent.Phase.START ? ServerEvents.TICK_PRE : ServerEvents.TICK_POST).forEach(c -> c.accept(event.getServer())));
        // Same LevelChunk filter as the radiation listener. Every consumer in CHUNK_LOAD gets the
        // level and chunk, in list order.
        MinecraftForge.EVENT_BUS.addListener((ChunkEvent.Load event) -> {
            if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk)
                ServerEvents.CHUNK_LOAD.forEach(c -> c.accept(level, chunk));
        });
        MinecraftForge.EVENT_BUS.addListener((ChunkEvent.Unload event) -> {
            if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk)
                ServerEvents.CHUNK_UNLOAD.forEach(c -> c.accept(level, chunk));
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            // Consumers in JOIN only receive server players; any other entity type is ignored.
            if (event.getEntity() instanceof ServerPlayer player) ServerEvents.JOIN.forEach(c -> c.accept(player));
        });
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent event) -> {
            // Runs once the server has fully started, so the recipe manager and registries are
            // populated when counted and audited.
            AutocalConfig.load(event.getServer());
            Constants.LOG.info("[HBM] Loaded {} total recipes",
                    event.getServer().getRecipeManager().getRecipes().size());
            auditWorldgen(event.getServer());
        });
    }

    /**
     * Fills a creative tab from ModTabs by tab key; a null list means there is nothing for that
     * tab. Registry objects are resolved at build time and filtered through shouldDisplay. Stack
     * suppliers are called anew on each build, and all their stacks are added unfiltered.
     */
    private void onBuildTabContents(BuildCreativeModeTabContentsEvent event) {
        List<RegistryObject<? extends Item>> items = ModTabs.CONTENTS.get(event.getTabKey());
        if (items != null) items.forEach(item -> {
            Item resolved = item.get();
            if (ModTabs.shouldDisplay(event.getTabKey(), resolved)) event.accept(resolved);
        });
        List<Supplier<List<ItemStack>>> stacks = ModTabs.STACK_CONTENTS.get(event.getTabKey());
        if (stacks != null) stacks.forEach(supplier -> supplier.get().forEach(event::accept));
    }

    /**
     * Gathers every hbm-namespaced placed feature found in any biome's generation steps. The
     * TreeSet removes features repeated across biomes and keeps the logged list sorted.
     */
    private static void auditWorldgen(MinecraftServer server) {
        Set<Identifier> features = new TreeSet<>();
        server.registryAccess().lookupOrThrow(Registries.BIOME).listElements().forEach(biome ->
                biome.value().getGenerationSettings().features().forEach(step -> step.forEach(feature ->
                        feature.unwrapKey()
                                .map(ResourceKey::identifier)
                                .filter(id -> id.getNamespace().equals("hbm"))
                                .ifPresent(features::add))));

        Set<Identifier> expected = new TreeSet<>();
        // Only add-features modifiers count toward the expected set; every other modifier type is
        // skipped.
        server.registryAccess().lookupOrThrow(ForgeRegistries.Keys.BIOME_MODIFIERS).forEach(modifier -> {
            if (modifier instanceof ForgeBiomeModifiers.AddFeaturesBiomeModifier add) {
                add.features().forEach(feature -> feature.unwrapKey()
                        .map(ResourceKey::identifier)
                        .filter(id -> id.getNamespace().equals("hbm"))
                        .ifPresent(expected::add));
            }
        });
        // Missing is the expected set minus what the biomes hold. For example, expected {a, b, c}
        // and present {a, c, d} give missing {b} and log "2/3 … missing [b]"; the extra d does not
        // count.
        Set<Identifier> missing = new TreeSet<>(expected);
        missing.removeAll(features);
        if (missing.isEmpty()) {
            Constants.LOG.info("[HBM] Forge biome modifiers injected all {} modifier features ({} hbm placed features in biomes): {}",
                    expected.size(), features.size(), features);
        } else {
            Constants.LOG.error("[HBM] Forge biome modifiers injected {}/{} modifier features; missing {}",
                    expected.size() - missing.size(), expected.size(), missing);
        }
    }
}
