/*
 * Keeps a persisted map from packed block position to the detonator's UUID, plus an unsaved
 * per-level LoadingState that holds one ChunkLoaderTicket and per-chunk release deadlines. queue
 * records an entry and forces its chunk. Each tick claims every chunk that still has entries and
 * fires any that is already loaded through onChunkLoaded, which ChunkLoadingManager also calls
 * from its chunk-load hook. Chunks that have fired or been handed off get a deadline two game
 * ticks ahead; tick unforces them once it passes and releases the ticket when it is empty. After a
 * restart, tick rebuilds the forcing from the saved entries.
 */
package com.selnera.world.chunk;

import com.selnera.api.event.HbmEvents;
import com.selnera.interfaces.IBomb;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatSavedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Queued detonations that wait for the bomb's chunk to be loaded before firing.
 *
 * <p>The queue itself is persisted, so a pending bomb survives a restart, and the forced chunks
 * are held by a {@link ChunkLoaderTicket}, so they are reference counted with every other ticket
 * instead of shadowing them.
 */
public final class PendingDetonations extends CompatSavedData<PendingDetonations> {
    private static final String ID = "hbm_pending_detonations";

    private record Entry(long pos, UUID detonator) {}

    private static final Codec<Entry> ENTRY_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.fieldOf("pos").forGetter(Entry::pos),
            UUIDUtil.CODEC.fieldOf("detonator").forGetter(Entry::detonator)
    ).apply(instance, Entry::new));

    private static final Codec<PendingDetonations> CODEC = ENTRY_CODEC.listOf().fieldOf("entries").codec()
            .xmap(PendingDetonations::fromEntries, PendingDetonations::toEntries);

    /**
     * Keyed by BlockPos.asLong, so a block has at most one pending detonation, and queuing it
     * again replaces the detonator.
     */
    private final Map<Long, UUID> entries = new HashMap<>();

    public static PendingDetonations get(ServerLevel level) {
        return CompatSavedData.get(level, "hbm:" + ID, PendingDetonations::new, CODEC);
    }

    /** Queue a detonation and start forcing the bomb's chunk. */
    public static void queue(ServerLevel level, BlockPos pos, UUID detonator) {
        PendingDetonations data = get(level);
        // put returns the previous UUID: a new position returns null, equals(null) is false, so
        // the data is marked dirty; only re-queuing with the same detonator skips it.
        if (!detonator.equals(data.entries.put(pos.asLong(), detonator))) {
            data.setDirty();
        }
        // Force the bomb's chunk so it gets loaded.
        claim(level, pos.getX() >> 4, pos.getZ() >> 4);
    }

    public static boolean isPending(ServerLevel level, BlockPos pos) {
        return get(level).entries.containsKey(pos.asLong());
    }

    public static void cancel(ServerLevel level, BlockPos pos) {
        PendingDetonations data = get(level);
        // Only a real removal releases anything, and releaseIfUnused still keeps the chunk forced
        // while another entry in it remains.
        if (data.entries.remove(pos.asLong()) != null) {
            data.setDirty();
            releaseIfUnused(level, pos.getX() >> 4, pos.getZ() >> 4);
        }
    }

    /**
     * Drop a queued request without releasing its chunk at once: the chunk is released shortly
     * after, unless another request in it is still pending.
     */
    public static void handoff(ServerLevel level, BlockPos pos) {
        PendingDetonations data = get(level);
        if (data.entries.remove(pos.asLong()) == null) {
            return;
        }
        data.setDirty();
        // An arithmetic shift by 4 is floor division by 16, so negative coordinates map correctly:
        // x = -1 gives chunk -1, not 0.
        int chunkX = pos.getX() >> 4;
        int chunkZ = pos.getZ() >> 4;
        // If another request is still in this chunk, nothing is scheduled and the chunk stays
        // forced for it.
        if (!hasRequestInChunk(data, chunkX, chunkZ)) {
            scheduleRelease(level, chunkX, chunkZ);
        }
    }

    /** Keep pending chunks forced, fire detonations whose chunk is loaded, and release chunks that are due. */
    public static void tick(ServerLevel level) {
        PendingDetonations data = get(level);
        // Collecting chunks first means a chunk holding several bombs is claimed and checked once
        // per tick.
        Set<Long> targetChunks = new HashSet<>();
        for (long packed : data.entries.keySet()) {
            BlockPos pos = BlockPos.of(packed);
            targetChunks.add(ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4));
        }
        for (long packed : targetChunks) {
            int chunkX = ChunkPos.getX(packed);
            int chunkZ = ChunkPos.getZ(packed);
            // claim also clears any release deadline for this chunk, so a chunk with pending
            // entries is not unforced by the schedule below.
            claim(level, chunkX, chunkZ);
            // getChunkNow does not load the chunk; loading is left to the forced ticket, and
            // entries fire on a later tick or through the load hook.
            LevelChunk chunk = level.getChunkSource().getChunkNow(chunkX, chunkZ);
            if (chunk != null) {
                onChunkLoaded(level, chunk);
            }
        }

        LoadingState state = LOADING.get(level);
        // With no live ticket there is nothing to unforce.
        if (state == null || state.ticket == null) {
            return;
        }
        long now = level.getGameTime();
        // A chunk scheduled at game time 100 has deadline 102: at 101 it is kept, at 102 or later
        // it is unforced and dropped.
        state.releaseAt.entrySet().removeIf(entry -> {
            if (now < entry.getValue()) {
                return false;
            }
            state.ticket.unforce(ChunkPos.getX(entry.getKey()), ChunkPos.getZ(entry.getKey()));
            return true;
        });
        // Releasing the empty ticket lets claim request a fresh one the next time a chunk is
        // needed.
        if (state.ticket.chunks().isEmpty()) {
            state.ticket.release();
            state.ticket = null;
        }
    }

    public static void onChunkLoaded(ServerLevel level, LevelChunk chunk) {
        PendingDetonations data = get(level);
        ChunkPos loaded = chunk.getPos();
        int loadedX = Compat.chunkX(loaded);
        int loadedZ = Compat.chunkZ(loaded);
        // Matches are gathered first, because removing from a HashMap inside its own forEach would
        // throw ConcurrentModificationException.
        List<Entry> ready = new ArrayList<>();
        data.entries.forEach((packed, detonator) -> {
            BlockPos pos = BlockPos.of(packed);
            if (pos.getX() >> 4 == loadedX && pos.getZ() >> 4 == loadedZ) {
                ready.add(new Entry(packed, detonator));
            }
        });
        if (ready.isEmpty()) {
            return;
        }
        // Entries are removed and saved as dirty before firing, so a second call for the same
        // chunk, from the tick or the load hook, finds nothing to fire again.
        for (Entry entry : ready) {
            data.entries.remove(entry.pos());
        }
        data.setDirty();
        for (Entry entry : ready) {
            BlockPos pos = BlockPos.of(entry.pos());
            // getPlayer gives null when the detonator is offline; the bomb still fires, only the
            // chat feedback is skipped.
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(entry.detonator());
            // If the block at the position is no longer an IBomb, nothing fires and an online
            // detonator gets an error message.
            if (chunk.getBlockState(pos).getBlock() instanceof IBomb bomb) {
                IBomb.BombReturnCode result = HbmEvents.detonate(bomb, level, pos, player, entry.detonator());
                if (player != null) {
                    // An empty message key from the bomb falls back to the generic
                    // "chat.detonated" key.
                    Component message = result.getUnlocalizedMessage().isEmpty()
                            ? Component.translatable("chat.detonated")
                            : Component.translatable(result.getUnlocalizedMessage());
                    player.sendSystemMessage(Component.literal("[").append(message).append("]")
                            .withStyle(result.wasSuccessful() ? ChatFormatting.DARK_GREEN : ChatFormatting.RED));
                }
            } else if (player != null) {
                player.sendSystemMessage(Component.translatable("chat.postoofarerror").withStyle(ChatFormatting.RED));
            }
        }

        // Every entry in this chunk has fired, so the chunk is released after the short delay
        // unless claim picks it up again first.
        scheduleRelease(level, loadedX, loadedZ);
    }

    public static boolean isLoading(ServerLevel level, BlockPos pos) {
        LoadingState state = LOADING.get(level);
        return state != null && state.ticket != null
                && state.ticket.chunks().contains(ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4));
    }

    public static void forget(ServerLevel level) {
        LOADING.remove(level);
    }

    private static final class LoadingState {
        ChunkLoaderTicket ticket;
        /**
         * Packed chunk position mapped to the game time at or after which tick unforces it.
         */
        final Map<Long, Long> releaseAt = new HashMap<>();
    }

    /**
     * Weak keys let an unloaded level be dropped, and forget also removes its state on level
     * unload.
     */
    private static final Map<ServerLevel, LoadingState> LOADING = new WeakHashMap<>();

    private static void claim(ServerLevel level, int chunkX, int chunkZ) {
        LoadingState state = LOADING.computeIfAbsent(level, ignored -> new LoadingState());
        // A null or released ticket is replaced, so a chunk is never forced through a retired
        // ticket, whose force calls do nothing.
        if (state.ticket == null || state.ticket.isReleased()) {
            state.ticket = ChunkLoadingManager.requestTicket(level, "pending detonations");
        }
        long packed = ChunkPos.pack(chunkX, chunkZ);
        state.releaseAt.remove(packed);
        state.ticket.force(chunkX, chunkZ);
    }

    private static void scheduleRelease(ServerLevel level, int chunkX, int chunkZ) {
        LoadingState state = LOADING.get(level);
        if (state == null || state.ticket == null) {
            return;
        }
        // Two game ticks ahead; a later call for the same chunk overwrites the earlier deadline.
        state.releaseAt.put(ChunkPos.pack(chunkX, chunkZ), level.getGameTime() + 2L);
    }

    private static void releaseIfUnused(ServerLevel level, int chunkX, int chunkZ) {
        PendingDetonations data = get(level);
        if (hasRequestInChunk(data, chunkX, chunkZ)) {
            return;
        }

        long chunk = ChunkPos.pack(chunkX, chunkZ);
        LoadingState state = LOADING.get(level);
        if (state == null || state.ticket == null) {
            return;
        }
        // The deadline is cleared here because the chunk is unforced at once instead.
        state.releaseAt.remove(chunk);
        state.ticket.unforce(chunkX, chunkZ);
        if (state.ticket.chunks().isEmpty()) {
            state.ticket.release();
            state.ticket = null;
        }
    }

    /**
     * A linear scan over every pending entry.
     */
    private static boolean hasRequestInChunk(PendingDetonations data, int chunkX, int chunkZ) {
        long chunk = ChunkPos.pack(chunkX, chunkZ);
        for (long packed : data.entries.keySet()) {
            BlockPos pos = BlockPos.of(packed);
            if (ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4) == chunk) {
                return true;
            }
        }
        return false;
    }

    private static PendingDetonations fromEntries(List<Entry> entries) {
        PendingDetonations data = new PendingDetonations();
        // If a saved list repeats a position, the last entry wins.
        entries.forEach(entry -> data.entries.put(entry.pos(), entry.detonator()));
        return data;
    }

    private List<Entry> toEntries() {
        List<Entry> result = new ArrayList<>(entries.size());
        entries.forEach((pos, detonator) -> result.add(new Entry(pos, detonator)));
        return result;
    }

    @Override
    protected Codec<PendingDetonations> codec() {
        return CODEC;
    }
}
