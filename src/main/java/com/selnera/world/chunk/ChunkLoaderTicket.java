package com.selnera.world.chunk;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * A named group of forced chunks in one dimension. The set is reference counted by
 * {@link ChunkLoadingManager}, so any number of other tickets may force the same chunk
 * without ever shadowing or fighting over it.
 */
public final class ChunkLoaderTicket {
    /**
     * Fixed at creation; every acquire and release for this ticket goes to this level's reference
     * counts.
     */
    private final ServerLevel level;
    private final String owner;
    /**
     * Packed chunk coordinates this ticket holds one reference on each; membership and reference
     * are added or dropped together.
     */
    private final LongOpenHashSet chunks = new LongOpenHashSet();
    private boolean released;

    ChunkLoaderTicket(ServerLevel level, String owner) {
        this.level = level;
        this.owner = owner;
    }

    public ServerLevel level() {
        return level;
    }

    public String owner() {
        return owner;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * The currently forced chunks. Treat this as read only; {@link #setChunks} and
     * {@link #force} are the only way to add members.
     */
    public LongOpenHashSet chunks() {
        return chunks;
    }

    public void force(int chunkX, int chunkZ) {
        if (released) {
            return;
        }
        // Only a chunk newly added to the set takes a reference, so forcing the same chunk twice
        // still holds just one.
        long packed = ChunkPos.pack(chunkX, chunkZ);
        if (chunks.add(packed)) {
            ChunkLoadingManager.acquire(level, packed);
        }
    }

    public void unforce(int chunkX, int chunkZ) {
        if (released) {
            return;
        }
        long packed = ChunkPos.pack(chunkX, chunkZ);
        // Only a chunk actually held drops a reference, so unforcing an absent chunk cannot steal
        // another ticket's count.
        if (chunks.remove(packed)) {
            ChunkLoadingManager.releaseChunk(level, packed);
        }
    }

    /** Replace the whole membership, releasing anything the new set drops. */
    public void setChunks(LongOpenHashSet wanted) {
        if (released) {
            return;
        }
        // Drops go first through the iterator's own remove, so the set is never changed under a
        // live iterator.
        for (LongIterator iterator = chunks.iterator(); iterator.hasNext(); ) {
            long packed = iterator.nextLong();
            if (!wanted.contains(packed)) {
                iterator.remove();
                ChunkLoadingManager.releaseChunk(level, packed);
            }
        }
        // Only chunks newly added take a reference; chunks kept from before keep the one they
        // already hold.
        for (LongIterator iterator = wanted.iterator(); iterator.hasNext(); ) {
            long packed = iterator.nextLong();
            if (chunks.add(packed)) {
                ChunkLoadingManager.acquire(level, packed);
            }
        }
    }

    /** Drop every chunk this ticket forced and retire it. Idempotent. */
    public void release() {
        if (released) {
            return;
        }
        // Set before the loop so that force, unforce and setChunks on this ticket do nothing from
        // here on.
        released = true;
        for (LongIterator iterator = chunks.iterator(); iterator.hasNext(); ) {
            ChunkLoadingManager.releaseChunk(level, iterator.nextLong());
        }
        chunks.clear();
        // Runs after the counts are dropped, taking the ticket off the level's live set.
        ChunkLoadingManager.retire(this);
    }
}
