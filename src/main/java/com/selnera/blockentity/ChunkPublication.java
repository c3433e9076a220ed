package com.selnera.blockentity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/**
 * Publication of chunks to the block entity graphs. A chunk is entered while its block entities are
 * registered after load, and published once it is registered in the level or its ticket rises into
 * full status: then every {@link GraphResident} in it attaches and runs {@link GraphResident#onGraphLoad}.
 * A chunk whose ticket is dropped is withdrawn again. While a chunk is entered, lookups of it are
 * answered from the chunk itself, so code running during its load finds it.
 */
public final class ChunkPublication {

    /** A chunk whose block entities are being registered. */
    public record Loading(ServerLevel level, LevelChunk chunk) {}

    /** Every entered chunk, for lookups that come without a level. */
    private static final List<Loading> ENTERED = new ArrayList<>();

    private ChunkPublication() {}

    public static void enter(ServerLevel level, LevelChunk chunk) {
        Loading loading = new Loading(level, chunk);
        level.hbm$loadingChunks().add(loading);
        ENTERED.add(loading);
    }

    /** Forgets an entered chunk whose registration failed. */
    public static void abandon(LevelChunk chunk) {
        leave(chunk);
    }

    /** The chunk's tick containers are in the level: it leaves loading and is published. */
    public static void registered(ServerLevel level, LevelChunk chunk) {
        leave(chunk);
        publish(level, chunk);
    }

    /** The chunk's ticket rose into full status. */
    public static void risen(LevelChunk chunk) {
        if (chunk.getLevel() instanceof ServerLevel level) publish(level, chunk);
    }

    /** Follows a scheduling change; a chunk without a holder is withdrawn. */
    public static void ticketChanged(ServerLevel level, long pos, @Nullable ChunkHolder holder) {
        if (holder == null) withdraw(level, pos);
    }

    /** The chunk at chunk coordinates {@code x}, {@code z} while it is entered, else null. */
    public static @Nullable LevelChunk loading(ServerLevel level, int x, int z) {
        for (Loading loading : level.hbm$loadingChunks()) {
            ChunkPos pos = loading.chunk().getPos();
            if (pos.x() == x && pos.z() == z) return loading.chunk();
        }
        return null;
    }

    /** The entered chunk the holder stands for, else null. */
    public static @Nullable LevelChunk loading(ChunkHolder holder) {
        ChunkPos pos = holder.getPos();
        for (Loading loading : ENTERED) {
            if (loading.chunk().getPos().equals(pos)) return loading.chunk();
        }
        return null;
    }

    /** The signals around {@code pos}, read through the level, which sees entered chunks too. */
    public static SignalGetter signals(ServerLevel level, BlockPos pos) {
        return level;
    }

    /** A block entity added to the level outside a chunk load joins the graphs if its chunk is published. */
    public static void added(ServerLevel level, BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (level.hbm$publishedChunks().contains(ChunkPos.pack(pos))) attach(level, be);
    }

    private static void leave(LevelChunk chunk) {
        ENTERED.removeIf(loading -> loading.chunk() == chunk);
        if (chunk.getLevel() instanceof ServerLevel level) level.hbm$loadingChunks().removeIf(loading -> loading.chunk() == chunk);
    }

    private static void publish(ServerLevel level, LevelChunk chunk) {
        // A chunk is published once; a later rise of an already published chunk changes nothing.
        if (!level.hbm$publishedChunks().add(chunk.getPos().pack())) return;
        for (BlockEntity be : List.copyOf(chunk.getBlockEntities().values())) attach(level, be);
    }

    private static void withdraw(ServerLevel level, long pos) {
        if (!level.hbm$publishedChunks().remove(pos)) return;
        LevelChunk chunk = level.getChunkSource().getChunkNow(ChunkPos.getX(pos), ChunkPos.getZ(pos));
        if (chunk == null) return;
        for (BlockEntity be : List.copyOf(chunk.getBlockEntities().values())) {
            if (be instanceof GraphResident resident) resident.onGraphDetach(level);
        }
    }

    private static void attach(ServerLevel level, BlockEntity be) {
        if (!(be instanceof GraphResident resident) || be.isRemoved()) return;
        GraphResident.attach(level, be);
        resident.onGraphLoad(level);
    }
}
