// Stand-in for Minecraft: net.minecraft.world.level.chunk.storage.IOWorker, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.storage;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.jspecify.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;

/** Reads and writes chunk tags by position; the tags are kept in memory and the futures complete at once. */
public class IOWorker implements AutoCloseable {
    private final RegionStorageInfo info;
    private final Map<ChunkPos, CompoundTag> stored = new ConcurrentHashMap<>();

    public IOWorker(RegionStorageInfo info) { this.info = info; }

    public RegionStorageInfo storageInfo() { return info; }

    public CompletableFuture<Optional<CompoundTag>> loadAsync(ChunkPos pos) {
        CompoundTag tag = stored.get(pos);
        return CompletableFuture.completedFuture(Optional.ofNullable(tag == null ? null : tag.copy()));
    }

    public CompletableFuture<Void> store(ChunkPos pos, @Nullable CompoundTag tag) {
        if (tag == null) stored.remove(pos);
        else stored.put(pos, tag.copy());
        return CompletableFuture.completedFuture(null);
    }

    public CompletableFuture<Void> synchronize(boolean flush) { return CompletableFuture.completedFuture(null); }

    @Override
    public void close() {}
}
