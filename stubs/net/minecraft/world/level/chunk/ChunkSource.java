// Stand-in for Minecraft: net.minecraft.world.level.chunk.ChunkSource, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import org.jspecify.annotations.Nullable;

/** Where a level's chunks are held; this one answers with the chunks its level holds. */
public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) { this.level = level; }

    public Level getLevel() { return level; }

    public @Nullable ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) { return level.getChunk(x, z, load); }

    public @Nullable LevelChunk getChunk(int x, int z, boolean load) { return level.getChunk(x, z, load); }

    public @Nullable LevelChunk getChunkNow(int x, int z) { return level.getChunk(x, z, false); }

    public boolean hasChunk(int x, int z) { return getChunkNow(x, z) != null; }
}
