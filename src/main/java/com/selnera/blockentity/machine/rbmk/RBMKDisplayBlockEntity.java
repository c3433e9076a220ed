/*
 * Mirrors a 7 by 7 patch of RBMK columns onto a console display and keeps client copies of that
 * grid in step. Every ten server ticks the scan asks the ColumnWindow for the column block entity
 * at each slot and stores its console snapshot in the columns array. The write goes through the
 * array setter so the row holding it is flagged dirty. networkPackNT then publishes a unit
 * snapshot in which each of the seven rows is one sync unit, and clients apply it through update
 * tags or unit frames guarded by revision numbers. The window's placement is the only part saved
 * to disk.
 */
package com.selnera.blockentity.machine.rbmk;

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
import com.selnera.util.ChunkUtil;
import com.selnera.util.TickPhase;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

public class RBMKDisplayBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, GraphResident, SyncUnitSchema {

    /**
     * Row-major grid of SIDE * SIDE slots: slot k sits in row k / SIDE, so each row of seven slots
     * is written and read as one sync unit. A slot is null when the window finds no column there.
     */
    public final ColumnSnapshot[] columns = new ColumnSnapshot[49];
    /**
     * Turns a slot index into X/Z offsets and a level lookup; its link and rotation are stored
     * through save and load.
     */
    private final ColumnWindow window = new ColumnWindow(7);

    public static final int SIDE = 7;
    /**
     * Low SIDE bits set, 0b1111111 = 127, one bit per row unit; used both as the schema's unit
     * mask and as the "all rows" change set.
     */
    private static final long ROW_UNITS = (1L << SIDE) - 1;
    public static final int SCAN_PERIOD = 10;

