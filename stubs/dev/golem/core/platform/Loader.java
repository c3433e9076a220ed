// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.platform.Loader (the library's tie to each loader), which no registry serves. Only what the mod calls.
package dev.golem.core.platform;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.LivingAttributes;
import dev.golem.core.registry.Tabs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.IEventBus;

/** The loaders the library runs under, each with how it registers, what it reports and its events. */
enum Loader {

    NEOFORGE {
        @Override
        void register(Class<?> start, Runnable registered) {
            String modId = start.getAnnotation(net.neoforged.fml.common.Mod.class).value();
            IEventBus bus = net.neoforged.fml.ModList.get().getModContainerById(modId).orElseThrow().getEventBus();
            for (DeferredRegister<?> r : DeferredRegister.declared()) bind(r, bus);
            // Registers that the mod's event subscribers declare as the loader loads them, after construction.
            bus.addListener(net.neoforged.fml.event.lifecycle.FMLConstructModEvent.class,
                    e -> List.copyOf(DeferredRegister.declared()).forEach(r -> bind(r, bus)));
            bus.addListener(net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent.class,
                    e -> LivingAttributes.forEach(e::put));
            bus.addListener(net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent.class,
                    e -> Tabs.fill(e.getTabKey(), e::accept));
            bus.addListener(net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent.class, e -> registered.run());
        }

        private <T> void bind(DeferredRegister<T> register, IEventBus bus) {
            if (!BOUND.add(register)) return;
            var neo = net.neoforged.neoforge.registries.DeferredRegister.create(register.registryKey(), register.namespace());
            for (DeferredRegister.Entry<T> e : register.unregistered())
                e.bind(neo.register(e.id().getPath(), e::create));
            neo.register(bus);
        }

        @Override
        boolean isModLoaded(String modId) {
            return net.neoforged.fml.ModList.get().isLoaded(modId);
        }

        @Override
        boolean isClient() {
            return net.neoforged.fml.loading.FMLLoader.getCurrent().getDist() == net.neoforged.api.distmarker.Dist.CLIENT;
        }

        @Override
        void hookLifecycle() {
            IEventBus game = net.neoforged.neoforge.common.NeoForge.EVENT_BUS;
            game.addListener(net.neoforged.neoforge.event.tick.ServerTickEvent.Post.class,
                    e -> Lifecycle.fire(Lifecycle.SERVER_TICK, e.getServer()));
            game.addListener(net.neoforged.neoforge.event.server.ServerStartedEvent.class,
                    e -> Lifecycle.fire(Lifecycle.SERVER_STARTED, e.getServer()));
            game.addListener(net.neoforged.neoforge.event.server.ServerStoppingEvent.class,
                    e -> Lifecycle.fire(Lifecycle.SERVER_STOPPING, e.getServer()));
            game.addListener(net.neoforged.neoforge.event.level.LevelEvent.Unload.class, e -> {
                if (e.getLevel() instanceof ServerLevel level) Lifecycle.fire(Lifecycle.LEVEL_UNLOAD, level.getServer(), level);
            });
            game.addListener(net.neoforged.neoforge.event.level.ChunkEvent.Load.class, e -> {
                if (e.getLevel() instanceof ServerLevel level && e.getChunk() instanceof LevelChunk chunk)
                    Lifecycle.fire(Lifecycle.CHUNK_LOAD, level, chunk);
            });
            game.addListener(net.neoforged.neoforge.event.level.ChunkEvent.Unload.class, e -> {
                if (e.getLevel() instanceof ServerLevel level && e.getChunk() instanceof LevelChunk chunk)
                    Lifecycle.fire(Lifecycle.CHUNK_UNLOAD, level, chunk);
            });
            game.addListener(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent.class, e -> {
                if (e.getEntity() instanceof ServerPlayer player) joined(player);
            });
            game.addListener(net.neoforged.neoforge.event.OnDatapackSyncEvent.class, e -> {
                if (e.getPlayer() == null && Lifecycle.server() != null) Lifecycle.fire(Lifecycle.DATAPACK_RELOADED, Lifecycle.server());
            });
        }
    },

