// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Chunks, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.Map;
import java.util.WeakHashMap;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/** Chunks kept loaded by claims: ticking claims keep a chunk running, loading claims keep it loaded; each claim is counted. */
public final class Chunks {
    private static final Map<ServerLevel, Long2IntOpenHashMap> TICKING = new WeakHashMap<>();
    private static final Map<ServerLevel, Long2IntOpenHashMap> LOADING = new WeakHashMap<>();

    private Chunks() {}

    public static void claimTicking(ServerLevel level, int x, int z) { claim(TICKING, level, x, z); }

    public static void releaseTicking(ServerLevel level, int x, int z) { release(TICKING, level, x, z); }

    public static void claimForLoading(ServerLevel level, int x, int z) { claim(LOADING, level, x, z); }

    public static void releaseForLoading(ServerLevel level, int x, int z) { release(LOADING, level, x, z); }

    /** The chunk, loaded now if it is not. */
    public static LevelChunk loadNow(ServerLevel level, int x, int z) { return level.getChunkSource().getChunk(x, z, true); }

    private static synchronized void claim(Map<ServerLevel, Long2IntOpenHashMap> claims, ServerLevel level, int x, int z) {
        claims.computeIfAbsent(level, l -> new Long2IntOpenHashMap()).addTo(ChunkPos.pack(x, z), 1);
        loadNow(level, x, z);
    }

    private static synchronized void release(Map<ServerLevel, Long2IntOpenHashMap> claims, ServerLevel level, int x, int z) {
        Long2IntOpenHashMap counts = claims.get(level);
        long key = ChunkPos.pack(x, z);
        if (counts != null && counts.addTo(key, -1) <= 1) counts.remove(key);
    }
}
