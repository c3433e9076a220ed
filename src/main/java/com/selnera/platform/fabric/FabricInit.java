package com.selnera.platform.fabric;

import com.selnera.Constants;
import com.selnera.HbmEntry;
import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blocks.generic.DoorControls;
import com.selnera.blocks.network.GeneratedConductors;
import com.selnera.capability.HbmLivingProps;
import com.selnera.capability.NtmCapabilities;
import com.selnera.compat.computercraft.Peripherals;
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
import com.selnera.platform.Caps;
import com.selnera.platform.EntityData;
import com.selnera.platform.FabricItemOutbound;
import com.selnera.platform.Network;
import com.selnera.platform.ServerEvents;
import com.selnera.tileentity.network.RTTYSystem;

import dev.golem.core.platform.Lifecycle;
import dev.golem.core.platform.ModEntry;
import dev.golem.core.registry.Fuels;
import dev.golem.core.registry.Tabs;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Fabric entrypoint. Delegates to the loader-agnostic {@link HbmEntry}.
 */
public class FabricInit implements ModEntry {
    /**
     * Loader-agnostic setup; declare and registered both forward to this single instance.
     */
    private final HbmEntry common = new HbmEntry();

    @Override
    public void declare() {
        Constants.LOG.info("Hello Fabric world!");
        // Entity data registers straight into the registries, as Fabric has no NeoForge mod bus,
        // before the entry declares content that uses it; the running server is kept for the shared parts.
        EntityData.subscribe("hbm");
        ServerEvents.trackServer();
        HbmLivingProps.init();
        common.declare();
    }

    @Override
    public void registered() {
        // Fuel burn times are registered first, before the per-server hooks.
        Fuels.register(ModFuelItems.BURN_TIMES);

        // Autocal config
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Runs on every server start, so loading recipes reflects that server's recipe
            // manager.
            AutocalConfig.load(server);
            Constants.LOG.info("[HBM] Loaded {} total recipes",
                    server.getRecipeManager().getRecipes().size());
        });

        // Entity load hooks
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            ItemNuclearWaste.preserveDroppedEntity(entity);
            PollutionHandler.decorateMob(entity);
        });

        // Per-tick hooks for explosives and special dropped items
        Lifecycle.onServerTick(s -> s.getAllLevels().forEach(l -> l.getAllEntities().forEach(e -> {
            // Runs for every entity in every level on every tick; this cost scales with the loaded
            // entity count.
            ExplosivesEntityHooks.tick(e);
            if (e instanceof ItemEntity ie) {
                ItemSingularity.tickDropped(ie);
                ItemCell.tickDropped(ie);
                ItemAntimatterPellet.tickDropped(ie);
                ItemDemonCore.tickDropped(ie);
            }
        })));

        // Creative tab contents are populated in a single place
        ModTabs.CONTENTS.forEach((tabKey, contents) -> Tabs.modifyEntries(tabKey, output -> {
            // Single items, filtered by shouldDisplay
            contents.forEach(item -> {
                var value = item.get();
                if (ModTabs.shouldDisplay(tabKey, value)) output.accept(new ItemStack(value));
            });
            // Dynamic stack lists
            var stackSuppliers = ModTabs.STACK_CONTENTS.get(tabKey);
            // Tabs without dynamic stack lists have no map entry and are skipped.
            if (stackSuppliers != null) stackSuppliers.forEach(supplier -> {
                List<ItemStack> stacks = supplier.get();
                stacks.forEach(output::accept);
            });
        }));

        // RTTY broadcast queue is serviced at tick start
        ServerTickEvents.START_SERVER_TICK.register(s -> RTTYSystem.updateBroadcastQueue(s));

        Lifecycle.onServerTick(s -> RadiationSystemNT.tickServer(s));
        // Per-level state is dropped on unload so nothing refers to the unloaded level.
        Lifecycle.onLevelUnload((server, level) -> {
            RadiationSystemNT.closeWorld(level);
            RTTYSystem.clearLevel(level);
        });
        Lifecycle.onChunkLoad((level, chunk) -> RadiationSystemNT.onChunkLoaded(level, chunk));
        Lifecycle.onChunkUnload((level, chunk) -> RadiationSystemNT.onChunkUnloaded(level, chunk));

        // Tag-derived caches are dropped on every tag load; door controls bind on the server's.
        CommonLifecycleEvents.TAGS_LOADED.register((registries, client) -> {
            HazardSystem.clearCaches();
            BlockConversionTable.forgetTags();
            if (!client) DoorControls.tagsBound();
        });

        // Machine capabilities are declared from the registered blocks; their item sides are exposed
        // through Fabric's item storage.
        NtmCapabilities.declareAll(true);
        FabricItemOutbound.register(Caps.itemExposures, Caps.itemBlockExposures);
        // The server-bound payloads go through Fabric's server networking.
        Network.registerFabric();

        // The server events the shared parts hook, fed from Fabric's and the library's events, and
        // those parts.
        ServerTickEvents.START_SERVER_TICK.register(s -> ServerEvents.TICK_PRE.forEach(c -> c.accept(s)));
        ServerTickEvents.END_SERVER_TICK.register(s -> ServerEvents.TICK_POST.forEach(c -> c.accept(s)));
        Lifecycle.onChunkLoad((level, chunk) -> ServerEvents.CHUNK_LOAD.forEach(c -> c.accept(level, chunk)));
        Lifecycle.onChunkUnload((level, chunk) -> ServerEvents.CHUNK_UNLOAD.forEach(c -> c.accept(level, chunk)));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> ServerEvents.JOIN.forEach(c -> c.accept(handler.getPlayer())));
        GeneratedConductors.init();
        StructureAssemblyBlockEntity.init();

        // Common registration runs last, after all Fabric hooks are in place.
        common.registered();
        // The computer peripherals it queued for NeoForge's capabilities go to CC: Tweaked's Fabric lookup.
        Peripherals.registerFabricLookup();
    }
}
