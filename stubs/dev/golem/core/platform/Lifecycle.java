// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.platform.Lifecycle, which no registry serves. Only what the mod calls.
package dev.golem.core.platform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Server lifecycle callbacks, fed by the running loader's game events: NeoForge feeds all but player
 * copies; Forge server ticks, starts, level unloads, chunk loads and player joins; Fabric server
 * ticks, starts, stops, data pack reloads, level unloads, chunk loads and player joins. A callback
 * whose event the running loader does not report is kept and not called.
 */
public final class Lifecycle {

    /** A player copied into a new entity on respawn or return from the End. */
    @FunctionalInterface
    public interface PlayerCopy {
        void copy(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }

    static final List<Consumer<MinecraftServer>> SERVER_TICK = new CopyOnWriteArrayList<>();
    static final List<Consumer<MinecraftServer>> SERVER_STARTED = new CopyOnWriteArrayList<>();
    static final List<Consumer<MinecraftServer>> SERVER_STOPPING = new CopyOnWriteArrayList<>();
    static final List<Consumer<MinecraftServer>> DATAPACK_RELOADED = new CopyOnWriteArrayList<>();
    static final List<BiConsumer<MinecraftServer, ServerLevel>> LEVEL_UNLOAD = new CopyOnWriteArrayList<>();
    static final List<BiConsumer<ServerLevel, LevelChunk>> CHUNK_LOAD = new CopyOnWriteArrayList<>();
    static final List<BiConsumer<ServerLevel, LevelChunk>> CHUNK_UNLOAD = new CopyOnWriteArrayList<>();
    static final List<BiConsumer<ServerPlayer, Boolean>> PLAYER_JOIN = new CopyOnWriteArrayList<>();
    static final List<PlayerCopy> PLAYER_COPY = new CopyOnWriteArrayList<>();

    private static volatile MinecraftServer server;

    private Lifecycle() {}

    /** After each server tick. */
    public static void onServerTick(Consumer<MinecraftServer> listener) { SERVER_TICK.add(listener); }

    public static void onServerStarted(Consumer<MinecraftServer> listener) { SERVER_STARTED.add(listener); }

    public static void onServerStopping(Consumer<MinecraftServer> listener) { SERVER_STOPPING.add(listener); }

    /** After the server reloaded its data packs. */
    public static void onDatapackReloaded(Consumer<MinecraftServer> listener) { DATAPACK_RELOADED.add(listener); }

    public static void onLevelUnload(BiConsumer<MinecraftServer, ServerLevel> listener) { LEVEL_UNLOAD.add(listener); }

    /** A full chunk of a server level loaded. */
    public static void onChunkLoad(BiConsumer<ServerLevel, LevelChunk> listener) { CHUNK_LOAD.add(listener); }

    public static void onChunkUnload(BiConsumer<ServerLevel, LevelChunk> listener) { CHUNK_UNLOAD.add(listener); }

    /** A player joined; the flag is whether it is the player's first join of this world. */
    public static void onPlayerJoin(BiConsumer<ServerPlayer, Boolean> listener) { PLAYER_JOIN.add(listener); }

    public static void onPlayerCopy(PlayerCopy listener) { PLAYER_COPY.add(listener); }

    /** The running server: from when it has started until it stops. */
    static MinecraftServer server() {
        return server;
    }

    static void fire(List<Consumer<MinecraftServer>> listeners, MinecraftServer running) {
        if (listeners == SERVER_STARTED) server = running;
        for (Consumer<MinecraftServer> l : listeners) l.accept(running);
        if (listeners == SERVER_STOPPING) server = null;
    }

    static <A, B> void fire(List<BiConsumer<A, B>> listeners, A a, B b) {
        for (BiConsumer<A, B> l : listeners) l.accept(a, b);
    }
}
