/*
 * Mirrors a fluid pipe graph node into two synced fields and streams them to clients. On each
 * server tick, the node or graph data at this position supplies the fluid and the remote link
 * values. The setters mark dirty bits and unit bits, and networkPackNTTracking publishes a
 * SyncUnitState snapshot to tracking players whenever the published version has moved past the
 * last one sent. Clients and loads decode the same unit encoding through applyUnitSync, the
 * "hbmSync" update-tag entry or recorded replay frames. Field bindings, the SyncWire retain and
 * BeSyncTable entries are taken lazily while publishing and are dropped in releaseSync, which
 * setRemoved calls.
 */
package com.selnera.blockentity.network;

import com.selnera.api.fluidmk2.FluidPipeGraph;
import com.selnera.api.fluidmk2.PipeData;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.packet.BeSyncTable;
import com.selnera.packet.BlobSynced;
import com.selnera.packet.ChunkTrackerIndex;
import com.selnera.packet.PacketWire;
import com.selnera.packet.SyncAudience;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;
import com.selnera.packet.SyncUnitFrame;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.SyncWire;
import com.selnera.packet.WireReplayServer;
import com.selnera.uninos.graph.GraphNode;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;

public class PipeAnchorBlockEntity extends BlockEntity implements BlockEntityTicks, Synced,
        GraphResident, SyncUnitSchema {

    /**
     * The node's remote links as a long array, or an empty array when the node has none or is
     * absent. The setter compares by reference, so any new array instance counts as a change.
     */
    public long[] connections;
    /**
     * The fluid from the graph data at this position, or Fluids.EMPTY when there is no graph or no
     * data.
     */
    public Fluid fluid;

    /**
     * Dirty bits: 1 means unit changes await publication, 2 means the cached update tag must be
     * rebuilt, and 4 is passed to publish as an event flag on the next snapshot.
     */
    private int hbm$syncDirty;
    /**
     * Bumped once per new snapshot. hbm$syncSentVersion holds the version last handed out by
     * hbm$syncGated, so the two differ while a snapshot is still unsent.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    private boolean hbm$syncBound;
    private boolean hbm$syncWatched;
    /**
     * Set after a BeSyncTable.refresh, so that losing every tracker or releasing evicts the table
     * entry exactly once.
     */
    private boolean hbm$syncedOnce;
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Changed unit bits awaiting publication: 1L for connections and 2L for fluid, masked by
     * syncUnitMask.
     */
    private long hbm$syncUnits;
    /**
     * Last revision applied on the receiving side. It is stored negated when the initial layout
     * does not match the sync units, so applyUnitSync still treats it as seen but no delta base
     * can equal it.
     */
    private long hbm$syncClientUnitRevision;
    private SyncUnitState hbm$syncUnitState;
    /**
     * Last snapshot handed out. While it is non-null a SyncWire retain is held, and releaseSync
     * releases it.
     */
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    /**
     * Unit indices for writeSyncUnit and readSyncUnit. Index n corresponds to unit bit 1L << n, so
     * 0 pairs with 1L and 1 with 2L, matching the bindings below.
     */
    private static final int SYNC_CHANNEL_CONNECTIONS = 0;
    private static final int SYNC_CHANNEL_FLUID = 1;

    // Register the synced fields with their dirty mask and unit bit.
    static {
        SyncBindings.field(PipeAnchorBlockEntity.class, "connections", 3, 1L);
        SyncBindings.field(PipeAnchorBlockEntity.class, "fluid", 3, 2L);
    }

    /**
     * Defaults are set through the setters so the unit bits are recorded; fields are not bound yet
     * because hbm$syncBound is still false. Dirty is then forced to 3 so the first publication and
     * the first update tag are both built.
     */
    public PipeAnchorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PIOE_ANCHOR.get(), pos, state);
        hbm$syncSet$PipeAnchorBlockEntity$connections(new long[0]);
        hbm$syncSet$PipeAnchorBlockEntity$fluid(Fluids.EMPTY);
        this.hbm$syncDirty = 3;
        this.hbm$syncWatched = true;
    }

    @Override
    public void tickServer() {
        // The cast assumes the caller only ticks this on the server.
        ServerLevel sl = (ServerLevel) level;

        LevelNodeGraph<PipeData> graph = FluidPipeGraph.graphAt(sl, this.worldPosition.asLong());
        GraphNode<PipeData> node = graph == null ? null : graph.getNode(this.worldPosition.asLong());
        // With a node present, links come from the node; without one, only the fluid can still
        // come from graph data, and links fall back to empty.
        if (node != null) {
            hbm$syncSet$PipeAnchorBlockEntity$fluid(node.data.fluid());
            hbm$syncSet$PipeAnchorBlockEntity$connections(node.hasRemoteLinks() ? node.remoteLinks.toLongArray() : new long[0]);
        } else {
            PipeData data = graph == null ? null : graph.dataAt(this.worldPosition.asLong());
            hbm$syncSet$PipeAnchorBlockEntity$fluid(data == null ? Fluids.EMPTY : data.fluid());
            hbm$syncSet$PipeAnchorBlockEntity$connections(new long[0]);
        }

        // Publishes only if the setters above or earlier calls left dirty bit 1 set, or a snapshot
        // version is still unsent.
        networkPackNTTracking();
    }

    private void writeConnections(ByteBuf output) {
        // Encoding is an int count followed by one long per entry; readConnections expects exactly
        // this layout.
        output.writeInt(this.connections.length);
        for (long value : this.connections) {
            output.writeLong(value);
        }
    }

    private void readConnections(ByteBuf input) {
        int length = input.readInt();
        // Rejects counts that the remaining bytes cannot hold: with 20 readable bytes at most 2
        // longs fit, so a count of 3 throws before anything is allocated.
        if (length < 0 || length > input.readableBytes() / Long.BYTES)
            throw new DecoderException("Invalid connection count " + length);
        long[] values = new long[length];
        for (int index = 0; index < values.length; index++) {
            values[index] = input.readLong();
        }
        // Goes through the setter so binding and dirty tracking follow the decoded array.
        hbm$syncSet$PipeAnchorBlockEntity$connections(values);
    }

    private void writeFluid(ByteBuf output) {
        // The fluid is sent as its numeric registry id, so both sides must agree on the fluid
        // registry order.
        output.writeInt(BuiltInRegistries.FLUID.getId(this.fluid));
    }

    private void readFluid(ByteBuf input) {
        hbm$syncSet$PipeAnchorBlockEntity$fluid(BuiltInRegistries.FLUID.byId(input.readInt()));
    }

    @Override
    public long syncUnitMask() {
        // Two units, bit 0 for connections and bit 1 for fluid.
        return 0b11;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case SYNC_CHANNEL_CONNECTIONS -> writeConnections(output);
            case SYNC_CHANNEL_FLUID -> writeFluid(output);
            // Only indices within syncUnitMask are valid.
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case SYNC_CHANNEL_CONNECTIONS -> readConnections(input);
            case SYNC_CHANNEL_FLUID -> readFluid(input);
            default -> throw new IllegalArgumentException();
        }
    }

    public final void hbm$syncSet$PipeAnchorBlockEntity$connections(long[] next) {
        // Swaps the binding from the old array to the new one only when fields are bound, then
        // reports the change with -1 where the element setter passes an index.
        if (this.connections != next) {
            boolean bound = syncBound();
            if (bound) SyncBindings.unbind(this, this.connections);
            this.connections = next;
            if (bound) bindSyncValue(next, 3, 1L);
            syncArrayChanged(next, -1, 3, 1L);
        }
    }

    /**
     * Returns next so a call can stand in for an array assignment expression. Writes to arrays
     * other than the current connections change the element but report nothing.
     */
    public final long hbm$syncArraySet$PipeAnchorBlockEntity$connections(long[] array, int index, long next) {
        if (array[index] != next) {
            array[index] = next;
            if (array == this.connections) syncArrayChanged(array, index, 3, 1L);
        }
        return next;
    }

    public final void hbm$syncSet$PipeAnchorBlockEntity$fluid(Fluid next) {
        // Reference comparison: registry fluids are shared instances, so setting the same fluid is
        // a no-op.
        if (this.fluid != next) {
            boolean bound = syncBound();
            if (bound) SyncBindings.unbind(this, this.fluid);
            this.fluid = next;
            if (bound) bindSyncValue(next, 3, 2L);
            syncUnitsChanged(3, 2L);
        }
    }

    @Override
    public final boolean syncBound() {
        return this.hbm$syncBound;
    }

    @Override
    public final void syncChanged(int mask) {
        this.hbm$syncDirty |= mask;
        // Any change under bit 1 without unit detail marks every unit, 0b11 here, as changed.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) this.hbm$syncUnits |= schema.syncUnitMask();
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        // Only units inside the schema mask are kept; for example, units 0b110 leaves 0b10.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) this.hbm$syncUnits |= units & schema.syncUnitMask();
        this.hbm$syncDirty |= mask;
    }

    @Override
    public final void markSyncEvent() {
        // Sets all three dirty bits, so the next snapshot republishes with the event flag and the
        // update tag is rebuilt.
        this.hbm$syncDirty |= 3 | 4;
    }

    @Override
    public final void bindSync(SyncSource owner, int slot) {
        // The block entity is always a root of the sync tree and never a child slot of another
        // source.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void hbm$syncBind() {
        // Idempotent, so the snapshot and update-tag paths can call it every time.
        if (hbm$syncBound) return;
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // Skips when unwatched, or when no unit change is pending and the current version has
        // already been sent.
        if (!this.hbm$syncWatched || (this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion)
            return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;

        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server);
        if (publication == null) return;
        // Records that a table entry exists so hbm$syncGated or releaseSync evicts it later.
        this.hbm$syncedOnce = true;
        BeSyncTable.refresh(publication, this, server, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range,
                this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        if (!this.hbm$syncWatched || (this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion)
            return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;

        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, this.getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
        }
    }

    @Override
    public final void syncToTracking() {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;

        ServerLevel server = (ServerLevel) level;
        // Passing true returns the snapshot even when its version was already sent, so trackers
        // get a resend.
        SyncUnitState.Snapshot publication = hbm$syncGated(server, true);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, this.getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
        }
    }

    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        // In relay mode the state already holds captured replay frames, so nothing is republished
        // from the fields.
        if (!hbm$syncRelays()) {
            // Nothing changed since the last snapshot, so the cached one is reused without bumping
            // the version.
            if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncPublishedUnits != null)
                return this.hbm$syncPublishedUnits;
            if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
            this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & 4) != 0);
        }
        this.hbm$syncUnits = 0L;
        // Bit 2 is kept, because the cached update tag is tracked separately from publication.
        this.hbm$syncDirty &= ~(1 | 4);
        SyncUnitState.Snapshot current = this.hbm$syncUnitState.snapshot();
        if (this.hbm$syncPublishedUnits == current) return current;
        // The first publication takes the SyncWire retain that releaseSync gives back when it
        // clears hbm$syncPublishedUnits.
        if (this.hbm$syncPublishedUnits == null) SyncWire.retain(this);
        this.hbm$syncPublishedUnits = current;
        // A new snapshot raises the version, so hbm$syncGated sees it as unsent.
        this.hbm$syncVersion++;
        return current;
    }

    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        // Returns a capture target only with replay compatibility on, and either on the client or
        // on a WireReplayServer; otherwise decoded units go straight into the fields.
        if (!SyncWire.replayCompat()) return null;
        Level level = this.getLevel();
        if (level == null
                || !level.isClientSide() && !(level.getServer() instanceof WireReplayServer))
            return null;
        if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
        return this.hbm$syncUnitState;
    }

    private boolean hbm$syncRelays() {
        return SyncWire.replayCompat() && this.hbm$syncUnitState != null && this.hbm$syncUnitState.captured()
                && !this.getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
        return hbm$syncGated(server, false);
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean initial) {
        // Always true here because the class implements SyncUnitSchema.
        if (this instanceof SyncUnitSchema schema) {
            // With no one tracking, watching stops, so the networkPackNT methods return early
            // until watching is turned back on.
            if (!PacketWire.hasPlayersTracking(server, this.getBlockPos())) {
                syncWatching(false);
                if (this.hbm$syncedOnce) {
                    this.hbm$syncedOnce = false;
                    BeSyncTable.evict(server, this.getBlockPos(), this);
                }
                return null;
            }
            SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
            // Hands out each version once; a repeat call at the same version returns null unless
            // initial is set.
            if (initial || this.hbm$syncSentVersion != this.hbm$syncVersion) {
                this.hbm$syncSentVersion = this.hbm$syncVersion;
                return publication;
            }
        }
        return null;
    }

    private void hbm$syncRemove() {
        // releaseSync turns watching back on, so watching is switched off afterwards to leave a
        // removed entity unwatched.
        releaseSync();
        syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if (this instanceof BlobSynced blobSource) blobSource.syncBlob().release();
        // A zero revision lets the next incoming frame of any revision apply.
        this.hbm$syncClientUnitRevision = 0L;
        if (this.getLevel() instanceof ServerLevel server) {
            PacketWire.dropSyncPosition(server, this.getBlockPos(), this);
        }
        if (this.getLevel() instanceof ServerLevel server) {
            this.hbm$syncedOnce = false;
            BeSyncTable.evict(server, this.getBlockPos(), this);
        }
        if (this.hbm$syncPublishedUnits != null) {
            this.hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (this.hbm$syncUnitState != null) this.hbm$syncUnitState.release();
        this.hbm$syncUnitState = null;
        this.hbm$syncUnits = 0L;
        this.hbm$syncInitial = null;
        // Dirty bits 1 and 2 force a full publication and a fresh update tag if the entity syncs
        // again.
        this.hbm$syncDirty = 1 | 2;
        this.hbm$syncWatched = true;
        if (hbm$syncBound) {
            SyncBindings.unbindFields(this);
            hbm$syncBound = false;
        }
    }

    @Override
    public final void syncWatching(boolean watched) {
        this.hbm$syncWatched = watched;
        if (this instanceof BlobSynced blobSource) blobSource.syncBlob().watching(watched);
    }

    private void hbm$syncLoad(ValueInput input) {
        // The layout is a VarLong revision, then every unit body, then the schema's initial
        // extras, with nothing after them.
        Optional<ByteBuffer> stored = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (stored.isPresent()) {
            ByteBuf bytes = Unpooled.wrappedBuffer(stored.get());
            try {
                long revision = VarLong.read(bytes);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState capture = hbm$syncCapture(schema);
                if (capture == null) {
                    SyncUnitFrame.readUnits(schema, bytes, true);
                } else {
                    // On the client the stored revision is kept; a replay server assigns a fresh
                    // one from SyncWire.nextRevision.
                    SyncUnitFrame.readUnits(schema, bytes, true, capture,
                            level.isClientSide() ? revision : SyncWire.nextRevision());
                }
                schema.readInitialExtras(bytes);
                if (capture != null && !level.isClientSide()) {
                    schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                } else {
                    schema.afterInitialSyncUnits();
                }
                if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
                // For example, stored revision 5 with a mismatching initial layout becomes -5. A
                // later frame at revision 5 is then ignored, a delta based on 5 is refused, and a
                // full frame at revision 6 applies.
                this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally {
                bytes.release();
            }
            if (level != null && level.isClientSide()) {
                // Reports part 1 for unit data, plus part 2 when a blob is also carried; this runs
                // only if decoding did not throw.
                int parts = this instanceof BlobSynced ? 1 | 2 : 1;
                ClientSyncRecovery.received(this.getBlockPos(), parts);
            }
        }
    }


    private boolean hbm$syncRecorded(ValueInput input) {
        // Recorded frames are only honoured on a server run by a WireReplayServer; anywhere else
        // this returns false and the normal load runs.
        if (!(this.getLevel() instanceof ServerLevel replayLevel)
                || !(replayLevel.getServer() instanceof WireReplayServer replay)) return false;
        Optional<ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (frame.isEmpty() && blob.isEmpty()) return false;

        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema))
                throw new DecoderException("Recorded unit state without a schema");
            if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
            // Seeds a full baseline snapshot before the first recorded frame is read on top of it.
            if (this.hbm$syncUnitState.snapshot() == null)
                this.hbm$syncUnitState.publish(schema.syncUnitMask());
            ByteBuf bytes = Unpooled.wrappedBuffer(frame.get());
            try {
                // The frame starts with a flag saying whether it holds every unit or only changed
                // ones.
                boolean full = bytes.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, bytes, full, this.hbm$syncUnitState,
                        SyncWire.nextRevision());
                if (bytes.isReadable())
                    throw new DecoderException("Trailing machine sync unit data");
                // When the hook asks for it and the replay skips viewer ticks, a resend is queued
                // for when playback catches up.
                if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) {
                    replay.resendWhenCaughtUp(this);
                }
            } finally {
                bytes.release();
            }
        }
        if (blob.isPresent()) {
            if (!(this instanceof BlobSynced blobSource))
                throw new DecoderException("Recorded blob without a carrier");
            ByteBuf bytes = Unpooled.wrappedBuffer(blob.get());
            try {
                blobSource.syncBlob().ingest(bytes);
            } finally {
                bytes.release();
            }
            blobSource.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // A handled recorded frame replaces the whole normal load, including hbmSync decoding.
        if (SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
        super.loadWithComponents(input);
        hbm$syncLoad(input);
    }

    @Override
    public void loadCustomOnly(ValueInput input) {
        super.loadCustomOnly(input);
        hbm$syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        // Frames at or below the last applied revision, in either sign, are accepted as already
        // seen.
        if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) return true;
        // Base 0 is a full frame. Otherwise the base must equal the last applied revision: with 7
        // applied, revision 9 on base 7 applies, while base 8 returns false.
        if (base == 0L || base == this.hbm$syncClientUnitRevision) {
            SyncUnitState capture = hbm$syncCapture(schema);
            if (capture == null) {
                if (base == 0L) {
                    SyncUnitFrame.readInitial(schema, body);
                } else {
                    SyncUnitFrame.read(schema, body);
                }
            } else if (base == 0L) {
                SyncUnitFrame.readUnits(schema, body, true, capture, revision);
                schema.afterInitialSyncUnits();
            } else {
                schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
            }
            // The revision is recorded only after the whole body has been read without leftovers.
            if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");
            this.hbm$syncClientUnitRevision = revision;
            return true;
        }
        return false;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;

        // With layout bit 2 and a matching initial layout, the full state goes out as a vanilla
        // block entity data packet built from getUpdateTag.
        if ((SyncWire.initialLayout(this.getClass()) & 2) != 0
                && schema.initialMatchesSyncUnits()) {
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally {
                // Runs in finally so the tracker index leaves initial mode even if sending throws.
                ChunkTrackerIndex.endInitial();
            }
            return;
        }

        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
        // Picks the base and unit selection for a fresh receiver starting from revision 0, and
        // records the revision this player now has.
        long base = publication.base(0L);
        long units = publication.selectedUnits(base);
        PacketWire.sendTo(publication.retainFrame(this.getBlockPos().asLong(), type, base, units), player);
        ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
        if (this instanceof BlobSynced blobSource) blobSource.syncBlob().sendFull(player);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (this instanceof SyncUnitSchema schema) {
            // A client under replay compatibility re-encodes what it received instead of building
            // a server tag.
            if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide())
                return hbm$syncReceivedTag(registries, schema);

            return hbm$syncUnitUpdateTag(registries, schema);
        }
        return super.getUpdateTag(registries);
    }

    private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState state = this.hbm$syncUnitState;
        SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
        // Without a received snapshot, the tag carries no hbmSync entry.
        if (received == null) return tag;
        ByteBuf scratch = SyncWire.SCRATCH.get();
        scratch.clear();
        VarLong.write(scratch, received.revision());
        received.writeBody(schema.syncUnitMask(), scratch);
        schema.writeInitialExtras(scratch);
        // Copies out only the readable bytes so the tag holds its own array rather than the shared
        // scratch buffer.
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;

    }

    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        hbm$syncBind();
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(this.getClass());

        // Layout bit 1 or relay mode writes the published snapshot body; otherwise units are
        // encoded straight from the fields.
        boolean published = (layout & 1) != 0 || hbm$syncRelays();
        // The cached tag is reused only when built at the current version, and either the
        // published layout is used without bit 2 or dirty bit 2 is clear outside relay mode.
        if (this.hbm$syncInitial != null && this.hbm$syncInitialVersion == this.hbm$syncVersion
                && (published && (layout & 2) == 0
                        || (this.hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
            this.hbm$syncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            return this.hbm$syncInitial;
        }

        ByteBuf scratch = SyncWire.SCRATCH.get();
        scratch.clear();
        VarLong.write(scratch, publication.revision());
        if (published) {
            publication.writeBody(schema.syncUnitMask(), scratch);
        } else {
            SyncUnitFrame.writeInitial(schema, scratch);
        }
        schema.writeInitialExtras(scratch);
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putByteArray("hbmSync", bytes);
        // Clearing bit 2 and recording the version lets the next call reuse this tag until the
        // state changes.
        this.hbm$syncDirty &= ~2;
        this.hbm$syncInitialVersion = this.hbm$syncVersion;

        ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        this.hbm$syncInitial = tag;
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The update is pushed through syncToTracking, and returning null makes vanilla send no
        // block entity packet of its own.
        if (this instanceof SyncUnitSchema) syncToTracking();
        return null;

    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        hbm$syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Watching resumes; fields stay unbound until the next snapshot or update tag binds them
        // again.
        syncWatching(true);
    }
}
