/*
 * Batches schematic blocks into one paste session sent to the server. add snapshots a block's bulk
 * data, shapes it for pasting and appends it to three parallel lists, sending a batch every 256
 * entries. The Blocks methods let BulkPasteLayout.encode read those lists by index. opened records
 * whether batches went out without a finished one ending the session.
 */
package com.selnera.fabric.integration.bulk;

import com.selnera.packet.BulkTransfers;
import com.selnera.packet.layout.BulkPasteLayout;
import com.selnera.world.bulk.BulkSession;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public final class BulkPasteQueue implements BulkPasteLayout.Blocks {
    private final long session = BulkSession.nextClientId();
    private final LongArrayList positions = new LongArrayList();
    private final ObjectArrayList<BlockState> states = new ObjectArrayList<>();
    private final ObjectArrayList<CompoundTag> tags = new ObjectArrayList<>();
    private boolean opened;

    public void add(Level schematic, LevelChunk chunk, BlockPos pos, BlockState state, boolean nativeNbt) {
        CompoundTag tag = ((BulkSchematicData) chunk).hbm$bulkSnapshot(schematic, pos,
                state.hasBlockEntity() ? chunk.getBlockEntity(pos) : null);
        if (tag != null) tag = LitematicaBulkData.forPaste(tag, state, nativeNbt, schematic.registryAccess());

        positions.add(pos.asLong());
        states.add(state);
        tags.add(tag);
        if (positions.size() == 256) flush(false);
    }

    public void flush(boolean finished) {
        // An empty flush sends nothing unless it ends an opened session, which still gets an empty
        // finished batch; a session never opened sends nothing at all.
        if (positions.isEmpty() && (!finished || !opened)) return;

        BulkTransfers.sendPaste(BulkPasteLayout.encode(session, finished, this));
        positions.clear();
        states.clear();
        tags.clear();
        opened = !finished;
    }

    @Override
    public int count() {
        return positions.size();
    }

    @Override
    public long position(int index) {
        return positions.getLong(index);
    }

    @Override
    public int stateId(int index) {
        return Block.getId(states.get(index));
    }

    @Override
    public boolean tagPresent(int index) {
        // A null entry marks a block that has no snapshot tag.
        return tags.get(index) != null;
    }

    @Override
    public CompoundTag tag(int index) {
        return tags.get(index);
    }

    public void cancel() {
        positions.clear();
        states.clear();
        tags.clear();
        // Cancelling drops queued blocks and ends the session, sending an empty finished batch
        // only if earlier batches were sent.
        flush(true);
    }
}
