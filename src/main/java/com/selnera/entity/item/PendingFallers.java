/*
 * Keeps a per-chunk queue of positions and block states for falling blocks that should not spawn
 * yet, held in parallel arrays through the chunk's accessor methods. canDefer decides whether a
 * position's chunk is loaded but not entity-ticking or tracked. defer and appendAll add entries to
 * the queue, and promote later spawns everything in it and clears it. save and load turn the queue
 * into an NBT list and back, and load rejects any state that does not read back exactly.
 */
package com.selnera.entity.item;

import com.selnera.interfaces.injected.ChunkExtension;
import com.selnera.packet.ChunkTrackerIndex;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Chunk-attached staging area for fallout falls created while the source chunk may be inactive.
 */
public final class PendingFallers {

    private PendingFallers() {}

    public static boolean canDefer(ServerLevel level, BlockPos pos) {
        // An arithmetic shift floors toward negative infinity, so x = 37 gives chunk 2 and x = -1
        // gives chunk -1.
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        ChunkHolder holder = level.getChunkSource().chunkMap.getVisibleChunkIfPresent(ChunkPos.pack(cx, cz));
        // A missing holder returns false, so nothing is deferred for chunks that are not loaded at
        // all.
        return holder != null && !holder.getFullStatus().isOrAfter(FullChunkStatus.ENTITY_TICKING)
                && !level.isPositionEntityTicking(pos) && !ChunkTrackerIndex.isTracked(level, cx, cz);
    }

    public static void defer(LevelChunk chunk, BlockPos pos, BlockState state) {
        // This check runs only with assertions enabled and confirms the position lies inside the
        // given chunk.
        assert chunk.getPos().x() == pos.getX() >> 4 && chunk.getPos().z() == pos.getZ() >> 4;
        append(chunk, pos.asLong(), state);
        // Marking the chunk unsaved makes the changed queue part of the next chunk save.
        chunk.markUnsaved();
    }

    /** Appends the given fallers to the chunk's queue, skipping packed BlockPos values already queued. */
    public static void appendAll(ChunkExtension chunk, Long2ObjectMap<BlockState> spilled) {
        if (spilled.isEmpty()) return;
        // The set holds every position already queued, so add returns false for duplicates and
        // those spilled entries are skipped.
        LongOpenHashSet existing = new LongOpenHashSet();
        long[] positions = chunk.hbm$pendingFallerPositions();
        int size = chunk.hbm$pendingFallerSize();
        for (int i = 0; i < size; i++) existing.add(positions[i]);
        for (Long2ObjectMap.Entry<BlockState> entry : Long2ObjectMaps.fastIterable(spilled)) {
            if (existing.add(entry.getLongKey())) append(chunk, entry.getLongKey(), entry.getValue());
        }
    }

    private static void append(ChunkExtension chunk, long packed, BlockState state) {
        int size = chunk.hbm$pendingFallerSize();
        long[] positions = chunk.hbm$pendingFallerPositions();
        BlockState[] states = chunk.hbm$pendingFallerStates();
        // The first append allocates 16 slots, and a full queue doubles, going from 16 to 32 to
        // 64. Both arrays grow together so their indexes stay aligned.
        if (positions == null) {
            positions = new long[16];
            states = new BlockState[16];
        } else if (size == positions.length) {
            positions = Arrays.copyOf(positions, size << 1);
            states = Arrays.copyOf(states, size << 1);
        }
        positions[size] = packed;
        states[size] = state;
        // The arrays may be new objects after growth, so they are written back together with the
        // new size.
        chunk.hbm$setPendingFallers(positions, states, size + 1);
    }

    /**
     * Spawns the queued fallers, grouping eligible states into batch entities of up to 2048 fallers
     * and spawning the rest as single falling blocks, then clears the queue.
     */
    public static void promote(ServerLevel level, LevelChunk chunk) {
        int size = chunk.hbm$pendingFallerSize();
        if (size == 0) return;
        long[] positions = chunk.hbm$pendingFallerPositions();
        BlockState[] states = chunk.hbm$pendingFallerStates();
        FallingBlockBatchEntity batch = null;
        for (int i = 0; i < size; i++) {
            if (FallingBlockBatchEntity.eligible(states[i])) {
                // A full batch is spawned before a new one starts. For example, 5000 eligible
                // fallers make batches of 2048, 2048 and 904.
                if (batch != null && batch.fallerCount() == 2048) {
                    // If spawning fails, it throws before the queue is cleared, but batches that
                    // already spawned stay in the world.
                    if (!level.addFreshEntity(batch)) {
                        throw new IllegalStateException("Could not promote fallout faller batch at " + chunk.getPos());
                    }
                    batch = null;
                }
                if (batch == null) batch = FallingBlockBatchEntity.create(level, chunk);
                batch.add(BlockPos.of(positions[i]), states[i]);
            } else {
                // States that cannot be batched spawn one by one at once, with dropItem turned
                // off.
                FallingBlockNTEntity fallback = FallingBlockNTEntity.fall(level, BlockPos.of(positions[i]), states[i]);
                fallback.dropItem = false;
            }
        }
        // This spawns the last, partly filled batch.
        if (batch != null && !level.addFreshEntity(batch)) {
            throw new IllegalStateException("Could not promote fallout faller batch at " + chunk.getPos());
        }
        chunk.hbm$setPendingFallers(null, null, 0);
        chunk.markUnsaved();
    }

    /**
     * Only the first size entries are written, and any spare capacity past them is ignored.
     */
    public static ListTag save(long[] positions, BlockState[] states, int size) {
        ListTag list = new ListTag();
        for (int i = 0; i < size; i++) {
            CompoundTag entry = new CompoundTag();
            entry.putLong("pos", positions[i]);
            entry.put("state", NbtUtils.writeBlockState(states[i]));
            list.add(entry);
        }
        return list;
    }

    public static void load(ListTag list, ChunkExtension chunk) {
        int size = list.size();
        // An empty list leaves the chunk's current queue as it is.
        if (size == 0) return;
        long[] positions = new long[size];
        BlockState[] states = new BlockState[size];
        for (int i = 0; i < size; i++) {
            // A missing or wrongly typed entry, pos or state tag makes orElseThrow fail the load.
            CompoundTag entry = list.getCompound(i).orElseThrow();
            positions[i] = entry.getLong("pos").orElseThrow();
            CompoundTag stateTag = entry.getCompound("state").orElseThrow();
            states[i] = NbtUtils.readBlockState(BuiltInRegistries.BLOCK, stateTag);
            // Writing the read state back and comparing tags catches any change made while
            // reading, such as an unrecognized block or property.
            if (!NbtUtils.writeBlockState(states[i]).equals(stateTag)) {
                throw new IllegalStateException("Invalid pending faller block state at " + BlockPos.of(positions[i]));
            }
        }
        // The arrays are exactly full, so the next append doubles them.
        chunk.hbm$setPendingFallers(positions, states, size);
    }
}
