// Stand-in for Minecraft: net.minecraft.server.level.ServerChunkCache, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.RandomState;

/** The server level's chunk source: its chunks and its chunk map. */
public class ServerChunkCache extends net.minecraft.world.level.chunk.ChunkSource implements LightChunkGetter {
    public final ChunkMap chunkMap;
    private final ServerLevel level;
    private final ThreadedLevelLightEngine lightEngine;
    private final RandomState randomState;

    public ServerChunkCache(ServerLevel level) {
        super(level);
        this.level = level;
        this.chunkMap = new ChunkMap(level);
        this.lightEngine = new ThreadedLevelLightEngine(this, true, true);
        this.randomState = RandomState.create(level.getSeed());
    }

    /** The noise state world generation samples. */
    public RandomState randomState() { return randomState; }

    @Override
    public ServerLevel getLevel() { return level; }

    public ThreadedLevelLightEngine getLightEngine() { return lightEngine; }

    @Override
    public ChunkAccess getChunkForLighting(int x, int z) { return getChunkNow(x, z); }

    /** The chunk if it is loaded; loads none. */
    @Override
    public LevelChunk getChunkNow(int x, int z) { return level.getChunk(x, z, false); }

    @Override
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) { return level.getChunk(x, z, load); }

    @Override
    public LevelChunk getChunk(int x, int z, boolean load) { return level.getChunk(x, z, load); }

    public int getLoadedChunksCount() {
        int count = 0;
        for (LevelChunk ignored : level.loadedChunks()) count++;
        return count;
    }
}