    public RBMKDisplayBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RBMK_DISPLAY.get(), pos, state);
    }

    /**
     * Setter that all slot writes use, both in the scan and on the client when reading a row. It
     * compares by reference, so writing back the same instance marks nothing. A replaced snapshot
     * is unbound first while bindings are active. Only writes to this entity's own columns array
     * raise a change, which syncArrayChanged narrows to the affected row.
     */
    public final ColumnSnapshot hbm$syncArraySet$RBMKDisplayBlockEntity$columns(ColumnSnapshot[] array, int index, ColumnSnapshot value) {
        ColumnSnapshot previous = array[index];
        if (previous != value) {
            if (array == columns && syncBound()) SyncBindings.unbind(this, previous);
            array[index] = value;
            if (array == columns) syncArrayChanged(array, index, 3, ROW_UNITS);
        }
        return value;
    }

    public int offsetX(int index) {
        return window.offsetX(index);
    }

    public int offsetZ(int index) {
        return window.offsetZ(index);
    }

    /**
     * Changing the window only marks the chunk unsaved; the new columns reach clients when the
     * next scan refills the slots.
     */
    public void link(int dx, int dz, int face) {
        window.link(dx, dz, face);
        markChanged();
    }

    public void rotate() {
        window.rotate();
        markChanged();
    }

    @Override
    public void tickServer() {
        // Runs once every SCAN_PERIOD ticks, as decided by TickPhase.
        if (!TickPhase.every(this, SCAN_PERIOD)) return;
        for (int k = 0; k < columns.length; k++) {
            RBMKBaseBlockEntity column = window.column(level, k);
            // The previous snapshot is passed to getConsoleData, and a missing column clears the
            // slot to null.
            hbm$syncArraySet$RBMKDisplayBlockEntity$columns(columns, k, column == null ? null : column.getConsoleData(columns[k]));
        }
        // Publishes to the range of 50 only when something is dirty or an unsent version exists,
        // as networkPackNT checks.
        networkPackNT(50);
    }

    @Override
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput input) {
        super.loadAdditional(input);
        window.load(input);
    }

    @Override
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput output) {
        super.saveAdditional(output);
        window.save(output);
    }

    @Override
    public void bindSyncValue(Object owner, int mask, long units) {
        // The columns array gets an indexed binding rather than the default single-value binding
        // used for any other owner.
        if (owner == columns) {
            SyncBindings.bindIndexed(this, owner, mask, 0, 7, 0L);
        } else {
            Synced.super.bindSyncValue(owner, mask, units);
        }
    }

    @Override
    public void syncArrayChanged(Object owner, int index, int mask, long units) {
        if (owner != columns) {
            Synced.super.syncArrayChanged(owner, index, mask, units);
            return;
        }
        // A negative index means the whole array changed, so every row is marked; otherwise only
        // the row bit is set. Example: slot 23 lies in row 23 / 7 = 3, giving bit 1 << 3 = 8.
        long changed = index < 0 ? ROW_UNITS : 1L << (index / SIDE);
        // While bindings are active, the new snapshot in that slot is bound to the same row bit.
        if (index >= 0 && syncBound()) SyncBindings.bindUnits(this, columns[index], mask, changed);
        syncUnitsChanged(mask, changed);
    }

    @Override
    public long syncUnitMask() {
        return ROW_UNITS;
    }

    @Override
    public void writeSyncUnit(int row, ByteBuf output) {
        // Row must be 0..SIDE-1; anything else would read or write outside the 49 slots.
        if (row < 0 || row >= SIDE) throw new IllegalArgumentException();
        for (int k = row * SIDE, end = k + SIDE; k < end; k++) ColumnSnapshot.write(output, columns[k]);
    }

    @Override
    public void readSyncUnit(int row, ByteBuf input) {
        if (row < 0 || row >= SIDE) throw new IllegalArgumentException();
        // Reading goes through the setter so client-side bindings and change bits follow the new
        // snapshots just as on the server.
        for (int k = row * SIDE, end = k + SIDE; k < end; k++) hbm$syncArraySet$RBMKDisplayBlockEntity$columns(columns, k, ColumnSnapshot.read(input));
    }

    @Override public final boolean syncBound() { return hbm$syncBound; }

    /**
     * Dirty bits as used below: 1 means unit data changed, 2 means the cached update tag is stale,
     * and 4 marks an event. A change with bit 1 but no unit list marks every row.
     */
    @Override public final void syncChanged(int mask) {
        hbm$syncDirty |= mask;
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) hbm$syncUnits |= schema.syncUnitMask();
    }

    @Override public final void syncUnitsChanged(int mask, long units) {
        // Units outside the schema mask are dropped, so a stray bit above row 6 never enters the
        // pending set.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) hbm$syncUnits |= units & schema.syncUnitMask();
        hbm$syncDirty |= mask;
    }

    /**
     * Sets all three dirty bits at once; the next publish carries the event flag.
     */
    @Override public final void markSyncEvent() { hbm$syncDirty |= 7; }

    @Override public final void bindSync(SyncSource parent, int token) {
        // A block entity is always the root of its sync tree, so attaching it under a parent is
        // rejected.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override public final void unbindSync(SyncSource parent) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override public final void syncWatching(boolean watching) {
        hbm$syncWatched = watching;
        if (this instanceof BlobSynced holder) holder.syncBlob().watching(watching);
    }

    /**
     * Starts at 3 so the first publish sends every unit and the first update tag is built fresh.
     */
    private int hbm$syncDirty = 3;
    private int hbm$syncVersion;
    /**
     * Version already sent to tracking players; when it equals hbm$syncVersion and bit 1 is clear,
     * there is nothing to send.
     */
    private int hbm$syncSentVersion;
    private boolean hbm$syncBound;
    private boolean hbm$syncWatched = true;
    private boolean hbm$syncedOnce;
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    private long hbm$syncUnits;
    /** Last applied unit revision, negated when the initial payload did not match the sync units. Not serialised. */
    private long hbm$syncClientUnitRevision;
    private SyncUnitState hbm$syncUnitState;
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    private void hbm$syncBind() {
        // Binding is done at most once until releaseSync clears the flag.
        if (hbm$syncBound) return;
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }

    @Override public void networkPackNT(int range) {
        // Skips all work when unwatched, or when unit data is clean and the current version has
        // already gone out.
        if (!hbm$syncWatched || ((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion)) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server);
        if (publication == null) return;
        // Records that this position has entered BeSyncTable, so hbm$syncGated can evict it later
        // when no player tracks it.
        hbm$syncedOnce = true;
        BeSyncTable.refresh(publication, this, server, getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), range, this instanceof SyncAudience audience ? audience : null);
    }

    @Override public void networkPackNTTracking() {
        if (!hbm$syncWatched || ((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion)) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server);
        if (publication != null) PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
    }

    /** Sends the current snapshot to tracking players even if that version was already sent. */
    @Override public final void syncToTracking() {
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        // force = true makes hbm$syncGated return the snapshot even when its version equals the
        // sent version.
        SyncUnitState.Snapshot publication = hbm$syncGated(server, true);
        if (publication != null) PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
    }

    @Override public void markChanged() { ChunkUtil.markUnsaved(this); }

    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        // While relaying captured replay state, the local publish is skipped and the captured
        // snapshot is used as it stands.
        if (!hbm$syncRelays()) {
            // Nothing new since the last publish, so the existing snapshot is reused and no
            // version is bumped.
            if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            // Publishes the pending row bits, with the event flag taken from dirty bit 4.
            hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
        }
        hbm$syncUnits = 0;
        // Clears bits 1 and 4 but keeps bit 2, because the update tag is rebuilt on its own
        // schedule.
        hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
        if (hbm$syncPublishedUnits != current) {
            // The first published snapshot retains this entity with SyncWire; releaseSync releases
            // it once when clearing the snapshot.
            if (hbm$syncPublishedUnits == null) SyncWire.retain(this);
            hbm$syncPublishedUnits = current;
            // A new snapshot instance bumps the version, which networkPackNT and the update-tag
            // cache compare against.
            hbm$syncVersion++;
        }
        return current;
    }

    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        if (!SyncWire.replayCompat()) return null;
        Level level = getLevel();
        // Capture applies only with replay compatibility on, and then only on the client or on a
        // WireReplayServer.
        if (level == null || (!level.isClientSide() && !(level.getServer() instanceof WireReplayServer))) return null;
        if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
        return hbm$syncUnitState;
    }

    private boolean hbm$syncRelays() {
        return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured() && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
        return hbm$syncGated(server, false);
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean force) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        // With no player tracking the position, watching stops and any BeSyncTable entry is
        // evicted, so later packs return early.
        if (!PacketWire.hasPlayersTracking(server, getBlockPos())) {
            syncWatching(false);
            if (hbm$syncedOnce) {
                hbm$syncedOnce = false;
                BeSyncTable.evict(server, getBlockPos(), this);
            }
            return null;
        }
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        // Unforced calls send each version at most once.
        if (!force && hbm$syncSentVersion == hbm$syncVersion) return null;
        hbm$syncSentVersion = hbm$syncVersion;
        return publication;
    }

    private void hbm$syncRemove() {
        releaseSync();
        syncWatching(false);
    }

    /** Releases the blob, published units, unit state, cached initial tag and watcher state, and unbinds the fields. */
    @Override public final void releaseSync() {
        if (this instanceof BlobSynced holder) holder.syncBlob().release();
        hbm$syncClientUnitRevision = 0;
        // Both steps need a server level; on the client only the local state below is reset.
        if (getLevel() instanceof ServerLevel server) PacketWire.dropSyncPosition(server, getBlockPos(), this);
        if (getLevel() instanceof ServerLevel server) {
            hbm$syncedOnce = false;
            BeSyncTable.evict(server, getBlockPos(), this);
        }
        if (hbm$syncPublishedUnits != null) {
            hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (hbm$syncUnitState != null) hbm$syncUnitState.release();
        hbm$syncUnitState = null;
        hbm$syncUnits = 0;
        hbm$syncInitial = null;
        // Back to the fresh state of a new entity: full resend pending and watching on.
        hbm$syncDirty = 3;
        hbm$syncWatched = true;
        if (hbm$syncBound) {
            SyncBindings.unbindFields(this);
            hbm$syncBound = false;
        }
    }

    private void hbm$syncLoad(ValueInput input) {
        // Payload layout: VarLong revision, a base unit frame, then initial extras. Both
        // getUpdateTag paths write it in this order.
        Optional<ByteBuffer> bytes = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (bytes.isEmpty()) return;
        ByteBuf buffer = io.netty.buffer.Unpooled.wrappedBuffer(bytes.get());
        try {
            long revision = net.minecraft.network.VarLong.read(buffer);
            SyncUnitSchema schema = (SyncUnitSchema) this;
            SyncUnitState capture = hbm$syncCapture(schema);
            if (capture == null) SyncUnitFrame.readUnits(schema, buffer, true);
            else SyncUnitFrame.readUnits(schema, buffer, true, capture,
                    level.isClientSide() ? revision : SyncWire.nextRevision());
            schema.readInitialExtras(buffer);
            if (capture != null && !level.isClientSide())
                schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
            else schema.afterInitialSyncUnits();
            // Any bytes left after the extras mean the layout does not match, and the decode
            // fails.
            if (buffer.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
            // A negated revision still marks later frames up to it as stale in applyUnitSync, but
            // delta frames no longer match it as a base.
            hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
        } finally {
            buffer.release();
        }
        if (level == null || !level.isClientSide()) return;
        // The client reports how many parts it expects for recovery: 3 when a blob is carried,
        // otherwise 1.
        int pending = this instanceof BlobSynced ? 3 : 1;
        ClientSyncRecovery.received(getBlockPos(), pending);
    }

    /** Applies a recorded unit frame and/or blob on a replay server; returns whether anything was recorded. */
    private boolean hbm$syncRecorded(ValueInput input) {
        if (!(getLevel() instanceof ServerLevel server)
                || !(server.getServer() instanceof WireReplayServer replay)) return false;
        Optional<ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        boolean units = frame.isPresent(), blobs = blob.isPresent();
        // With neither recorded part present, the caller falls back to normal loading.
        if (!units && !blobs) return false;
        if (units) {
            if (!(this instanceof SyncUnitSchema schema))
                throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            SyncUnitState state = hbm$syncUnitState;
            // A state with no snapshot yet is first published with every row, so the recorded
            // frame applies on top of a full base.
            if (state.snapshot() == null) state.publish(schema.syncUnitMask());
            ByteBuf buffer = io.netty.buffer.Unpooled.wrappedBuffer(frame.get());
            try {
                // The frame starts with a flag saying whether it is a base frame or a delta frame.
                boolean base = buffer.readBoolean();
                long changed = SyncUnitFrame.readUnits(schema, buffer, base, state,
                        SyncWire.nextRevision());
                if (buffer.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // If the schema asks for a resend while the replay skips viewer ticks, the entity
                // is queued to resend once playback catches up.
                if (schema.afterRelayedSyncUnits(changed, false)
                        && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
            } finally {
                buffer.release();
            }
        }
        if (blobs) {
            if (!(this instanceof BlobSynced holder))
                throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
            ByteBuf buffer = io.netty.buffer.Unpooled.wrappedBuffer(blob.get());
            try { holder.syncBlob().ingest(buffer); } finally { buffer.release(); }
            holder.flushSyncBlob();
        }
        return true;
    }

    @Override public void loadWithComponents(ValueInput input) {
        // Recorded replay data takes the place of the whole normal load, including hbm$syncLoad.
        if (SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
        super.loadWithComponents(input);
        hbm$syncLoad(input);
    }

    @Override public void loadCustomOnly(ValueInput input) {
        super.loadCustomOnly(input);
        hbm$syncLoad(input);
    }

    /** Applies a unit frame unless it is stale; a delta frame is rejected when its base does not match the last applied revision. */
    @Override public final boolean applyUnitSync(long revision, long base, ByteBuf payload) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        // Stale or repeated frames count as handled. Example: stored -12 means frame 12 is stale;
        // frame 13 with base 12 fails because 12 != -12; frame 13 with base 0 applies and stores
        // 13.
        if (revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
        // Base 0 marks a full frame; any other base must be exactly the last applied revision.
        if (base != 0 && base != hbm$syncClientUnitRevision) return false;
        SyncUnitState capture = hbm$syncCapture(schema);
        if (capture == null) {
            if (base == 0) SyncUnitFrame.readInitial(schema, payload);
            else SyncUnitFrame.read(schema, payload);
        } else {
            long changed;
            if (base == 0) {
                changed = SyncUnitFrame.readUnits(schema, payload, true, capture, revision);
                schema.afterInitialSyncUnits();
            } else {
                changed = SyncUnitFrame.readUnits(schema, payload, false, capture, revision);
                schema.afterSyncUnits(changed);
            }
        }
        if (payload.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
        hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // Layout bit 2, together with an initial tag that matches the units, lets the plain
        // vanilla data packet serve as the first snapshot. The begin/end bracket around it always
        // closes, even if the send throws.
        if ((SyncWire.initialLayout(getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally {
                ChunkTrackerIndex.endInitial();
            }
        }
        else {
            SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
            int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
            // Otherwise the player receives a unit frame built against base 0, the set of rows
            // chosen for that base, and a full blob when a carrier exists.
            long base = publication.base(0);
            long units = publication.selectedUnits(base);
            PacketWire.sendTo(publication.retainFrame(getBlockPos().asLong(), type, base, units), player);
            ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
            if (this instanceof BlobSynced holder) holder.syncBlob().sendFull(player);
        }
    }

    @Override public net.minecraft.nbt.CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(registries);
        // A replaying client rebuilds its tag from received state, because it has no server
        // publication to draw from.
        if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide())
            return hbm$syncReceivedTag(registries, schema);
        return hbm$syncUnitUpdateTag(registries, schema);
    }

    /** Rebuilds the update tag from the last received unit snapshot. */
    private net.minecraft.nbt.CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        net.minecraft.nbt.CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState.Snapshot received = hbm$syncUnitState == null ? null : hbm$syncUnitState.snapshot();
        if (received == null) return tag;
        ByteBuf body = SyncWire.SCRATCH.get();
        body.clear();
        net.minecraft.network.VarLong.write(body, received.revision());
        // Writes every row from the received snapshot, followed by the extras, in the same layout
        // that hbm$syncLoad reads.
        received.writeBody(schema.syncUnitMask(), body);
        schema.writeInitialExtras(body);
        byte[] bytes = new byte[body.readableBytes()];
        body.getBytes(body.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    private net.minecraft.nbt.CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        hbm$syncBind();
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        // Exact means the tag copies the published unit bytes rather than a separate initial
        // encoding.
        boolean exact = (layout & 1) != 0 || hbm$syncRelays();
        // Rebuilds when there is no cached tag or the version has moved on, or, for a non-exact
        // layout or one with bit 2, when the tag is stale or relaying is active. Otherwise the
        // cached tag is returned again.
        if (hbm$syncInitial == null || hbm$syncInitialVersion != hbm$syncVersion
                || (!exact || (layout & 2) != 0) && ((hbm$syncDirty & 2) != 0 || hbm$syncRelays())) {
            ByteBuf body = SyncWire.SCRATCH.get();
            body.clear();
            net.minecraft.network.VarLong.write(body, publication.revision());
            if (exact) publication.writeBody(schema.syncUnitMask(), body);
            else SyncUnitFrame.writeInitial(schema, body);
            schema.writeInitialExtras(body);
            byte[] bytes = new byte[body.readableBytes()];
            body.getBytes(body.readerIndex(), bytes);
            net.minecraft.nbt.CompoundTag tag = super.getUpdateTag(registries);
            tag.putByteArray("hbmSync", bytes);
            hbm$syncDirty &= ~2;
            hbm$syncInitialVersion = hbm$syncVersion;
            // Both branches register the publication with ChunkTrackerIndex as the snapshot this
            // tag stands for.
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            hbm$syncInitial = tag;
        } else {
            hbm$syncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        }
        return hbm$syncInitial;
    }
    @Override public Packet<ClientGamePacketListener> getUpdatePacket() {
        if (this instanceof SyncUnitSchema) syncToTracking();
        // Returning null means vanilla sends no packet of its own; syncToTracking has already
        // pushed the current snapshot.
        return null;
    }

    @Override public void setRemoved() {
        super.setRemoved();
        hbm$syncRemove();
    }

    @Override public void clearRemoved() {
        super.clearRemoved();
        // A block entity restored after removal starts watching again; releaseSync has already
        // cleared its old state.
        syncWatching(true);
    }

    static {
        // Registers the columns field with change mask 3 and one unit per row.
        SyncBindings.field(RBMKDisplayBlockEntity.class, "columns", 3, ROW_UNITS);
    }
}
