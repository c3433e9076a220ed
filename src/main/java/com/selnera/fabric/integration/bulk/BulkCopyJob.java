/*
 * Tracks one client request per chunk for copying bulk data from the server, keyed by the chunk's
 * packed position. The first ready call for a chunk registers a response callback, stores a
 * Pending and sends the request packet. Later calls only poll, returning true once a response
 * marks the data finished and throwing once the server has refused. capture must follow ready for
 * the same chunk, because it removes that Pending and runs the body with its collected tags as the
 * client snapshot.
 */
package com.selnera.fabric.integration.bulk;

import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.BulkCopyRequestLayout;
import com.selnera.world.bulk.BulkCopyRequests;
import com.selnera.world.bulk.BulkSnapshot;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.function.BooleanSupplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;

public final class BulkCopyJob implements AutoCloseable {
    private final Long2ObjectOpenHashMap<Pending> chunks = new Long2ObjectOpenHashMap<>();

    public boolean ready(ChunkPos chunk) {
        Pending pending = chunks.get(chunk.pack());
        if (pending == null) {
            pending = new Pending();
            Pending response = pending;
            pending.id = BulkCopyRequests.register(response::accept);
            chunks.put(chunk.pack(), pending);
            PacketWire.sendToServer(BulkCopyRequestLayout.encode(pending.id, chunk.pack()));
        }

        if (pending.refused) throw new IllegalStateException("NTM schematic copy refused by the server");
        return pending.finished;
    }

    public boolean capture(ChunkPos chunk, BooleanSupplier body) {
        Pending pending = chunks.remove(chunk.pack());
        return BulkSnapshot.withClientSnapshot(pending.tags, body);
    }

    @Override
    public void close() {
        for (Pending pending : chunks.values()) BulkCopyRequests.cancel(pending.id);
        chunks.clear();
    }

    private static final class Pending {
        final Long2ObjectOpenHashMap<CompoundTag> tags = new Long2ObjectOpenHashMap<>();
        long id;
        boolean finished;
        boolean refused;

        private void accept(boolean success, CompoundTag data, boolean finished) {
            if (!success) {
                refused = true;
                return;
            }

            // finished stays true once any response sets it, and each response's keys are parsed
            // as decimal longs into the shared tag map.
            this.finished |= finished;
            for (String key : data.keySet()) tags.put(Long.parseLong(key), data.getCompoundOrEmpty(key));
        }
    }
}
