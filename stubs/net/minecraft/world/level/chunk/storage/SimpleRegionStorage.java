// Stand-in for Minecraft: net.minecraft.world.level.chunk.storage.SimpleRegionStorage, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.storage;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.jspecify.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.ChunkPos;

/** Chunk-keyed tags of one kind (chunks, entities, points of interest) read and written through an IO worker. */
public class SimpleRegionStorage implements AutoCloseable {
    private final IOWorker worker;
    private final DataFixTypes dataFixType;

    public SimpleRegionStorage(RegionStorageInfo info, DataFixTypes dataFixType) {
        this.worker = new IOWorker(info);
        this.dataFixType = dataFixType;
    }

    public RegionStorageInfo storageInfo() { return worker.storageInfo(); }

    public CompletableFuture<Optional<CompoundTag>> read(ChunkPos pos) { return worker.loadAsync(pos); }

    public CompletableFuture<Void> write(ChunkPos pos, @Nullable CompoundTag tag) { return worker.store(pos, tag); }

    /** Brings a saved tag up to the current data version. No older formats are known here, so the tag is kept. */
    public CompoundTag upgradeChunkTag(CompoundTag tag, int defaultVersion, @Nullable CompoundTag context, int targetVersion) { return tag; }

    public CompoundTag upgradeChunkTag(CompoundTag tag, int defaultVersion) { return upgradeChunkTag(tag, defaultVersion, null, defaultVersion); }

    public CompletableFuture<Void> synchronize(boolean flush) { return worker.synchronize(flush); }

    @Override
    public void close() { worker.close(); }
}
