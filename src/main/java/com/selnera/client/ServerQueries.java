package com.selnera.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.longs.LongIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** Helpers that ask the integrated server for data from its own thread. */
public final class ServerQueries {
    /** How long the client waits for the server thread to answer. */
    static final long CLIENT_WAIT_MS = 2000L;

    /** How long a finished answer is reused before the server is asked again. */
    private static final long STALE_MS = 5000L;

    private ServerQueries() {
    }

    /**
     * doneAt holds Long.MAX_VALUE until the future completes, so an unfinished entry never counts
     * as stale.
     */
    private record InFlight(CompletableFuture<JsonObject> answer, long[] doneAt) {}

    private static final Map<String, InFlight> IN_FLIGHT = new ConcurrentHashMap<>();

    /** Ask the integrated server for {@code onServer.apply(serverLevel, params)}: run it on the server thread, wait briefly, cache. */
    static JsonObject answer(Minecraft mc, String kind, JsonObject params,
                             BiFunction<ServerLevel, JsonObject, JsonObject> onServer) {
        IntegratedServer server = mc.getSingleplayerServer();
        JsonObject out = new JsonObject();
        if (server == null || mc.player == null) {
            out.addProperty("error", "no integrated server");
            return out;
        }
        ResourceKey<Level> dim = mc.player.level().dimension();
        // The key joins kind, dimension and the JSON text of params, so equal queries in one
        // dimension share one server task.
        String key = kind + "@" + dim + params;
        long now = System.currentTimeMillis();
        InFlight await = IN_FLIGHT.compute(key, (k, prev) -> {
            // A running task or one finished within STALE_MS is reused instead of submitting
            // again.
            if (prev != null && (!prev.answer.isDone() || now - prev.doneAt[0] <= STALE_MS)) return prev;
            long[] doneAt = {Long.MAX_VALUE};
            // The work runs on the server thread; server.getLevel(dim) is evaluated there, not on
            // the client.
            CompletableFuture<JsonObject> run = server.submit(() -> onServer.apply(server.getLevel(dim), params));
            run.whenComplete((r, ex) -> doneAt[0] = System.currentTimeMillis());
            return new InFlight(run, doneAt);
        });
        try {
            JsonObject result = await.answer.get(CLIENT_WAIT_MS, TimeUnit.MILLISECONDS);
            // Removes only this exact entry, so a newer task under the same key is left in place.
            IN_FLIGHT.remove(key, await);
            return result;
        } catch (TimeoutException e) {
            out.addProperty("pending", "the server thread has not reached this query yet");
            out.add("starts", new JsonArray());
            return out;
        } catch (ExecutionException | InterruptedException | RuntimeException e) {
            IN_FLIGHT.remove(key, await);
            // Reports the underlying cause when there is one, such as the exception thrown inside
            // onServer.
            out.addProperty("error", String.valueOf(e.getCause() != null ? e.getCause() : e));
            return out;
        }
    }

    /** The chunk only if it is already loaded; never loads or generates one. */
    static LevelChunk loaded(ServerLevel level, int cx, int cz) {
        return level.getChunkSource().getChunkNow(cx, cz);
    }

    /** Chunks inside this block area that are not loaded. */
    static int unloadedChunks(ServerLevel level, BoundingBox box) {
        int unloaded = 0;
        // Shifting by 4 turns block coordinates into chunk coordinates and rounds negatives down,
        // so -1 lands in chunk -1.
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                if (loaded(level, cx, cz) == null) unloaded++;
            }
        }
        return unloaded;
    }

    /**
     * The valid starts of the wanted structures referenced by the chunks within radius, each listed once.
     * Null when a chunk the answer needs is not loaded.
     */
    static List<StructureStart> loadedStarts(ServerLevel level, int cx, int cz, int radius, Predicate<Structure> wanted) {
        // Identity comparison, because one start is referenced from every chunk it covers and must
        // be listed once.
        Set<StructureStart> seenStarts = Collections.newSetFromMap(new IdentityHashMap<>());
        List<StructureStart> starts = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                LevelChunk chunk = loaded(level, cx + dx, cz + dz);
                // A single unloaded chunk makes the whole answer null instead of a partial list.
                if (chunk == null) return null;
                for (var e : chunk.getAllReferences().entrySet()) {
                    Structure structure = e.getKey();
                    if (!wanted.test(structure)) continue;
                    for (LongIterator refs = e.getValue().iterator(); refs.hasNext(); ) {
                        long key = refs.nextLong();
                        // References point at the chunk holding the start, which may lie outside
                        // the radius and must also be loaded.
                        LevelChunk at = loaded(level, ChunkPos.getX(key), ChunkPos.getZ(key));
                        if (at == null) return null;
                        StructureStart start = at.getStartForStructure(structure);
                        if (start != null && start.isValid() && seenStarts.add(start)) starts.add(start);
                    }
                }
            }
        }
        return starts;
    }
}
