/*
 * Mirrors a linked radar's reference position, range and contact list on a screen block, and sends
 * changes to nearby tracking clients through a per-unit sync layer. A radar calls acceptRadar,
 * which writes fields through change-detecting setters that flag dirty units. tickServer then
 * unlinks and clears the screen if acceptRadar has not run since the previous tickServer. Both
 * call networkPackNT, which publishes a snapshot and sends it only when units are dirty or a newer
 * version is unsent. Six units (linked, three coordinates, range, contacts) are written and read
 * by index on both sides, and publishedRadar caches the position derived from units 0–3.
 */
package com.selnera.blockentity.machine;

import com.selnera.api.entity.RadarEntry;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.packet.BeSyncTable;
import com.selnera.packet.BlobSynced;
import com.selnera.packet.ChunkTrackerIndex;
import com.selnera.packet.PacketWire;
import com.selnera.packet.SyncAudience;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncList;
import com.selnera.packet.SyncSource;
import com.selnera.packet.SyncUnitFrame;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.SyncWire;
import com.selnera.packet.WireReplayServer;
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;
import java.util.List;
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
import net.minecraft.world.level.storage.ValueInput;

import org.jspecify.annotations.Nullable;

public class RadarScreenBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, SyncUnitSchema {

    public RadarScreenBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADAR_SCREEN.get(), pos, state);
    }

    /**
     * Assigning these fields directly bypasses the setters below, so no sync unit is flagged and
     * clients are not told.
     */
    public boolean linked;
    public int refX;
    public int refY;
    public int refZ;
    public int range;
    /**
     * Unit 5; changed in place by index so entries that are already equal are left untouched.
     */
    public final SyncList<RadarEntry> entries = new SyncList<>();

    static {
        // Registers the contact list with the same kinds value 3 that the setters pass, and bit
        // 32, which is unit 5 in the 1 << unit pattern the setters use.
        SyncBindings.field(RadarScreenBlockEntity.class, "entries", 3, 32L);
    }

    /**
     * Set by acceptRadar and consumed by the next tickServer, which resets it at the end of the
     * tick.
     */
    private boolean pushed;
    /**
     * Null while unlinked; the same instance is kept while refX, refY and refZ are unchanged, so
     * linkedRadar returns a stable object.
     */
    private @Nullable BlockPos publishedRadar;

    /** Accepts a fresh frame of contacts from the linked radar. A screen that
     *  is not pushed during a tick is unlinked and cleared by {@link #tickServer}. */
    public void acceptRadar(BlockPos radar, int range, List<RadarEntry> contacts) {
        hbm$syncSet$RadarScreenBlockEntity$refX(radar.getX());
        hbm$syncSet$RadarScreenBlockEntity$refY(radar.getY());
        hbm$syncSet$RadarScreenBlockEntity$refZ(radar.getZ());
        hbm$syncSet$RadarScreenBlockEntity$range(range);
        // Overwrites by index, then trims: going from 5 old contacts to 3 replaces indices 0–2
        // where they differ and removes 4 then 3. Going from 2 to 4 appends indices 2 and 3,
        // because each index equals the current size when it is reached.
        int contactCount = contacts.size();
        for (int i = 0; i < contactCount; i++) {
            replaceContact(i, contacts.get(i));
        }
        trimContacts(contactCount);
        hbm$syncSet$RadarScreenBlockEntity$linked(true);
        pushed = true;
        // Runs after linked is set true so the cached position reflects the new coordinates before
        // anything reads linkedRadar.
        rememberReference();
        networkPackNT(25);
    }

    @Override
    public void tickServer() {
        // No acceptRadar call since the previous tickServer, so the screen drops its contacts and
        // unlinks.
        if (!pushed) {
            entries.clear();
            hbm$syncSet$RadarScreenBlockEntity$linked(false);
        }
        // Recomputed after a possible unlink so linkedRadar returns null in the same tick.
        rememberReference();
        networkPackNT(100);
        // Cleared last, so the next tick unlinks unless acceptRadar runs before it.
        pushed = false;
    }

    public @Nullable BlockPos linkedRadar() {
        return publishedRadar;
    }

    /**
     * Requires index <= size: an index equal to the size appends. Otherwise the entry is replaced
     * only when sameWire reports a difference.
     */
    private void replaceContact(int index, RadarEntry next) {
        if (index == entries.size()) {
            entries.add(next);
            return;
        }
        if (entries.get(index).sameWire(next)) return;
        entries.set(index, next);
    }

    /**
     * Removes from the end; does nothing when the list is already at or below size.
     */
    private void trimContacts(int size) {
        while (entries.size() > size) entries.removeLast();
    }

    private void rememberReference() {
        if (!linked) {
            publishedRadar = null;
            return;
        }
        // Allocates a new BlockPos only when none exists or a coordinate differs from the cached
        // one.
        if (publishedRadar == null || publishedRadar.getX() != refX
                || publishedRadar.getY() != refY || publishedRadar.getZ() != refZ) {
            publishedRadar = new BlockPos(refX, refY, refZ);
        }
    }

    @Override
    public long syncUnitMask() {
        // Bits 0 through 5 set, one per unit handled by writeSyncUnit and readSyncUnit.
        return 63L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf out) {
        // The unit order and encodings here must match readSyncUnit exactly, or the client reads
        // the wrong bytes.
        switch (unit) {
            case 0 -> out.writeBoolean(linked);
            case 1 -> out.writeInt(refX);
            case 2 -> out.writeInt(refY);
            case 3 -> out.writeInt(refZ);
            case 4 -> out.writeInt(range);
            case 5 -> {
                // Writes the count first, then each entry, which readSyncUnit reads back in that
                // order.
                out.writeInt(entries.size());
                for (int i = 0; i < entries.size(); i++) {
                    entries.get(i).toBytes(out);
                }
            }
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf in) {
        switch (unit) {
            // Reads go through the setters, so values received here also flag their units on this
            // side.
            case 0 -> hbm$syncSet$RadarScreenBlockEntity$linked(in.readBoolean());
            case 1 -> hbm$syncSet$RadarScreenBlockEntity$refX(in.readInt());
            case 2 -> hbm$syncSet$RadarScreenBlockEntity$refY(in.readInt());
            case 3 -> hbm$syncSet$RadarScreenBlockEntity$refZ(in.readInt());
            case 4 -> hbm$syncSet$RadarScreenBlockEntity$range(in.readInt());
            case 5 -> {
                int size = in.readInt();
                // Guards against a corrupt count before the loop; a count of zero falls through to
                // trimContacts(0), which empties the list.
                if (size < 0) throw new DecoderException("Negative radar contact count");
                for (int i = 0; i < size; i++) {
                    replaceContact(i, new RadarEntry(in));
                }
                trimContacts(size);
            }
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void afterSyncUnits(long units) {
        // Mask 0b1111 covers units 0–3 (linked and the coordinates). For example, units = 16
        // (range only) or 32 (contacts only) skips the recompute.
        if ((units & 0b1111) != 0L) rememberReference();
    }

    /**
     * Each setter flags only on a real change, passing kinds 3 and the bit 1 << unit (1, 2, 4, 8,
     * 16 for units 0–4). Repeated equal writes therefore cost nothing.
     */
    public final void hbm$syncSet$RadarScreenBlockEntity$linked(boolean next) {
        if (linked != next) {
            linked = next;
            syncUnitsChanged(3, 1L);
        }
    }

    public final void hbm$syncSet$RadarScreenBlockEntity$refX(int next) {
        if (refX != next) {
            refX = next;
            syncUnitsChanged(3, 2L);
        }
    }

    public final void hbm$syncSet$RadarScreenBlockEntity$refY(int next) {
        if (refY != next) {
            refY = next;
            syncUnitsChanged(3, 4L);
        }
    }

    public final void hbm$syncSet$RadarScreenBlockEntity$refZ(int next) {
        if (refZ != next) {
            refZ = next;
            syncUnitsChanged(3, 8L);
        }
    }

    public final void hbm$syncSet$RadarScreenBlockEntity$range(int next) {
        if (range != next) {
            range = next;
            syncUnitsChanged(3, 16L);
        }
    }

    @Override
    public void networkPackNT(int radius) {
        // && binds tighter than ||, so this returns when unwatched, or when unit bit 1 is clean
        // and the current version has already been sent.
        if (!hbmSyncWatched || (hbmSyncDirty & 1) == 0 && hbmSyncSentVersion == hbmSyncVersion) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel sl = (ServerLevel) level;
        // Null when no player tracks the position or nothing newer than the last sent version
        // exists.
        SyncUnitState.Snapshot snapshot = hbmSyncGated(sl);
        if (snapshot == null) return;
        // Records that BeSyncTable holds an entry, so hbmSyncGated knows to evict it once the last
        // tracker leaves.
        hbmSyncedOnce = true;
        BeSyncTable.refresh(snapshot, this, sl, getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), radius,
                this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public final boolean syncBound() {
        return hbmSyncBound;
    }

    @Override
    public final void syncChanged(int kinds) {
        // Kind bit 1 marks every schema unit changed: kinds 1 ORs the full mask 63 into
        // hbmSyncUnits.
        hbmSyncDirty |= kinds;
        if ((kinds & 1) != 0 && this instanceof SyncUnitSchema units) {
            hbmSyncUnits |= units.syncUnitMask();
        }
    }

    @Override
    public final void syncUnitsChanged(int kinds, long units) {
        if ((kinds & 1) != 0 && this instanceof SyncUnitSchema schema) {
            // Units outside the schema mask are dropped. For example, units 64 with mask 63 adds
            // nothing while the kinds are still recorded.
            hbmSyncUnits |= units & schema.syncUnitMask();
        }
        hbmSyncDirty |= kinds;
    }

    @Override
    public final void markSyncEvent() {
        // Sets dirty bits 1, 2 and 4. Bit 4 later becomes the flag passed to
        // SyncUnitState.publish.
        hbmSyncDirty |= 7;
    }

    /**
     * Starts with bits 1 and 2 set so the first snapshot and the first update tag are built rather
     * than reused; releaseSync restores this value.
     */
    private int hbmSyncDirty = 3;

    /**
     * hbmSyncVersion rises each time a different snapshot is published; hbmSyncSentVersion records
     * the last one handed to a send.
     */
    private int hbmSyncVersion, hbmSyncSentVersion;
    private boolean hbmSyncBound;
    private boolean hbmSyncWatched = true;
    private boolean hbmSyncedOnce;

    private CompoundTag hbmSyncInitial;
    private int hbmSyncInitialVersion;

    private long hbmSyncUnits;
    private long hbmSyncClientUnitRevision;

    private SyncUnitState hbmSyncUnitState;

    private SyncUnitState.Snapshot hbmSyncPublishedUnits;

    @Override
    public final void bindSync(SyncSource owner, int kinds) {
        // Thrown every time, for bind and unbind alike.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void hbmSyncBind() {
        // Binding runs once; releaseSync clears the flag and unbinds, so a later call binds again.
        if (hbmSyncBound) return;
        SyncBindings.bindFields(this);
        hbmSyncBound = true;
    }

    @Override
    public void networkPackNTTracking() {
        // Same gate as networkPackNT, but sends through sendSyncTracking with no radius or
        // audience.
        if (!hbmSyncWatched || (hbmSyncDirty & 1) == 0 && hbmSyncSentVersion == hbmSyncVersion) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel sl = (ServerLevel) level;
        SyncUnitState.Snapshot snapshot = hbmSyncGated(sl);
        if (snapshot != null) {
            PacketWire.sendSyncTracking(snapshot, sl, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    @Override
    public final void syncToTracking() {
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel sl = (ServerLevel) level;
        // force = true skips the already-sent version check, so trackers receive the current
        // snapshot even when nothing new was published.
        SyncUnitState.Snapshot snapshot = hbmSyncGated(sl, true);
        if (snapshot != null) {
            PacketWire.sendSyncTracking(snapshot, sl, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    /**
     * Builds or reuses the published snapshot. When relaying, publishing is skipped and the
     * captured state's snapshot is used as is. The version increases only when the snapshot object
     * changes.
     */
    private SyncUnitState.Snapshot hbmSyncUnitSnapshot(SyncUnitSchema schema) {
        hbmSyncBind();
        if (!hbmSyncRelays()) {
            // With unit bit 1 clean, the previous snapshot is still current and is returned
            // without touching the pending units.
            if ((hbmSyncDirty & 1) == 0 && hbmSyncPublishedUnits != null) {
                return hbmSyncPublishedUnits;
            }
            if (hbmSyncUnitState == null) {
                hbmSyncUnitState = new SyncUnitState(schema);
            }
            hbmSyncUnitState.publish(hbmSyncUnits, (hbmSyncDirty & 4) != 0);
        }
        hbmSyncUnits = 0L;
        // Clears dirty bits 1 and 4 (mask 5) but keeps bit 2, which the update-tag cache checks
        // separately.
        hbmSyncDirty &= ~5;
        SyncUnitState.Snapshot next = hbmSyncUnitState.snapshot();
        if (hbmSyncPublishedUnits == next) return next;
        // The first published snapshot retains this entity with SyncWire; releaseSync performs the
        // matching release.
        if (hbmSyncPublishedUnits == null) SyncWire.retain(this);
        hbmSyncPublishedUnits = next;
        hbmSyncVersion++;
        return next;
    }

    private SyncUnitState hbmSyncCapture(SyncUnitSchema schema) {
        // Returns null unless replay compatibility is on and the level is client-side or run by a
        // WireReplayServer; callers then fall back to plain unit reads.
        if (!SyncWire.replayCompat()) return null;
        Level level = getLevel();
        if (level == null || !level.isClientSide() && !(level.getServer() instanceof WireReplayServer)) return null;
        if (hbmSyncUnitState == null) hbmSyncUnitState = new SyncUnitState(schema);
        return hbmSyncUnitState;
    }

    private boolean hbmSyncRelays() {
        // True only on the server, with an existing state that reports captured();
        // hbmSyncUnitSnapshot relies on this for a non-null state.
        return SyncWire.replayCompat()
                && hbmSyncUnitState != null
                && hbmSyncUnitState.captured()
                && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbmSyncGated(ServerLevel sl) {
        return hbmSyncGated(sl, false);
    }

    private SyncUnitState.Snapshot hbmSyncGated(ServerLevel sl, boolean force) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        // With no trackers, watching stops so networkPackNT returns early. The BeSyncTable entry
        // is evicted once, guarded by hbmSyncedOnce.
        if (!PacketWire.hasPlayersTracking(sl, getBlockPos())) {
            syncWatching(false);
            if (hbmSyncedOnce) {
                hbmSyncedOnce = false;
                BeSyncTable.evict(sl, getBlockPos(), this);
            }
            return null;
        }
        SyncUnitState.Snapshot snapshot = hbmSyncUnitSnapshot(schema);
        // Marks the version as sent before returning, so a second call at the same version returns
        // null unless forced.
        if (!force && hbmSyncSentVersion == hbmSyncVersion) return null;
        hbmSyncSentVersion = hbmSyncVersion;
        return snapshot;
    }

    private void hbmSyncRemove() {
        releaseSync();
        syncWatching(false);
    }

    /**
     * Returns every sync field to its starting values (dirty 3, watched, unbound, no snapshot), so
     * a re-added entity starts over.
     */
    @Override
    public final void releaseSync() {
        if (this instanceof BlobSynced carrier) carrier.syncBlob().release();
        hbmSyncClientUnitRevision = 0L;
        if (getLevel() instanceof ServerLevel sl) PacketWire.dropSyncPosition(sl, getBlockPos(), this);
        if (getLevel() instanceof ServerLevel sl) {
            hbmSyncedOnce = false;
            BeSyncTable.evict(sl, getBlockPos(), this);
        }

        // Releases with SyncWire only if a snapshot was retained, keeping retain and release
        // paired.
        if (hbmSyncPublishedUnits != null) {
            hbmSyncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (hbmSyncUnitState != null) hbmSyncUnitState.release();
        hbmSyncUnitState = null;
        hbmSyncUnits = 0L;

        hbmSyncInitial = null;
        hbmSyncDirty = 3;
        hbmSyncWatched = true;

        if (hbmSyncBound) {
            SyncBindings.unbindFields(this);
            hbmSyncBound = false;
        }
    }

    @Override
    public final void syncWatching(boolean watching) {
        hbmSyncWatched = watching;
        // Forwards the watching state to the blob carrier when this entity also implements
        // BlobSynced.
        if (this instanceof BlobSynced carrier) carrier.syncBlob().watching(watching);
    }

    private void hbmSyncLoad(ValueInput in) {
        // The "hbmSync" bytes hold a VarLong revision, the unit body, then the initial extras, and
        // must be consumed exactly.
        Optional<ByteBuffer> packed = in.read("hbmSync", Codec.BYTE_BUFFER);
        if (packed.isPresent()) {
            ByteBuf buf = Unpooled.wrappedBuffer(packed.get());
            try {
                long revision = VarLong.read(buf);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState captured = hbmSyncCapture(schema);
                if (captured == null) SyncUnitFrame.readUnits(schema, buf, true);
                else SyncUnitFrame.readUnits(schema, buf, true, captured, level.isClientSide() ? revision : SyncWire.nextRevision());
                schema.readInitialExtras(buf);
                if (captured == null || level.isClientSide()) schema.afterInitialSyncUnits();
                else schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                if (buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
                // A negated revision still rejects stale frames through Math.abs in applyUnitSync,
                // but a delta whose base equals the positive revision no longer matches it.
                hbmSyncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally {
                // Released in finally so the wrapped buffer is freed even when decoding throws.
                buf.release();
            }
            if (level != null && level.isClientSide()) {
                // Reports to ClientSyncRecovery, with an expected count of 3 for blob carriers and
                // 1 otherwise.
                int expected = this instanceof BlobSynced ? 3 : 1;
                ClientSyncRecovery.received(getBlockPos(), expected);
            }
        }
    }

    private boolean hbmSyncRecorded(ValueInput in) {
        // Applies only on a WireReplayServer; returning true tells loadWithComponents to skip the
        // normal load.
        if (!(getLevel() instanceof ServerLevel sl) || !(sl.getServer() instanceof WireReplayServer replay)) {
            return false;
        }
        Optional<ByteBuffer> state = in.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blob = in.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (state.isEmpty() && blob.isEmpty()) return false;
        if (state.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) {
                throw new DecoderException("Recorded unit state without a schema");
            }
            if (hbmSyncUnitState == null) hbmSyncUnitState = new SyncUnitState(schema);
            // Publishes the full mask first so a snapshot exists before the recorded frame is
            // applied onto it.
            if (hbmSyncUnitState.snapshot() == null) hbmSyncUnitState.publish(schema.syncUnitMask());
            ByteBuf buf = Unpooled.wrappedBuffer(state.get());
            try {
                // A leading boolean selects a full frame over a partial one.
                boolean full = buf.readBoolean();
                long applied = SyncUnitFrame.readUnits(schema, buf, full, hbmSyncUnitState, SyncWire.nextRevision());
                if (buf.isReadable()) {
                    throw new DecoderException("Trailing machine sync unit data");
                }
                // Asks the replay server for a resend when the relay hook requests one and viewer
                // ticks are being skipped.
                if (schema.afterRelayedSyncUnits(applied, false) && replay.skipsViewerTicks()) {
                    replay.resendWhenCaughtUp(this);
                }
            } finally {
                buf.release();
            }
        }
        if (blob.isPresent()) {
            if (!(this instanceof BlobSynced carrier)) {
                throw new DecoderException("Recorded blob without a carrier");
            }
            ByteBuf buf = Unpooled.wrappedBuffer(blob.get());
            try {
                carrier.syncBlob().ingest(buf);
            } finally {
                buf.release();
            }
            carrier.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput in) {
        // Recorded frames replace the whole normal load; otherwise the superclass loads and then
        // the sync bytes are read.
        if (SyncWire.replayCompat() && hbmSyncRecorded(in)) return;
        super.loadWithComponents(in);
        hbmSyncLoad(in);
    }

    @Override
    public void loadCustomOnly(ValueInput in) {
        super.loadCustomOnly(in);
        hbmSyncLoad(in);
    }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf in) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        if (revision <= Math.abs(hbmSyncClientUnitRevision)) return true;
        if (base != 0L && base != hbmSyncClientUnitRevision) return false;
        SyncUnitState captured = hbmSyncCapture(schema);
        if (captured == null) {
            if (base == 0L) SyncUnitFrame.readInitial(schema, in);
            else SyncUnitFrame.read(schema, in);
        } else if (base == 0L) {
            SyncUnitFrame.readUnits(schema, in, true, captured, revision);
            schema.afterInitialSyncUnits();
        } else {
            schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, in, false, captured, revision));
        }
        if (in.isReadable()) throw new DecoderException("Trailing machine sync unit data");
        hbmSyncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // With layout bit 2 set and the initial form matching the units, the vanilla block entity
        // packet carries the state, bracketed by beginInitial and endInitial.
        if ((SyncWire.initialLayout(getClass()) & 2) != 0
                && schema.initialMatchesSyncUnits()) {
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally {
                ChunkTrackerIndex.endInitial();
            }
            return;
        }
        SyncUnitState.Snapshot snapshot = hbmSyncUnitSnapshot(schema);
        int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
        // Chooses the frame's base from an empty client state (0) and the units to send for that
        // base.
        long base = snapshot.base(0L);
        long units = snapshot.selectedUnits(base);
        PacketWire.sendTo(snapshot.retainFrame(getBlockPos().asLong(), type, base, units), player);
        // Records the snapshot's revision for this player before any blob data follows.
        ChunkTrackerIndex.snapshotSent(player, this, snapshot.revision());
        if (this instanceof BlobSynced carrier) carrier.syncBlob().sendFull(player);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(registries);
        // A replaying client rebuilds the tag from the state it received instead of publishing its
        // own.
        if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
            return hbmSyncReceivedTag(registries, schema);
        }
        return hbmSyncUnitUpdateTag(registries, schema);
    }

    private CompoundTag hbmSyncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        CompoundTag out = super.getUpdateTag(registries);
        SyncUnitState state = hbmSyncUnitState;
        SyncUnitState.Snapshot snapshot = state == null ? null : state.snapshot();
        // Without a received snapshot, only the superclass tag is returned.
        if (snapshot == null) return out;
        ByteBuf join = SyncWire.SCRATCH.get();
        // SCRATCH is shared, so it is cleared first and its bytes are copied out before the buffer
        // can be reused.
        join.clear();
        VarLong.write(join, snapshot.revision());
        snapshot.writeBody(schema.syncUnitMask(), join);
        schema.writeInitialExtras(join);
        byte[] bytes = new byte[join.readableBytes()];
        join.getBytes(join.readerIndex(), bytes);
        out.putByteArray("hbmSync", bytes);
        return out;
    }

    private CompoundTag hbmSyncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        hbmSyncBind();
        SyncUnitState.Snapshot snapshot = hbmSyncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        boolean relay = hbmSyncRelays();
        boolean relayInitial = (layout & 1) != 0 || relay;
        // Reuses the cached tag when the version is unchanged and either the relay layout is used
        // without layout bit 2, or dirty bit 2 is clean and nothing is relaying.
        if (hbmSyncInitial != null && hbmSyncInitialVersion == hbmSyncVersion
                && (relayInitial && (layout & 2) == 0
                || (hbmSyncDirty & 2) == 0 && !relay)) {
            hbmSyncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, snapshot, schema.initialMatchesSyncUnits());
            return hbmSyncInitial;
        }
        ByteBuf join = SyncWire.SCRATCH.get();
        join.clear();
        VarLong.write(join, snapshot.revision());
        // The relay layout writes the snapshot body for the full mask; otherwise the schema writes
        // its own initial form.
        if (relayInitial) snapshot.writeBody(schema.syncUnitMask(), join);
        else SyncUnitFrame.writeInitial(schema, join);
        schema.writeInitialExtras(join);
        byte[] bytes = new byte[join.readableBytes()];
        join.getBytes(join.readerIndex(), bytes);
        CompoundTag out = super.getUpdateTag(registries);
        out.putByteArray("hbmSync", bytes);
        hbmSyncDirty &= ~2;
        hbmSyncInitialVersion = hbmSyncVersion;
        ChunkTrackerIndex.initialSnapshot(this, snapshot, schema.initialMatchesSyncUnits());
        // Cached together with hbmSyncInitialVersion so the next call can reuse it until the
        // version changes.
        hbmSyncInitial = out;
        return out;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Sends the sync itself and returns null, so no vanilla update packet is sent.
        if (this instanceof SyncUnitSchema) {
            syncToTracking();
        }
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Releases sync state after the superclass marks the entity removed.
        hbmSyncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Resumes watching when the entity is restored, after releaseSync left it unbound.
        syncWatching(true);
    }
}