    FORGE {
        @Override
        void register(Class<?> start, Runnable registered) {
            registerInGame();
            LivingAttributes.forEach(DefaultAttributes::put);
            net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.get().getModEventBus().addListener(
                    (net.minecraftforge.event.BuildCreativeModeTabContentsEvent e) -> Tabs.fill(e.getTabKey(), e::accept));
            registered.run();
        }

        /** The Forge stand-in keeps no list of other mods, so none is loaded beside this one. */
        @Override
        boolean isModLoaded(String modId) {
            return false;
        }

        @Override
        boolean isClient() {
            return net.minecraftforge.fml.loading.FMLEnvironment.dist == net.minecraftforge.api.distmarker.Dist.CLIENT;
        }

        @Override
        void hookLifecycle() {
            var game = net.minecraftforge.common.MinecraftForge.EVENT_BUS;
            game.addListener((net.minecraftforge.event.TickEvent.ServerTickEvent e) -> {
                if (e.phase == net.minecraftforge.event.TickEvent.Phase.END) Lifecycle.fire(Lifecycle.SERVER_TICK, e.getServer());
            });
            game.addListener((net.minecraftforge.event.server.ServerStartedEvent e) -> Lifecycle.fire(Lifecycle.SERVER_STARTED, e.getServer()));
            game.addListener((net.minecraftforge.event.level.LevelEvent.Unload e) -> {
                if (e.getLevel() instanceof ServerLevel level) Lifecycle.fire(Lifecycle.LEVEL_UNLOAD, level.getServer(), level);
            });
            game.addListener((net.minecraftforge.event.level.ChunkEvent.Load e) -> {
                if (e.getLevel() instanceof ServerLevel level && e.getChunk() instanceof LevelChunk chunk)
                    Lifecycle.fire(Lifecycle.CHUNK_LOAD, level, chunk);
            });
            game.addListener((net.minecraftforge.event.level.ChunkEvent.Unload e) -> {
                if (e.getLevel() instanceof ServerLevel level && e.getChunk() instanceof LevelChunk chunk)
                    Lifecycle.fire(Lifecycle.CHUNK_UNLOAD, level, chunk);
            });
            game.addListener((net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent e) -> {
                if (e.getEntity() instanceof ServerPlayer player) joined(player);
            });
        }
    },

    FABRIC {
        @Override
        void register(Class<?> start, Runnable registered) {
            registerInGame();
            LivingAttributes.forEach(DefaultAttributes::put);
            registered.run();
        }

        @Override
        boolean isModLoaded(String modId) {
            return net.fabricmc.loader.api.FabricLoader.getInstance().isModLoaded(modId);
        }

        @Override
        boolean isClient() {
            return net.fabricmc.loader.api.FabricLoader.getInstance().getEnvironmentType() == net.fabricmc.api.EnvType.CLIENT;
        }

        @Override
        void hookLifecycle() {
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(
                    server -> Lifecycle.fire(Lifecycle.SERVER_TICK, server));
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STARTED.register(
                    server -> Lifecycle.fire(Lifecycle.SERVER_STARTED, server));
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING.register(
                    server -> Lifecycle.fire(Lifecycle.SERVER_STOPPING, server));
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.END_DATA_PACK_RELOAD.register(
                    (server, resources, success) -> {
                        if (success) Lifecycle.fire(Lifecycle.DATAPACK_RELOADED, server);
                    });
            net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN.register(
                    (handler, sender, server) -> joined(handler.getPlayer()));
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents.UNLOAD.register(
                    (server, level) -> Lifecycle.fire(Lifecycle.LEVEL_UNLOAD, server, level));
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents.CHUNK_LOAD.register(
                    (level, chunk) -> Lifecycle.fire(Lifecycle.CHUNK_LOAD, level, chunk));
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents.CHUNK_UNLOAD.register(
                    (level, chunk) -> Lifecycle.fire(Lifecycle.CHUNK_UNLOAD, level, chunk));
        }
    };

    /** Registers the declared entries with the loader, then runs {@code registered} once they are. */
    abstract void register(Class<?> start, Runnable registered);

    abstract boolean isModLoaded(String modId);

    abstract boolean isClient();

    /** Feeds {@link Lifecycle} from the loader's game events; called once. */
    abstract void hookLifecycle();

    /** The loader whose {@code @Mod} annotation the start class carries. */
    static Loader of(Class<?> start) {
        if (start.isAnnotationPresent(net.neoforged.fml.common.Mod.class)) return NEOFORGE;
        if (start.isAnnotationPresent(net.minecraftforge.fml.common.Mod.class)) return FORGE;
        throw new IllegalStateException(start.getName() + " is no loader's mod class; Fabric starts entries through "
                + FabricEntrypoint.class.getName());
    }

    private static final java.util.Set<java.util.UUID> JOINED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A join, first when the player has not joined since the library started. */
    static void joined(ServerPlayer player) {
        Lifecycle.fire(Lifecycle.PLAYER_JOIN, player, JOINED.add(player.getUUID()));
    }

    /** The registers already handed to a loader's own registers. */
    private static final Set<DeferredRegister<?>> BOUND = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Registries that others' entries are built from come first, as in the game's own order. */
    private static final List<ResourceKey<?>> ORDER = List.of(Registries.DATA_COMPONENT_TYPE, Registries.SOUND_EVENT,
            Registries.FLUID, Registries.MOB_EFFECT, Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM);

    /** Registers every entry not yet registered straight into the game's registries. */
    static void registerInGame() {
        List<DeferredRegister<?>> registers = new ArrayList<>(DeferredRegister.declared());
        registers.sort(Comparator.comparingInt(r -> {
            int i = ORDER.indexOf(r.registryKey());
            return i < 0 ? ORDER.size() : i;
        }));
        for (DeferredRegister<?> r : registers) registerInGame(r);
    }

    @SuppressWarnings("unchecked")
    private static <T> void registerInGame(DeferredRegister<T> register) {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(register.registryKey().identifier());
        if (registry == null) throw new IllegalStateException("no game registry " + register.registryKey());
        for (DeferredRegister.Entry<T> e : register.unregistered()) {
            T value = Registry.register(registry, e.id(), e.create());
            e.bind(() -> value);
        }
    }
}
