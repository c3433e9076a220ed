// Stand-in for Litematica: fi.dy.masa.litematica.world.WorldSchematic, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.world;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** The client-side level that placed schematics are shown in; its chunks are {@link ChunkSchematic}s. */
public class WorldSchematic extends Level {
    private final Long2ObjectMap<ChunkSchematic> chunks = new Long2ObjectOpenHashMap<>();

    public WorldSchematic(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
    }

    @Override
    public synchronized @Nullable ChunkSchematic getChunk(int x, int z, boolean load) {
        long key = ChunkPos.pack(x, z);
        ChunkSchematic chunk = chunks.get(key);
        if (chunk == null && load) {
            chunk = new ChunkSchematic(this, new ChunkPos(x, z));
            chunks.put(key, chunk);
        }
        return chunk;
    }

    @Override
    public ChunkSchematic getChunk(int x, int z) {
        return getChunk(x, z, true);
    }
}
