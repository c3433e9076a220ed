// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ChunkSidecar, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.jspecify.annotations.Nullable;

/** Extra data a mod keeps per chunk beside the level's own files, one file a chunk. */
public final class ChunkSidecar {
    private final Path folder;

    private ChunkSidecar(Path folder) { this.folder = folder; }

    public static ChunkSidecar open(ServerLevel level, String name) {
        Identifier dimension = level.dimension().identifier();
        return new ChunkSidecar(level.getServer().getServerDirectory().resolve("sidecars")
                .resolve(dimension.getNamespace()).resolve(dimension.getPath()).resolve(name));
    }

    /** The chunk's data, null when none is stored. */
    public CompletableFuture<byte @Nullable []> read(ChunkPos pos) {
        Path file = file(pos);
        try {
            return CompletableFuture.completedFuture(Files.exists(file) ? Files.readAllBytes(file) : null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    /** Stores the chunk's data; null removes it. */
    public void write(ChunkPos pos, byte @Nullable [] payload) {
        Path file = file(pos);
        try {
            if (payload == null) {
                Files.deleteIfExists(file);
            } else {
                Files.createDirectories(folder);
                Files.write(file, payload);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes are made at once, so there is nothing pending. */
    public void flush() {}

    public void close() {}

    private Path file(ChunkPos pos) { return folder.resolve(pos.x() + "_" + pos.z() + ".bin"); }
}
