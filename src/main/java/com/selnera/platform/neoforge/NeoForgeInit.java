package com.selnera.platform.neoforge;

import com.selnera.Constants;
import com.selnera.HbmEntry;
import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blocks.generic.DoorControls;
import com.selnera.blocks.network.GeneratedConductors;
import com.selnera.capability.HbmLivingProps;
import com.selnera.capability.NtmCapabilities;
import com.selnera.config.AutocalConfig;
import com.selnera.creativetabs.ModTabs;
import com.selnera.entity.LoadedEntities;
import com.selnera.explosion.BlockConversionTable;
import com.selnera.explosion.FalloutJournal;
import com.selnera.handler.ExplosivesEntityHooks;
import com.selnera.handler.JoinGreeting;
import com.selnera.handler.pollution.PollutionHandler;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.hazard.HazardSystem;
import com.selnera.integration.ae2.AE2Capabilities;
import com.selnera.inventory.recipes.ingredient.HbmAnyIngredient;
import com.selnera.inventory.recipes.ingredient.HbmMatchersIngredient;
import com.selnera.inventory.recipes.ingredient.HbmRecipeIngredient;
import com.selnera.items.FuelDataMapDeclarations;
import com.selnera.items.special.ItemAntimatterPellet;
import com.selnera.items.special.ItemCell;
import com.selnera.items.special.ItemDemonCore;
import com.selnera.items.special.ItemNuclearWaste;
import com.selnera.items.special.ItemSingularity;
import com.selnera.neoforge.energy.MekanismEnergy;
import com.selnera.neoforge.hazard.HazardTransformerSophisticatedBackpacks;
import com.selnera.neoforge.hazard.HazardTransformerSophisticatedStorage;
import com.selnera.platform.Caps;
import com.selnera.platform.Network;
import com.selnera.platform.ServerEvents;
import com.selnera.registration.Registrar;
import com.selnera.tileentity.network.RTTYSystem;
import com.selnera.util.TooltipColours;

import dev.golem.core.platform.ModEntries;
import dev.golem.core.platform.Platform;
import dev.golem.core.registry.RegistryObject;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * NeoForge mod entry.
 */
@Mod("hbm")
public class NeoForgeInit {

