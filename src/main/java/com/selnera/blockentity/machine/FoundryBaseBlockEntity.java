/*
 * Holds one molten material type and an amount for a block entity, and takes flows and pours
 * through a shared check-then-add pair that clamps to the subclass capacity and returns any
 * overflow. Every change to type or amount goes through the hbm$syncSet$ setters, which mark dirty
 * flags and unit bits (bit 1 for type, bit 2 for amount) that are used later when a snapshot is
 * built. On the server, each tick sends a snapshot to tracking players, but only when something
 * changed and someone is tracking. Loading reads either a recorded frame on a WireReplayServer or
 * an "hbmSync" byte frame, whose revision then gates the incremental updates in applyUnitSync.
 * releaseSync resets all of this sync state when the entity is removed.
 */
package com.selnera.blockentity.machine;

import com.selnera.api.block.MoltenMetalHandler;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.capability.NtmContracts;
import com.selnera.interfaces.SettingsHandler;
import com.selnera.inventory.material.Material;
import com.selnera.inventory.material.MaterialRegistry;
import com.selnera.inventory.material.MaterialStack;
import com.selnera.items.machine.ScrapsItem;
import com.selnera.packet.PacketWire;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncWire;
import com.selnera.capability.BlockLookupCache;
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class FoundryBaseBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, GraphResident, MoltenMetalHandler, SettingsHandler, SyncUnitSchema {

    /**
     * Null means no material; it is written as -1 both on the wire and in saved data.
     */
    public @Nullable Material type;
    /**
     * Compared against getCapacity() on every accept, so it stays within 0..capacity as long as it
     * is only raised through standardAdd.
     */
    public int amount;

    /** Lazy acceptor cache for the stack flow consumers (server path). */
    private @Nullable BlockLookupCache<MoltenMetalHandler>[] acceptorCache;
    /**
     * Bit flags: 1 means units need publishing, 2 means the cached initial tag is stale, and 4 is
     * passed to publish. Starting at 3 forces the first snapshot and the first update tag to be
     * built fresh.
     */
    private int hbm$syncDirty = 3;
    /**
     * Raised only when a new snapshot object is published; it differs from hbm$syncSentVersion
     * only while that snapshot is still unsent.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    private boolean hbm$syncBound;
    /**
     * Cleared when no player tracks the position, which makes both network methods return at once;
     * setting it back to true is left to clearRemoved or releaseSync.
     */
    private boolean hbm$syncWatched = true;
    /**
     * Set after a BeSyncTable refresh so that hbm$syncGated evicts the entry once, and not on
     * every tick without players.
     */
    private boolean hbm$syncedOnce;
    /**
     * Cached update tag, valid only while hbm$syncInitialVersion equals hbm$syncVersion.
     */
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Pending unit bits; they are OR-ed in by the setters and zeroed each time a snapshot is
     * taken.
     */
    private long hbm$syncUnits;
    /**
     * Last applied revision. It is negative when the loaded initial frame did not match the units,
     * so abs() still rejects stale frames, but no delta base can equal it and only a full frame
     * (base 0) applies.
     */
    private long hbm$syncClientUnitRevision;
    private com.selnera.packet.SyncUnitState hbm$syncUnitState;
    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncPublishedUnits;

    static { SyncBindings.field(FoundryBaseBlockEntity.class, "type", 3, 1L); }

    protected FoundryBaseBlockEntity(BlockEntityType<?> be, BlockPos pos, BlockState state) {
        super(be, pos, state);
    }

    /**
     * The tick does nothing but the tracking send; its gates return early when nothing changed.
     */
    @Override
    public void tickServer() {
        networkPackNTTracking();
    }

    // Material type is sent as its registry id, -1 for none.
    private void writeType(io.netty.buffer.ByteBuf buf) {
        buf.writeInt(this.type == null ? -1 : this.type.id());
    }
    private void readType(io.netty.buffer.ByteBuf buf) {
        int id = buf.readInt();
        // Goes through the setter so that the binding and unit bit 1 follow the new value.
        hbm$syncSet$FoundryBaseBlockEntity$type(id == -1 ? null : MaterialRegistry.byId(id));
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Drops only on the server, and only when there is both a material and a positive amount;
        // the scraps item spawns at the block centre.
        if (level != null && !level.isClientSide() && amount > 0 && type != null) {
            level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    ScrapsItem.create(new MaterialStack(type, amount))));
            // Zeroing the amount keeps a repeated call from dropping a second item.
            hbm$syncSet$FoundryBaseBlockEntity$amount(0);
        }
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput tag) {
        super.loadAdditional(tag);
        // Both fields are set through their setters, so a load also marks the sync units dirty.
        hbm$syncSet$FoundryBaseBlockEntity$type(MaterialRegistry.byId(tag.getIntOr("type", -1)));
        hbm$syncSet$FoundryBaseBlockEntity$amount(tag.getIntOr("amount", 0));
    }

    @Override
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput tag) {
        super.saveAdditional(tag);
        // Uses the same -1-for-none encoding as writeType.
        tag.putInt("type", this.type == null ? -1 : this.type.id());
        tag.putInt("amount", this.amount);
    }

    public abstract int getCapacity();

    /** Standard check — type mismatch rejects unless empty, capacity gates. */
    public boolean standardCheck(Level level, BlockPos pos, Direction side, MaterialStack stack) {
        // Rejects only a different material while amount > 0. A stale type with amount 0 is simply
        // replaced by standardAdd.
        if (this.type != null && this.type != stack.material && this.amount > 0) return false;
        // Accepts while any room is left, even if the stack is larger than that room; standardAdd
        // clamps the rest.
        return this.amount < getCapacity();
    }

    /** Standard add — clamps to capacity, returns overflow. */
    public @Nullable MaterialStack standardAdd(Level level, BlockPos pos, Direction side, MaterialStack stack) {
        // The type is taken from the stack before the capacity test, since an accepted stack
        // always matches or replaces it.
        hbm$syncSet$FoundryBaseBlockEntity$type(stack.material);
        markChanged();
        // Example: capacity 100, amount 80, stack 50. 130 > 100, so required = 20, amount becomes
        // 100, and the same stack object is returned with its amount changed to 30.
        if (stack.amount + this.amount <= getCapacity()) {
            hbm$syncSet$FoundryBaseBlockEntity$amount(this.amount + stack.amount);
            return null;
        }
        int required = getCapacity() - this.amount;
        hbm$syncSet$FoundryBaseBlockEntity$amount(getCapacity());
        // The caller's stack is changed in place to carry the overflow.
        stack.hbm$syncSet$MaterialStack$amount(stack.amount - required);
        return stack;
    }

    /**
     * Flows are accepted from any side.
     */
    @Override public boolean canAcceptFlow(Level level, BlockPos pos, Direction side, MaterialStack stack) {
        return standardCheck(level, pos, side, stack);
    }

    @Override public MaterialStack acceptFlow(Level level, BlockPos pos, Direction side, MaterialStack stack) {
        return standardAdd(level, pos, side, stack);
    }

    @Override public boolean canAcceptPour(Level level, BlockPos pos, Vec3 hit, Direction side, MaterialStack stack) {
        // Pours are accepted only from above.
        if (side != Direction.UP) return false;
        return standardCheck(level, pos, side, stack);
    }

    @Override public MaterialStack acceptPour(Level level, BlockPos pos, Vec3 hit, Direction side, MaterialStack stack) {
        // There is no side check here, so the UP-only rule holds only when canAcceptPour is asked
        // first.
        return standardAdd(level, pos, side, stack);
    }

    // ============ SettingsHandler — type-only filter ============

    @Override public CompoundTag copySettings(Level level, BlockPos pos) {
        CompoundTag nbt = new CompoundTag();
        // Stores the current type id as a one-element array; the tag stays empty when there is no
        // type.
        if (type != null) nbt.putIntArray("matFilter", new int[] { type.id() });
        return nbt;
    }

    @Override public void pasteSettings(CompoundTag nbt, int index, Level level, Player player, BlockPos pos) {
        // Nothing to apply.
    }

    /** Lazy server-side acceptor lookup for stack flow consumers. */
    protected @Nullable MoltenMetalHandler acceptorAt(Direction dir, BlockPos target) {
        // On the server the cache has one slot per direction, indexed 0..5 by get3DDataValue. A
        // slot is built for the first target seen and reused after that, so callers must pass the
        // same target for a given direction.
        if (level instanceof ServerLevel sl) {
            if (acceptorCache == null) acceptorCache = new BlockLookupCache[6];
            int i = dir.get3DDataValue();
            if (acceptorCache[i] == null) {
                acceptorCache[i] = NtmContracts.CRUCIBLE_ACCEPTOR.cacheAt(sl, target);
            }
            return acceptorCache[i].find();
        }
        // On the client, or with no level, a fresh lookup runs on every call.
        return NtmContracts.CRUCIBLE_ACCEPTOR.at(level, target);
    }

    @Override
    public long syncUnitMask() {
        // Two units: unit 0 (bit 1) is the type and unit 1 (bit 2) is the amount.
        return 3L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buffer) {
        switch (unit) {
            case 0 -> writeType(buffer);
            case 1 -> buffer.writeInt(amount);
            // Any unit index outside the mask is rejected.
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buffer) {
        switch (unit) {
            case 0 -> readType(buffer);
            case 1 -> hbm$syncSet$FoundryBaseBlockEntity$amount(buffer.readInt());
            default -> throw new IllegalArgumentException();
        }
    }

    public void clearBulkInventory() {
        // Only subclasses that are also a Container have bulk contents to clear.
        if (this instanceof Container inventory) inventory.clearContent();
    }

    /**
     * Zeroing the amount makes preRemoveSideEffects skip its scraps drop; the type is kept.
     */
    public void forgetBulkDrops() {
        clearBulkInventory();
        hbm$syncSet$FoundryBaseBlockEntity$amount(0);
    }

    /**
     * Compares by identity. When bound, the old value is unbound before the swap and the new one
     * is bound after it, and then unit bit 1 is marked with flags 3.
     */
    public final void hbm$syncSet$FoundryBaseBlockEntity$type(Material next) {
        if (this.type != next) {
            boolean bound = syncBound();
            if (bound) SyncBindings.unbind(this, this.type);
            this.type = next;
            if (bound) bindSyncValue(next, 3, 1L);
            syncUnitsChanged(3, 1L);
        }
    }

    public final void hbm$syncSet$FoundryBaseBlockEntity$amount(int next) {
        // Unit bit 2 is marked only on a real change, so writing the same amount again sends
        // nothing.
        if (this.amount != next) {
            this.amount = next;
            syncUnitsChanged(3, 2L);
        }
    }

    @Override public final boolean syncBound() { return hbm$syncBound; }

    /**
     * Flag 1 here marks every unit in the schema mask, unlike syncUnitsChanged, which marks only
     * the units it is given.
     */
    @Override public final void syncChanged(int flags) {
        hbm$syncDirty |= flags;
        if ((flags & 1) != 0 && this instanceof SyncUnitSchema unitSchema) {
            hbm$syncUnits |= unitSchema.syncUnitMask();
        }
    }
    /**
     * Units are masked to the schema; for example, units 6 with mask 3 leaves 2, which is only the
     * amount.
     */
    @Override public final void syncUnitsChanged(int flags, long units) {
        if ((flags & 1) != 0 && this instanceof SyncUnitSchema unitSchema) {
            hbm$syncUnits |= units & unitSchema.syncUnitMask();
        }
        hbm$syncDirty |= flags;
    }
    /**
     * Sets all three flags, including 4, which is handed to publish on the next snapshot.
     */
    @Override public final void markSyncEvent() { hbm$syncDirty |= 7; }
    /**
     * The block entity is always a root sync source, so binding it under a parent throws.
     */
    @Override public final void bindSync(SyncSource parent, int key) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }
    @Override public final void unbindSync(SyncSource parent) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }
    /**
     * Guarded so fields are bound once until releaseSync unbinds them.
     */
    private void hbm$syncBind() {
        if (hbm$syncBound) return;
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }

    @Override public void networkPackNT(int range) {
        // Goes on only while watched, and only if flag 1 is pending or a built version is still
        // unsent.
        if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0
                && hbm$syncSentVersion == hbm$syncVersion) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;
        com.selnera.packet.SyncUnitState.Snapshot snapshot = hbm$syncGated(serverLevel);
        if (snapshot == null) return;
        // Recorded so that losing all trackers later evicts this BeSyncTable entry.
        hbm$syncedOnce = true;
        // Passes the subclass as audience only if it implements SyncAudience.
        com.selnera.packet.BeSyncTable.refresh(snapshot, this, serverLevel, getBlockPos(),
                net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()),
                range,
                this instanceof com.selnera.packet.SyncAudience audience ? audience : null);
    }

    /**
     * Same gate as networkPackNT, but sends to tracking players through PacketWire instead of
     * refreshing BeSyncTable.
     */
    @Override public void networkPackNTTracking() {
        if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0
                && hbm$syncSentVersion == hbm$syncVersion) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;
        com.selnera.packet.SyncUnitState.Snapshot snapshot = hbm$syncGated(serverLevel);
        if (snapshot != null) {
            PacketWire.sendSyncTracking(snapshot, serverLevel, getBlockPos(),
                    net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    /**
     * Skips the dirty gate and forces a send even if this version was already sent; it still needs
     * players tracking the position.
     */
    @Override public final void syncToTracking() {
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;
        com.selnera.packet.SyncUnitState.Snapshot snapshot = hbm$syncGated(serverLevel, true);
        if (snapshot != null) {
            PacketWire.sendSyncTracking(snapshot, serverLevel, getBlockPos(),
                    net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    @Override public void markChanged() { ChunkUtil.markUnsaved(this); }

    /**
     * Builds or reuses the current snapshot and advances the version only when the snapshot object
     * actually changes.
     */
    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        if (!hbm$syncRelays()) {
            // With no pending flag 1 and a snapshot already published, the old snapshot is
            // returned without clearing anything.
            if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
            if (hbm$syncUnitState == null) hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
            // Publishes the pending units; flag 4 is passed along as the second argument.
            hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
        }
        hbm$syncUnits = 0L;
        // Clears flags 1 and 4 only; flag 2 is left for getUpdateTag.
        hbm$syncDirty &= ~5;
        com.selnera.packet.SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
        // The same object as before means nothing new, so the version stays put and nothing counts
        // as unsent.
        if (hbm$syncPublishedUnits == current) return current;
        // Retained only on the first publication; releaseSync releases it, which keeps the two
        // paired.
        if (hbm$syncPublishedUnits == null) SyncWire.retain(this);
        hbm$syncPublishedUnits = current;
        hbm$syncVersion++;
        return current;
    }

    private com.selnera.packet.SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        // A capture state exists only with replay compat, and then only on the client or on a
        // WireReplayServer.
        if (!SyncWire.replayCompat()) return null;
        Level level = getLevel();
        if (level == null || !level.isClientSide() && !(level.getServer() instanceof com.selnera.packet.WireReplayServer)) return null;
        if (hbm$syncUnitState == null) hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
        return hbm$syncUnitState;
    }

    /**
     * Relaying means a captured unit state on the server side, in which case the snapshot comes
     * from the captured state instead of from local publishing.
     */
    private boolean hbm$syncRelays() {
        return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured()
                && !getLevel().isClientSide();
    }
    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncGated(ServerLevel level) {
        return hbm$syncGated(level, false);
    }
    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncGated(
            ServerLevel level, boolean force) {
        // This class implements SyncUnitSchema itself, so the check always passes here.
        if (!(this instanceof SyncUnitSchema schema)) return null;
        // With no tracking players, watching stops, the table entry is evicted once, and nothing
        // is sent.
        if (!com.selnera.packet.PacketWire.hasPlayersTracking(level, getBlockPos())) {
            syncWatching(false);
            if (hbm$syncedOnce) {
                hbm$syncedOnce = false;
                com.selnera.packet.BeSyncTable.evict(level, getBlockPos(), this);
            }
            return null;
        }
        com.selnera.packet.SyncUnitState.Snapshot snapshot = hbm$syncUnitSnapshot(schema);
        // Example: version 5 and sent 5 gives null unless forced; version 6 sets sent to 6 and
        // returns the snapshot.
        if (!force && hbm$syncSentVersion == hbm$syncVersion) return null;
        hbm$syncSentVersion = hbm$syncVersion;
        return snapshot;
    }
    private void hbm$syncRemove() {
        releaseSync();
        syncWatching(false);
    }

    @Override public final void releaseSync() {
        // Releases the blob carrier first, if the subclass has one.
        if (this instanceof com.selnera.packet.BlobSynced source) source.syncBlob().release();
        hbm$syncClientUnitRevision = 0L;
        if (getLevel() instanceof ServerLevel level) {
            com.selnera.packet.PacketWire.dropSyncPosition(level, getBlockPos(), this);
        }
        if (getLevel() instanceof ServerLevel level) {
            hbm$syncedOnce = false;
            com.selnera.packet.BeSyncTable.evict(level, getBlockPos(), this);
        }
        // Matches the SyncWire.retain made on first publication.
        if (hbm$syncPublishedUnits != null) {
            hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (hbm$syncUnitState != null) hbm$syncUnitState.release();
        hbm$syncUnitState = null;
        hbm$syncUnits = 0L;
        hbm$syncInitial = null;
        // Resets the flags to their starting value so that a reused entity publishes and rebuilds
        // its tag again.
        hbm$syncDirty = 3;
        hbm$syncWatched = true;
        if (hbm$syncBound) {
            SyncBindings.unbindFields(this);
            hbm$syncBound = false;
        }
    }

    @Override public final void syncWatching(boolean watching) {
        hbm$syncWatched = watching;
        // The watching state is passed on to the blob carrier, if there is one.
        if (this instanceof com.selnera.packet.BlobSynced source) source.syncBlob().watching(watching);
    }
    /**
     * Frame layout: VarLong revision, then the unit data, then the initial extras, with nothing
     * after them.
     */
    private void hbm$syncLoad(net.minecraft.world.level.storage.ValueInput input) {
        Optional<java.nio.ByteBuffer> frame = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (frame.isEmpty()) return;
        io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.wrappedBuffer(frame.get());
        try {
            long revision = VarLong.read(buf);
            SyncUnitSchema schema = (SyncUnitSchema) this;
            com.selnera.packet.SyncUnitState capture = hbm$syncCapture(schema);
            if (capture == null) com.selnera.packet.SyncUnitFrame.readUnits(schema, buf, true);
            else com.selnera.packet.SyncUnitFrame.readUnits(schema, buf, true, capture,
                    level.isClientSide() ? revision : SyncWire.nextRevision());
            schema.readInitialExtras(buf);
            if (capture == null || level.isClientSide()) schema.afterInitialSyncUnits();
            else schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
            // Leftover bytes mean the frame and the schema disagree, so the load fails.
            if (buf.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
            // A negative value marks an initial frame that does not match the units.
            hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
        } finally {
            // The wrapped buffer is released even when decoding throws.
            buf.release();
        }
        if (level != null && level.isClientSide()) {
            // The client reports 3 parts for a BlobSynced entity and 1 otherwise.
            int parts = this instanceof com.selnera.packet.BlobSynced ? 3 : 1;
            com.selnera.client.ClientSyncRecovery.received(getBlockPos(), parts);
        }
    }
    /**
     * Only a WireReplayServer reads recorded frames; it returns false when neither key is present,
     * so the normal load runs.
     */
    private boolean hbm$syncRecorded(net.minecraft.world.level.storage.ValueInput input) {
        if (!(getLevel() instanceof ServerLevel server)
                || !(server.getServer() instanceof com.selnera.packet.WireReplayServer replay)) return false;
        Optional<java.nio.ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<java.nio.ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (frame.isEmpty() && blob.isEmpty()) return false;
        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) {
                throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
            }
            if (hbm$syncUnitState == null) hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
            // Publishes the full mask first if there is no snapshot yet, so that recorded units
            // land on an existing base.
            if (hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(schema.syncUnitMask());
            io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.wrappedBuffer(frame.get());
            try {
                // A recorded frame starts with a flag that says whether it is an initial frame.
                boolean initial = buf.readBoolean();
                long units = com.selnera.packet.SyncUnitFrame.readUnits(schema, buf, initial,
                        hbm$syncUnitState, SyncWire.nextRevision());
                if (buf.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // If the schema asks for it and the replay server skips viewer ticks, a resend is
                // queued for when it catches up.
                if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) {
                    replay.resendWhenCaughtUp(this);
                }
            } finally {
                buf.release();
            }
        }
        if (blob.isPresent()) {
            if (!(this instanceof com.selnera.packet.BlobSynced source)) {
                throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
            }
            io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.wrappedBuffer(blob.get());
            try { source.syncBlob().ingest(buf); }
            finally { buf.release(); }
            // Flushes only after the whole blob has been ingested.
            source.flushSyncBlob();
        }
        return true;
    }

    @Override public void loadWithComponents(net.minecraft.world.level.storage.ValueInput input) {
        // A recorded frame replaces the whole load, including loadAdditional.
        if (SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
        super.loadWithComponents(input);
        hbm$syncLoad(input);
    }
    /**
     * This path never checks for recorded frames.
     */
    @Override public void loadCustomOnly(net.minecraft.world.level.storage.ValueInput input) {
        super.loadCustomOnly(input);
        hbm$syncLoad(input);
    }
    @Override
    public final boolean applyUnitSync(long revision, long base, io.netty.buffer.ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        if (revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
        if (base != 0L && base != hbm$syncClientUnitRevision) return false;
        com.selnera.packet.SyncUnitState capture = hbm$syncCapture(schema);
        if (capture == null) {
            if (base == 0L) com.selnera.packet.SyncUnitFrame.readInitial(schema, body);
            else com.selnera.packet.SyncUnitFrame.read(schema, body);
        } else if (base == 0L) {
            com.selnera.packet.SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else schema.afterSyncUnits(com.selnera.packet.SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        if (body.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
        // Stored as a positive value, which clears any mismatch mark left by hbm$syncLoad.
        hbm$syncClientUnitRevision = revision;
        return true;
    }
    @Override public final void syncTo(net.minecraft.server.level.ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // With layout bit 2 and a matching initial state, the player gets the vanilla block entity
        // packet, which is built from getUpdateTag.
        if ((SyncWire.initialLayout(getClass()) & 2) != 0
                && schema.initialMatchesSyncUnits()) {
            com.selnera.packet.ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this));
            } finally {
                // endInitial runs in finally so the begin/end pair stays balanced even if the send
                // throws.
                com.selnera.packet.ChunkTrackerIndex.endInitial();
            }
            return;
        }
        com.selnera.packet.SyncUnitState.Snapshot snapshot = hbm$syncUnitSnapshot(schema);
        int id = net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
        // The base and the units chosen for it come from the snapshot, starting from base 0.
        long base = snapshot.base(0L);
        long units = snapshot.selectedUnits(base);
        PacketWire.sendTo(snapshot.retainFrame(getBlockPos().asLong(), id, base, units), player);
        com.selnera.packet.ChunkTrackerIndex.snapshotSent(player, this, snapshot.revision());
        // The blob is sent in full after the unit frame.
        if (this instanceof com.selnera.packet.BlobSynced source) source.syncBlob().sendFull(player);
    }
    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider provider) {
        if (!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(provider);
        // On a replay client the received snapshot is re-encoded in the same hbmSync layout; with
        // nothing received yet, the plain tag is returned.
        if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
            net.minecraft.nbt.CompoundTag tag = super.getUpdateTag(provider);
            com.selnera.packet.SyncUnitState state = hbm$syncUnitState;
            com.selnera.packet.SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
            if (received == null) return tag;
            // The shared scratch buffer is cleared before use, and its bytes are copied out so it
            // can be reused.
            io.netty.buffer.ByteBuf buf = SyncWire.SCRATCH.get();
            buf.clear();
            net.minecraft.network.VarLong.write(buf, received.revision());
            received.writeBody(schema.syncUnitMask(), buf);
            schema.writeInitialExtras(buf);
            byte[] bytes = new byte[buf.readableBytes()];
            buf.getBytes(buf.readerIndex(), bytes);
            tag.putByteArray("hbmSync", bytes);
            return tag;
        }
        hbm$syncBind();
        com.selnera.packet.SyncUnitState.Snapshot snapshot = hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        boolean archived = (layout & 1) != 0 || hbm$syncRelays();
        // The cached tag is reused only at the same version, and then either when archived without
        // layout bit 2, or when flag 2 is clear and nothing is relaying.
        if (hbm$syncInitial != null && hbm$syncInitialVersion == hbm$syncVersion
                && (archived && (layout & 2) == 0
                || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
            hbm$syncDirty &= ~2;
            com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, snapshot, schema.initialMatchesSyncUnits());
            return hbm$syncInitial;
        }
        io.netty.buffer.ByteBuf buf = SyncWire.SCRATCH.get();
        buf.clear();
        net.minecraft.network.VarLong.write(buf, snapshot.revision());
        // An archived layout writes from the snapshot; otherwise writeInitial reads the live
        // fields.
        if (archived) snapshot.writeBody(schema.syncUnitMask(), buf);
        else com.selnera.packet.SyncUnitFrame.writeInitial(schema, buf);
        schema.writeInitialExtras(buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), bytes);
        net.minecraft.nbt.CompoundTag tag = super.getUpdateTag(provider);
        tag.putByteArray("hbmSync", bytes);
        hbm$syncDirty &= ~2;
        hbm$syncInitialVersion = hbm$syncVersion;
        com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, snapshot, schema.initialMatchesSyncUnits());
        // Cached together with its version for the reuse check above.
        hbm$syncInitial = tag;
        return tag;
    }
    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        // Sends through syncToTracking and returns null, so no vanilla update packet is built
        // here.
        if (this instanceof SyncUnitSchema) syncToTracking();
        return null;
    }
    /**
     * Removal releases all sync state; clearRemoved turns watching back on for a reused entity.
     */
    @Override public void setRemoved() { super.setRemoved(); hbm$syncRemove(); }
    @Override public void clearRemoved() { super.clearRemoved(); syncWatching(true); }
}
