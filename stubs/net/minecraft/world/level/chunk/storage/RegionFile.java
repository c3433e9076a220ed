// Stand-in for Minecraft: net.minecraft.world.level.chunk.storage.RegionFile, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.storage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;

import org.jspecify.annotations.Nullable;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.level.ChunkPos;

/**
 * The chunks of one 32x32 region. Each entry keeps the bytes a region file would: a 4-byte
 * length, the compression id, then the compressed tag. Entries stay in memory.
 */
public class RegionFile implements AutoCloseable {
    private final RegionStorageInfo info;
    private final Path path;
    private final Long2ObjectMap<byte[]> chunks = new Long2ObjectOpenHashMap<>();

    public RegionFile(RegionStorageInfo info, Path path, Path externalFileDir, boolean sync) {
        this.info = info;
        this.path = path;
    }

    public Path getPath() { return path; }

    public RegionStorageInfo info() { return info; }

    public boolean hasChunk(ChunkPos pos) { return chunks.containsKey(pos.pack()); }

    protected synchronized void write(ChunkPos pos, ByteBuffer data) throws IOException {
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        chunks.put(pos.pack(), bytes);
    }

    public synchronized @Nullable DataInputStream getChunkDataInputStream(ChunkPos pos) throws IOException {
        byte[] bytes = chunks.get(pos.pack());
        if (bytes == null || bytes.length < 5) return null;
        RegionFileVersion version = RegionFileVersion.fromId(bytes[4]);
        if (version == null) throw new IOException("Unknown compression " + bytes[4] + " for chunk " + pos);
        return new DataInputStream(version.wrap(new ByteArrayInputStream(bytes, 5, bytes.length - 5)));
    }

    public synchronized void clear(ChunkPos pos) { chunks.remove(pos.pack()); }

    @Override
    public void close() {}
}
