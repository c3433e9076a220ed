// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientChunkCache, which no registry serves. Only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import org.jspecify.annotations.Nullable;

public class ClientChunkCache extends net.minecraft.world.level.chunk.ChunkSource {
    private final ClientLevel level;

    @Override
    public ClientLevel getLevel() { return level; }

    public ClientChunkCache(ClientLevel level) {
        super(level);
        this.level = level;
    }

    /**
     * Status is ignored and the level is asked for the chunk; Minecraft instead reads this cache's
     * own chunk storage.
     */
    @Override
    public @Nullable LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        return this.level.getChunk(x, z, load);
    }
}
