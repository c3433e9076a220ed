/*
 * Measures energy flowing through the power network at the gauge's position and publishes it to
 * clients and radio readers. Each server tick, tickServer reads the network's tracker as the
 * per-tick transfer and adds it to a running sample that is closed every 20 ticks, then calls
 * networkPackNT. Field changes go through change-checking setters that mark sync units dirty.
 * hbm$syncUnitSnapshot turns the dirty units into a versioned snapshot, and the gating methods
 * send it only while players track the block. On the receiving side, applyUnitSync, the update tag
 * and the load methods decode the same unit layout that writeSyncUnit writes.
 */
package com.selnera.blockentity.network;

import com.selnera.api.energymk2.CableData;
import com.selnera.api.energymk2.PowerGraph;
import com.selnera.api.redstoneoverradio.RadioValueProvider;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.network.CableConductorBlock;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.WireReplayServer;
import com.selnera.uninos.graph.NodeNetwork;
import com.selnera.util.TickPhase;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

import org.jspecify.annotations.Nullable;

/**
 * Implements SyncUnitSchema itself, so every instanceof SyncUnitSchema check in the sync code
 * below succeeds for this class, and the schema passed around is this object.
 */
public class CableGaugeBlockEntity extends BlockEntity implements BlockEntityTicks, GraphResident, Synced,
        SyncUnitSchema, RadioValueProvider {

    /** The radio descriptor table, mirrored by its radio reads below. */
    private static final String[] DESCRIPTORS = {
            "VAL:deltatick",
            "VAL:deltasecond"
    };

    /** Energy moved through the attached line during the last completed server tick. */
    private long tickTransfer;
    /** Energy moved during the last completed one-second sample. */
    private long completedTransfer;
    /** The sample being accumulated for the next one-second result. */
    private long accumulatedTransfer;

    public CableGaugeBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntities.CABLE_GAUGE.get(), pos, state);
    }

    public CableGaugeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Delegates node restoration to CableConductorBlock.restoreNode with this block's position and
     * current state.
     */
    @Override
    public void onGraphLoad(ServerLevel server) { CableConductorBlock.restoreNode(server, getBlockPos(), getBlockState()); }

    @Override
    public void tickServer() {
        // The level is cast to ServerLevel, so this runs only on the server. The network is looked
        // up by the packed block position, and a null result leaves both readings at their last
        // values.
        NodeNetwork<CableData> network = PowerGraph.get((ServerLevel) this.getLevel()).networkAt(this.getBlockPos().asLong());
        if (network != null) {
            // The setter marks units dirty only when the value actually changes, so a steady flow
            // does not republish every tick.
            this.hbm$syncSet$CableGaugeBlockEntity$tickTransfer(network.tracker);
            // The sample is closed before this tick is added, so the tick that closes it opens the
            // next one. Example: with a steady 5 per tick and this check true every 20 ticks, each
            // closed sample holds 20 × 5 = 100.
            if (TickPhase.every(this, 20)) {
                this.hbm$syncSet$CableGaugeBlockEntity$completedTransfer(this.accumulatedTransfer);
                this.accumulatedTransfer = 0L;
            }
            this.accumulatedTransfer += this.tickTransfer;
        }

        // Runs whether or not a network was found, so pending sync changes still go out; 25 is the
        // range handed to the sync table.
        this.networkPackNT(25);
    }

    /** Returns the transfer recorded for the last sampled server tick. */
    public long getTransferredThisTick() { return this.tickTransfer; }

    /** Returns the most recently completed one-second transfer sample. */
    public long getTransferredLastInterval() { return this.completedTransfer; }

    /**
     * Returns the shared array itself. Each entry needs a matching case in getRadioValue, and
     * changing the array changes it for every caller.
     */
    @Override
    public String[] getFunctionInfo() { return DESCRIPTORS; }

    @Override
    public @Nullable String getRadioValue(String descriptor) {
        return switch (descriptor) {
            /* transfer through the attached network during the last sampled server tick */
            case "VAL:deltatick" -> Long.toString(this.tickTransfer);
            /* total transfer through the attached network during the last completed second */
            case "VAL:deltasecond" -> Long.toString(this.completedTransfer);
            // Descriptors not in the table yield null rather than an exception.
            default -> null;
        };
    }

    private static final int HBM$SYNC_UNITS = 2;

    @Override
    public long syncUnitMask() {
        // A long shift uses only the low six bits of its count, so -2 becomes 62 and -1L >>> 62 =
        // 3, binary 11: one bit per unit, with unit 0 as bit 1L and unit 1 as bit 2L.
        return -1L >>> -HBM$SYNC_UNITS;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // Unit order here must match readSyncUnit and the unit bits used by the setters; each unit
        // is a fixed eight-byte long.
        switch (unit) {
            case 0 -> output.writeLong(this.tickTransfer);
            case 1 -> output.writeLong(this.completedTransfer);
            default -> throw new IllegalArgumentException("Unknown energy gauge sync unit: " + unit);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            // Incoming values are clamped to zero or more and go through the setters, so received
            // changes also mark their units.
            case 0 -> this.hbm$syncSet$CableGaugeBlockEntity$tickTransfer(Math.max(0L, input.readLong()));
            case 1 -> this.hbm$syncSet$CableGaugeBlockEntity$completedTransfer(Math.max(0L, input.readLong()));
            default -> throw new IllegalArgumentException("Unknown energy gauge sync unit: " + unit);
        }
    }

    /**
     * Mask 3 marks both the descriptors and the initial tag dirty; unit bit 1L is unit 0 and 2L is
     * unit 1, matching writeSyncUnit. An unchanged value marks nothing.
     */
    public final void hbm$syncSet$CableGaugeBlockEntity$tickTransfer(long next) { if (this.tickTransfer != next) { this.tickTransfer = next; syncUnitsChanged(3, 1L); } }
    public final void hbm$syncSet$CableGaugeBlockEntity$completedTransfer(long next) { if (this.completedTransfer != next) { this.completedTransfer = next; syncUnitsChanged(3, 2L); } }

    // ---- wire sync state ----
    private int hbm$syncDirty = 3; // bit0 = descriptor changed, bit1 = initial tag changed, bit2 = clear units
    /**
     * hbm$syncGated compares these two: a snapshot is sent only when the published version is
     * ahead of the sent one.
     */
    private int hbm$syncVersion, hbm$syncSentVersion; // version of the published snapshot / of the last one sent
    private boolean hbm$syncBound; // lazy field bind
    /**
     * Cleared by syncWatching(false) when nobody tracks the block. The send methods then return at
     * once until syncWatching(true) is called, as clearRemoved and releaseSync do.
     */
    private boolean hbm$syncWatched = true;
    // Set once a snapshot was published to the sync table; removal then evicts it.
    private boolean hbm$syncedOnce;
    // Cached initial compound built by getUpdateTag, valid while its version matches.
    private net.minecraft.nbt.CompoundTag hbm$syncInitial;
    /**
     * Version the cached initial compound was built at; the cache is reused only while this equals
     * hbm$syncVersion.
     */
    private int hbm$syncInitialVersion;
    private long hbm$syncUnits; // units explicitly changed after the last descriptor publication
    private long hbm$syncClientUnitRevision; // last applied revision; < 0 marks an incomplete loaded state
    /**
     * Created lazily by the first snapshot, capture or recorded load, and null again after
     * releaseSync.
     */
    private SyncUnitState hbm$syncUnitState;
    /**
     * Last snapshot this entity published. Non-null means SyncWire.retain has been called once,
     * and releaseSync then calls SyncWire.release.
     */
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    @Override
    public final boolean syncBound() { return this.hbm$syncBound; }

    @Override
    public final void syncChanged(int mask) {
        this.hbm$syncDirty |= mask;
        // A descriptor change without a unit list marks every unit of the schema, so the next
        // publication carries the full state.
        if ((mask & hbm$SYNC_DESCRIPTORS) != 0 && this instanceof SyncUnitSchema s) this.hbm$syncUnits |= s.syncUnitMask();
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        // Units are recorded only together with the descriptor bit, and they are masked to the
        // schema's units, so a bit such as 4L is dropped.
        if ((mask & hbm$SYNC_DESCRIPTORS) != 0 && this instanceof SyncUnitSchema s) this.hbm$syncUnits |= units & s.syncUnitMask();
        this.hbm$syncDirty |= mask;
    }

    @Override
    public final void markSyncEvent() {
        // Sets all three bits: the next snapshot is published with the clear flag, and the cached
        // initial tag is rebuilt.
        this.hbm$syncDirty |= hbm$SYNC_DESCRIPTORS | hbm$SYNC_INITIAL | hbm$SYNC_CLEAR;
    }

    /**
     * Block entities are always snapshot roots, so attaching one under another source is rejected
     * outright.
     */
    @Override
    public final void bindSync(com.selnera.packet.SyncSource owner, int bit) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }

    @Override
    public final void unbindSync(com.selnera.packet.SyncSource owner) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }

    /** Lazy field bind; idempotent. */
    private void hbm$syncBind() {
        if (this.hbm$syncBound) return;
        // Binding happens once; releaseSync unbinds and resets the flag, so a later use binds
        // again.
        com.selnera.packet.SyncBindings.bindFields(this);
        this.hbm$syncBound = true;
    }

    /** Publishes pending changes to the sync table for players within range. */
    @Override
    public void networkPackNT(int range) {
        // The cheap dirty and version checks come before any level access. Nothing is sent when no
        // descriptor change is pending and the current version was already sent.
        if (!this.hbm$syncWatched) return;
        if ((this.hbm$syncDirty & hbm$SYNC_DESCRIPTORS) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion) return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server);
        if (publication == null) return;
        // Recorded so that a later gating pass with no tracking players evicts this entry from the
        // sync table.
        this.hbm$syncedOnce = true;
        com.selnera.packet.BeSyncTable.refresh(publication, this, server, this.getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range, (this instanceof com.selnera.packet.SyncAudience a) ? a : null);
    }

    /** Flushes pending changes to currently tracking clients only. */
    @Override
    public void networkPackNTTracking() {
        if (!this.hbm$syncWatched) return;
        if ((this.hbm$syncDirty & hbm$SYNC_DESCRIPTORS) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion) return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server);
        // Unlike networkPackNT, this sends straight to tracking players and does not set
        // hbm$syncedOnce, so no table eviction follows for it.
        if (publication != null) com.selnera.packet.PacketWire.sendSyncTracking(publication, server, this.getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    /** Sends the current snapshot to tracking clients, even if it was already sent. */
    @Override
    public final void syncToTracking() {
        Level level = this.getLevel();
        if (level != null && !level.isClientSide()) {
            ServerLevel server = (ServerLevel) level;
            // includePublished is true, so an already-sent version is still returned and sent
            // again.
            SyncUnitState.Snapshot publication = hbm$syncGated(server, true);
            if (publication != null) com.selnera.packet.PacketWire.sendSyncTracking(publication, server, this.getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
        }
    }

    @Override
    public void markChanged() { com.selnera.util.ChunkUtil.markUnsaved(this); }

    /** Publishes pending unit changes and returns the current immutable snapshot; while
     *  relaying a capture, the captured state is used as it stands. */
    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        // While a capture is being relayed, the unit state is not republished from local fields;
        // hbm$syncRelays guarantees hbm$syncUnitState is non-null on that path.
        if (!hbm$syncRelays()) {
            // Fast path: with no descriptor change, the previous snapshot is returned unchanged
            // and the version is not touched.
            if ((this.hbm$syncDirty & hbm$SYNC_DESCRIPTORS) == 0 && this.hbm$syncPublishedUnits != null) return this.hbm$syncPublishedUnits;
            if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
            // Publishes the queued unit bits; the clear bit set by markSyncEvent becomes the
            // second argument.
            this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & hbm$SYNC_CLEAR) != 0);
        }
        // Pending bits are reset on both paths, so changes made after this point start a new
        // batch.
        this.hbm$syncUnits = 0; this.hbm$syncDirty &= ~(hbm$SYNC_DESCRIPTORS | hbm$SYNC_CLEAR);
        SyncUnitState.Snapshot current = this.hbm$syncUnitState.snapshot();
        // The same snapshot object means nothing new was published, so the version stays put and
        // no resend is triggered.
        if (this.hbm$syncPublishedUnits == current) return current;
        // The first publication retains this entity with SyncWire; releaseSync releases it when it
        // clears hbm$syncPublishedUnits.
        if (this.hbm$syncPublishedUnits == null) com.selnera.packet.SyncWire.retain(this);
        this.hbm$syncPublishedUnits = current; this.hbm$syncVersion++; return current;
    }

    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        if (!com.selnera.packet.SyncWire.replayCompat()) return null;
        // Capture applies only on a client level or on a server run by WireReplayServer; a null
        // level also returns null.
        var level = this.getLevel(); if (level == null || (!level.isClientSide() && !(level.getServer() instanceof WireReplayServer))) return null;
        if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
        return this.hbm$syncUnitState;
    }

    private boolean hbm$syncRelays() {
        return com.selnera.packet.SyncWire.replayCompat() && this.hbm$syncUnitState != null
                && this.hbm$syncUnitState.captured() && !this.getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) { return hbm$syncGated(server, false); }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean includePublished) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        // With no tracking players, the entity stops watching so later send calls return early,
        // and any table entry published by networkPackNT is evicted.
        if (!com.selnera.packet.PacketWire.hasPlayersTracking(server, this.getBlockPos())) {
            syncWatching(false);
            if (this.hbm$syncedOnce) {
                this.hbm$syncedOnce = false;
                com.selnera.packet.BeSyncTable.evict(server, this.getBlockPos(), this);
            }
            return null;
        }
        // The snapshot is built even when it will not be sent, which clears the pending dirty
        // bits.
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        // Example: if version 4 was already sent and nothing new was published, the version is
        // still 4, so null is returned unless includePublished is set.
        if (!includePublished && this.hbm$syncSentVersion == this.hbm$syncVersion) return null;
        this.hbm$syncSentVersion = this.hbm$syncVersion;
        return publication;
    }

    /**
     * releaseSync resets watching to true, so it is turned off again afterwards.
     */
    private void hbm$syncRemove() { releaseSync(); syncWatching(false); }

    @Override
    public final void releaseSync() {
        if (this instanceof com.selnera.packet.BlobSynced b) b.syncBlob().release();
        // Revision 0 means any revision above 0 is accepted, and only full frames (base 0) match
        // until one is applied.
        this.hbm$syncClientUnitRevision = 0;
        if (this.getLevel() instanceof ServerLevel server) com.selnera.packet.PacketWire.dropSyncPosition(server, this.getBlockPos(), this);
        if (this.getLevel() instanceof ServerLevel server) {
            this.hbm$syncedOnce = false;
            com.selnera.packet.BeSyncTable.evict(server, this.getBlockPos(), this);
        }
        if (this.hbm$syncPublishedUnits != null) { this.hbm$syncPublishedUnits = null; com.selnera.packet.SyncWire.release(this); }
        if (this.hbm$syncUnitState != null) this.hbm$syncUnitState.release();
        this.hbm$syncUnitState = null;
        this.hbm$syncUnits = 0;
        this.hbm$syncInitial = null;
        // Dirty 3 and watched true restore the starting state, so a reused entity republishes
        // everything.
        this.hbm$syncDirty = 3;
        this.hbm$syncWatched = true;
        if (this.hbm$syncBound) {
            com.selnera.packet.SyncBindings.unbindFields(this);
            this.hbm$syncBound = false;
        }
    }

    /** Watch toggles; the blob carrier, if any, follows the same state. */
    @Override
    public final void syncWatching(boolean watching) {
        this.hbm$syncWatched = watching;
        if (this instanceof com.selnera.packet.BlobSynced b) b.syncBlob().watching(watching);
    }

    // ---- receive dispatch ----
    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        // Stale or duplicate frames are acknowledged as handled without being read; the absolute
        // value lets a negative loaded revision still filter old frames.
        if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) return true;
        // A delta must build on exactly the last applied revision. Example: after a load that
        // stored -7, a delta with base 7 is refused, while a full frame with base 0 and revision 8
        // is applied.
        if (base != 0 && base != this.hbm$syncClientUnitRevision) return false;
        // Without a capture, the frame is read straight into the fields through the schema. With a
        // capture, the units go into the captured state tagged with this revision, and the
        // schema's after-hooks run.
        SyncUnitState capture = hbm$syncCapture(schema);
        if (capture == null) {
            if (base == 0) com.selnera.packet.SyncUnitFrame.readInitial(schema, body);
            else com.selnera.packet.SyncUnitFrame.read(schema, body);
        } else if (base == 0) {
            com.selnera.packet.SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else {
            schema.afterSyncUnits(com.selnera.packet.SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        }
        // Leftover bytes mean the frame and the schema disagree, so decoding fails before the
        // revision is recorded.
        if (body.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
        this.hbm$syncClientUnitRevision = revision;
        return true;
    }

    private static final int hbm$SYNC_DESCRIPTORS = 1;
    private static final int hbm$SYNC_CLEAR = 4;
    private static final int hbm$SYNC_INITIAL = 2;

    /** Full-snapshot send to a single player. */
    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // Layouts flagged for an initial tag go through the vanilla block entity data packet.
        if ((com.selnera.packet.SyncWire.initialLayout(this.getClass()) & hbm$SYNC_INITIAL) != 0 && schema.initialMatchesSyncUnits()) {
            com.selnera.packet.ChunkTrackerIndex.beginInitial(player);
            // endInitial runs in finally, so the initial-send marker is cleared even if sending
            // throws.
            try { player.connection.send(net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this)); }
            finally { com.selnera.packet.ChunkTrackerIndex.endInitial(); }
            return;
        }
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
        // base(0) and selectedUnits choose which units the frame carries; ChunkTrackerIndex then
        // records the player as holding this revision.
        long base = publication.base(0), units = publication.selectedUnits(base);
        com.selnera.packet.PacketWire.sendTo(publication.retainFrame(this.getBlockPos().asLong(), id, base, units), player);
        com.selnera.packet.ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
        if (this instanceof com.selnera.packet.BlobSynced b) b.syncBlob().sendFull(player);
    }

    // ---- wire initial snapshot ----
    @Override
    public CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider levelRegistryAccess) {
        // On a replay-compatible client, report the state that was received rather than a fresh baseline.
        if (this instanceof SyncUnitSchema schema && com.selnera.packet.SyncWire.replayCompat()
                && getLevel() != null && getLevel().isClientSide()) return hbm$syncReceivedTag(levelRegistryAccess, schema);
        if (this instanceof SyncUnitSchema schema) return hbm$syncUnitUpdateTag(levelRegistryAccess, schema);
        return super.getUpdateTag(levelRegistryAccess);
    }

    private CompoundTag hbm$syncReceivedTag(net.minecraft.core.HolderLookup.Provider registries, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState state = this.hbm$syncUnitState; SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
        if (received == null) return tag;
        ByteBuf scratch = com.selnera.packet.SyncWire.SCRATCH.get();
        // The layout is a VarLong revision, then the body for every schema unit, then the schema's
        // extras, in the same order hbm$syncLoad reads them back.
        scratch.clear(); VarLong.write(scratch, received.revision()); received.writeBody(schema.syncUnitMask(), scratch); schema.writeInitialExtras(scratch);
        // The bytes are copied out because the scratch buffer is cleared and rewritten on its next
        // use.
        byte[] bytes = new byte[scratch.readableBytes()]; scratch.getBytes(scratch.readerIndex(), bytes); tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    private CompoundTag hbm$syncUnitUpdateTag(net.minecraft.core.HolderLookup.Provider registries, SyncUnitSchema schema) {
        hbm$syncBind();
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int layout = com.selnera.packet.SyncWire.initialLayout(this.getClass());
        // Authoritative layouts write from the published snapshot; the others write the initial
        // view from the live fields through SyncUnitFrame.writeInitial.
        boolean authoritative = (layout & hbm$SYNC_DESCRIPTORS) != 0 || hbm$syncRelays();
        // Reuse the cached initial compound while nothing it depends on has changed.
        if (this.hbm$syncInitial != null && this.hbm$syncInitialVersion == this.hbm$syncVersion
                && (authoritative && (layout & hbm$SYNC_INITIAL) == 0 || (this.hbm$syncDirty & hbm$SYNC_INITIAL) == 0 && !hbm$syncRelays())) {
            // A reused tag still clears the initial-dirty bit and registers the snapshot with
            // ChunkTrackerIndex again.
            this.hbm$syncDirty &= ~hbm$SYNC_INITIAL;
            com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            return this.hbm$syncInitial;
        }
        ByteBuf scratch = com.selnera.packet.SyncWire.SCRATCH.get(); scratch.clear(); VarLong.write(scratch, publication.revision());
        if (authoritative) publication.writeBody(schema.syncUnitMask(), scratch);
        else com.selnera.packet.SyncUnitFrame.writeInitial(schema, scratch);
        schema.writeInitialExtras(scratch);
        byte[] bytes = new byte[scratch.readableBytes()]; scratch.getBytes(scratch.readerIndex(), bytes);
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putByteArray("hbmSync", bytes);
        // Records the version, so the cached tag stays valid until the next publication.
        this.hbm$syncDirty &= ~hbm$SYNC_INITIAL; this.hbm$syncInitialVersion = this.hbm$syncVersion;
        com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        this.hbm$syncInitial = tag;
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Live sync goes over the wire; no vanilla update packet is produced.
        if (this instanceof SyncUnitSchema) syncToTracking();
        // Always null, so vanilla sends no data packet of its own here; tracking clients get the
        // snapshot through syncToTracking instead.
        return null;
    }

    @Override
    public void setRemoved() { super.setRemoved(); hbm$syncRemove(); }

    /**
     * Watching is re-enabled for a restored entity; sync state released in setRemoved is rebuilt
     * lazily on the next publication.
     */
    @Override
    public void clearRemoved() { super.clearRemoved(); this.syncWatching(true); }

    // ---- load ----
    @Override
    public void loadWithComponents(ValueInput view) {
        // Recorded replay state replaces the whole normal load, including the base load.
        if (com.selnera.packet.SyncWire.replayCompat() && hbm$syncRecorded(view)) return;
        super.loadWithComponents(view);
        hbm$syncLoad(view);
    }

    private void hbm$syncLoad(ValueInput view) {
        Optional<ByteBuffer> wire = view.read("hbmSync", com.mojang.serialization.Codec.BYTE_BUFFER);
        if (wire.isPresent()) {
            ByteBuf bytes = Unpooled.wrappedBuffer(wire.get());
            try {
                long revision = VarLong.read(bytes); SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState capture = hbm$syncCapture(schema);
                if (capture == null) com.selnera.packet.SyncUnitFrame.readUnits(schema, bytes, true);
                else com.selnera.packet.SyncUnitFrame.readUnits(schema, bytes, true, capture, this.level.isClientSide() ? revision : com.selnera.packet.SyncWire.nextRevision());
                schema.readInitialExtras(bytes);
                if (capture == null || this.level.isClientSide()) schema.afterInitialSyncUnits();
                else schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                if (bytes.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // A negative revision marks loaded state that does not match the full sync units.
                this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally { bytes.release(); }
            if (this.level != null && this.level.isClientSide()) com.selnera.client.ClientSyncRecovery.received(this.getBlockPos(), this instanceof com.selnera.packet.BlobSynced ? 3 : 1);
        }
    }

    private boolean hbm$syncRecorded(ValueInput view) {
        // Only a server run by WireReplayServer reads recorded frames; anything else falls through
        // to the normal load.
        if (!(this.getLevel() instanceof ServerLevel level) || !(level.getServer() instanceof WireReplayServer replay)) return false;
        Optional<ByteBuffer> recordedUnits = view.read("hbmSyncFrame", com.mojang.serialization.Codec.BYTE_BUFFER); Optional<ByteBuffer> recordedBlob = view.read("hbmSyncBlob", com.mojang.serialization.Codec.BYTE_BUFFER);
        // With neither key present, false is returned and the normal load runs.
        if (recordedUnits.isEmpty() && recordedBlob.isEmpty()) return false;
        if (recordedUnits.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
            if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
            // A baseline snapshot of every unit is published first, so the recorded frame applies
            // on top of existing state.
            if (this.hbm$syncUnitState.snapshot() == null) this.hbm$syncUnitState.publish(schema.syncUnitMask());
            ByteBuf bytes = Unpooled.wrappedBuffer(recordedUnits.get());
            try {
                // The frame begins with a boolean that says whether it is an initial frame.
                boolean initial = bytes.readBoolean(); long changed = com.selnera.packet.SyncUnitFrame.readUnits(schema, bytes, initial, this.hbm$syncUnitState, com.selnera.packet.SyncWire.nextRevision());
                if (bytes.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                boolean waiting = schema.afterRelayedSyncUnits(changed, false);
                // If the schema reports it is waiting and the replay skips viewer ticks, the
                // replay resends this entity once it has caught up.
                if (waiting && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
            } finally { bytes.release(); }
        }
        if (recordedBlob.isPresent()) {
            if (!(this instanceof com.selnera.packet.BlobSynced source)) throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
            ByteBuf bytes = Unpooled.wrappedBuffer(recordedBlob.get());
            try { source.syncBlob().ingest(bytes); } finally { bytes.release(); }
            source.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadCustomOnly(ValueInput view) {
        // Also decodes the hbmSync payload, without the replay short-circuit used by
        // loadWithComponents.
        super.loadCustomOnly(view);
        hbm$syncLoad(view);
    }
}