    /**
     * Mod-bus constructor: starts the mod entry and wires the mod-bus and
     * game-bus listeners.
     */
    public NeoForgeInit(IEventBus eventBus) {
        // Logged as soon as the mod constructor starts.
        Constants.LOG.info("Hello NeoForge world!");

        // The registration layer (its registers, entity data and ingredient types) and the server
        // event hooks are bound before the entry declares content that registers through them.
        Registrar.subscribe(eventBus);
        HbmLivingProps.init();
        HbmMatchersIngredient.subscribe(eventBus);
        HbmAnyIngredient.subscribe(eventBus);
        HbmRecipeIngredient.subscribe(eventBus);
        ServerEvents.install();
        // The parts that hook the server events installed above, and the fallout journal's level loads.
        GeneratedConductors.init();
        LoadedEntities.init();
        StructureAssemblyBlockEntity.init();
        JoinGreeting.register();
        FalloutJournal.init();

        // The shared entry starts before any listener is added, so registries exist before
        // listeners can refer to them.
        ModEntries.start(new HbmEntry());
        // NeoForge takes the mod's fuels from the furnace_fuels data map.
        FuelDataMapDeclarations.declare();
        // Creative tabs are filled from the mod bus; client setup is skipped entirely on a
        // dedicated server.
        eventBus.addListener(this::onBuildTabContents);
        if (Platform.isClient()) NeoForgeClientInit.init(eventBus);
        // Capabilities are declared from the registered blocks and handed to the loader in one
        // pass; the queued payloads and pre-join tasks are handed over on their own events.
        eventBus.addListener((RegisterCapabilitiesEvent e) -> {
            NtmCapabilities.declareAll(true);
            Caps.flush(e);
        });
        joinCompat(eventBus);
        eventBus.addListener(Network::flush);
        eventBus.addListener(Network::registerConfigurationTasks);
        NeoForge.EVENT_BUS.addListener(Network::onDatapackSync);

        // Both tick hooks run after each server tick; RTTY broadcasts are queued before radiation
        // ticks because listeners fire in registration order.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> RTTYSystem.updateBroadcastQueue(e.getServer()));
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> RadiationSystemNT.tickServer(e.getServer()));
        // Clear per-world radiation and RTTY state when a server level unloads.
        NeoForge.EVENT_BUS.addListener((LevelEvent.Unload e) -> {
            // Client levels are ignored; only server levels hold radiation and RTTY state.
            if (e.getLevel() instanceof ServerLevel sl) {
                RadiationSystemNT.closeWorld(sl);
                RTTYSystem.clearLevel(sl);
            }
        });
        // Notify the radiation system of server chunk loads and unloads.
        NeoForge.EVENT_BUS.addListener((ChunkEvent.Load e) -> {
            // Chunks that are not full level chunks are skipped, as are client-side loads.
            if (e.getLevel() instanceof ServerLevel sl && e.getChunk() instanceof LevelChunk lc) {
                RadiationSystemNT.onChunkLoaded(sl, lc);
            }
        });
        // Same filter as the load listener, so unloads match only the loads that were reported.
        NeoForge.EVENT_BUS.addListener((ChunkEvent.Unload e) -> {
            if (e.getLevel() instanceof ServerLevel sl && e.getChunk() instanceof LevelChunk lc) {
                RadiationSystemNT.onChunkUnloaded(sl, lc);
            }
        });
        // Tooltip colouring followed by hazard info.
        NeoForge.EVENT_BUS.addListener((ItemTooltipEvent e) ->
            TooltipColours.apply(e.getItemStack(), e.getToolTip()));
        // Registered after the colouring listener, so hazard lines are added after tooltip colours
        // are applied.
        NeoForge.EVENT_BUS.addListener((ItemTooltipEvent e) ->
            HazardSystem.addHazardInfo(e.getItemStack(), e.getEntity(), e.getToolTip()));
        // Runs for every entity joining any level; both calls receive the entity unfiltered.
        NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent e) -> {
            ItemNuclearWaste.preserveDroppedEntity(e.getEntity());
            PollutionHandler.decorateMob(e.getEntity());
        });
        // The explosives hook sees every entity; the four dropped-item ticks only run for item
        // entities.
        NeoForge.EVENT_BUS.addListener((EntityTickEvent.Post e) -> {
            ExplosivesEntityHooks.tick(e.getEntity());
            if (e.getEntity() instanceof ItemEntity drop) {
                ItemSingularity.tickDropped(drop);
                ItemCell.tickDropped(drop);
                ItemAntimatterPellet.tickDropped(drop);
                ItemDemonCore.tickDropped(drop);
            }
        });

        // Tag-derived caches are dropped on every tag load; door controls bind on the server's.
        NeoForge.EVENT_BUS.addListener((TagsUpdatedEvent e) -> {
            HazardSystem.clearCaches();
            BlockConversionTable.forgetTags();
            if (e.getUpdateCause() == TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) DoorControls.tagsBound();
        });

        // Autocal config loads once the server has started, when its recipe manager is ready to
        // count.
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent e) -> {
            AutocalConfig.load(e.getServer());
            Constants.LOG.info("[HBM] Loaded {} total recipes", e.getServer().getRecipeManager().getRecipes().size());
        });
    }

    /**
     * The parts that only run beside another mod, each started when the loader lists that mod: AE2's
     * ME storage on the mass storage and the large arc furnace, Mekanism's energy network, and the
     * radiation of what sits in Sophisticated Backpacks and Sophisticated Storage items.
     */
    private static void joinCompat(IEventBus eventBus) {
        if (Platform.isModLoaded("ae2")) eventBus.addListener(AE2Capabilities::register);
        if (Platform.isModLoaded("mekanism")) MekanismEnergy.register();
        if (Platform.isModLoaded("sophisticatedbackpacks")) HazardSystem.trafos.add(new HazardTransformerSophisticatedBackpacks());
        if (Platform.isModLoaded("sophisticatedstorage")) HazardSystem.trafos.add(new HazardTransformerSophisticatedStorage());
    }

    /**
     * Fills creative tabs from {@link ModTabs#CONTENTS} and
     * {@link ModTabs#STACK_CONTENTS}.
     */
    private void onBuildTabContents(BuildCreativeModeTabContentsEvent event) {
        // A tab with no mod entries maps to null and is skipped.
        List<RegistryObject<? extends Item>> entries = ModTabs.CONTENTS.get(event.getTabKey());
        if (entries != null) {
            for (RegistryObject<? extends Item> entry : entries) {
                Item item = entry.get();
                // Each registered item is checked per tab, so it can be hidden from a tab it is
                // listed in.
                if (ModTabs.shouldDisplay(event.getTabKey(), item)) event.accept(item);
            }
        }
        // Stack suppliers are evaluated at every tab build, so stacks reflect current state; a
        // null list means none for this tab.
        List<Supplier<List<ItemStack>>> stacks = ModTabs.STACK_CONTENTS.get(event.getTabKey());
        if (stacks != null) {
            for (Supplier<List<ItemStack>> supplier : stacks) {
                for (ItemStack stack : supplier.get()) event.accept(stack);
            }
        }
    }

}
