/*
 * Keeps a running total for a fluid valve: once per server tick it adds the flow value tracked by
 * the pipe network at its position to a persisted long. The radio interface can read that total
 * and the open state, reset the total, or open and close the valve. Every write to the total goes
 * through one setter, which flags sync unit 0. The remaining members publish that unit to clients
 * through dirty bits, a version counter and revision-ordered frames. Removal releases all
 * published snapshots and field bindings.
 */
package com.selnera.blockentity.network;

import com.selnera.api.fluidmk2.FluidPipeGraph;
import com.selnera.api.fluidmk2.PipeData;
import com.selnera.api.redstoneoverradio.RadioCommandParser;
import com.selnera.api.redstoneoverradio.RadioControlHandler;
import com.selnera.api.redstoneoverradio.RadioValueProvider;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.network.FluidCounterValveBlock;
import com.selnera.blocks.network.FluidValveBlock;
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
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.NodeNetwork;
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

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
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Fluid counter valve: adds the flow tracked by its pipe network to a persisted total.
 *
 * Implements {@link RadioValueProvider} (VAL:value/state) + {@link RadioControlHandler}
 * (FUN:reset / FUN:setstate!). VAL:value reads the total plus the not yet booked network flow
 * without committing it; VAL:state is the valve's open state (1 = open).
 */
public final class FluidCounterValveBlockEntity extends BlockEntity implements BlockEntityTicks, GraphResident, Synced,
        SyncUnitSchema,
        RadioValueProvider, RadioControlHandler {

    /**
     * getFunctionInfo returns this same array on every call. It lists two readable values and two
     * functions, and the last entry carries a "state" parameter after the "!".
     */
    private static final String[] DESCRIPTORS = {"VAL:value", "VAL:state", "FUN:reset", "FUN:setstate!state"};

    /**
     * This is the booked count, saved under "counter" and sent as sync unit 0. All writes go
     * through the setter so that each change is flagged for sync.
     */
    private long total;
    /**
     * Starting at -1 makes sure the first tick always books. The value only advances when a
     * fluid-carrying network exists, so a tick without one does not block a later read or update
     * in that same tick.
     */
    private long bookedTick = -1L; // last game tick the network flow was booked (see updateCounter)

    /**
     * The block entity type comes from the mod registry, so the block supplying pos and state must
     * be the counter valve block.
     */
    public FluidCounterValveBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PIPE_COUNTER_VALVE.get(), pos, state);
    }

    /**
     * After the pipe graph loads, the block re-registers this position's node. The cast assumes
     * the block here is a FluidCounterValveBlock.
     */
    @Override
    public void onGraphLoad(ServerLevel level) {
        ((FluidCounterValveBlock) getBlockState().getBlock()).restoreNode(level, worldPosition, getBlockState());
    }

    @Override
    public void tickServer() {
        // Booking runs before publishing, so a total that changes this tick reaches tracking
        // players in the same tick.
        updateCounter();
        // 25 is the range passed to the sync table refresh.
        networkPackNT(25);
    }

    /**
     * This returns only the booked total. Unlike VAL:value, it excludes flow not yet booked this
     * tick.
     */
    public long getTotal() {
        return total;
    }

    /** Adds the flow tracked by this valve's network to the persisted total. Books at most once
     *  per game tick, and only while the valve sits in a network carrying a fluid. */
    public void updateCounter() {
        // The cast assumes server-side use, because this method is reached from tickServer and the
        // radio reset.
        ServerLevel level = (ServerLevel) this.level;
        long tick = level.getGameTime();
        // This guard keeps the tracker from being added twice when the tick and a radio reset both
        // run in one tick.
        if (bookedTick == tick) return;
        NodeNetwork<PipeData> network = typedNetwork(level);
        // Without a graph or fluid, the tick is not marked as booked, so a later call in the same
        // tick can still book once a network appears.
        if (network == null) return;
        // The tick is marked before the early return for zero flow, so a zero tracker still counts
        // as booked.
        bookedTick = tick;
        // For example, a total of 100 with a tracker of 25 gives 125. No overflow check is made on
        // the sum.
        long next = total + network.tracker;
        // When the tracker is 0, the sum is unchanged, so neither the setter nor setChanged runs.
        if (next == total) return;
        hbm$syncSet$FluidCounterValveBlockEntity$total(next);
        setChanged();
    }

    /** Total including the network flow not yet booked this tick, without committing it. */
    private long liveTotal() {
        ServerLevel level = (ServerLevel) this.level;
        if (bookedTick == level.getGameTime()) return total; // already booked this tick
        NodeNetwork<PipeData> network = typedNetwork(level);
        // This performs the same sum as updateCounter but leaves total and bookedTick untouched,
        // so a radio read never moves the counter.
        return network == null ? total : total + network.tracker;
    }

    private @Nullable NodeNetwork<PipeData> typedNetwork(ServerLevel level) {
        // The packed block position serves as the node key for both the graph lookup and the data
        // lookup.
        long key = worldPosition.asLong();
        LevelNodeGraph<PipeData> graph = FluidPipeGraph.graphAt(level, key);
        // A node whose data reports Fluids.EMPTY is treated as having no network, so an empty pipe
        // never adds to the total.
        if (graph == null || graph.dataAt(key).fluid() == Fluids.EMPTY) return null;
        return graph.networkAt(key);
    }

    /** FUN:reset -- books the pending flow first, then zeroes the persisted total. */
    public void resetCounter() {
        // Booking first marks this tick as booked. Without that, the tickServer update in the same
        // tick would add the pending flow back after the reset.
        updateCounter();
        // If the total is already zero, the method skips the setter and save marking.
        if (total == 0L) return;
        hbm$syncSet$FluidCounterValveBlockEntity$total(0L);
        setChanged();
    }

    /** Open state of this valve block. */
    public boolean isOpen() {
        // The state comes from the block state property, not from a field, so it always matches
        // the placed block.
        return getBlockState().getValue(FluidValveBlock.OPEN);
    }

    /** Opens or closes this valve through its block. */
    public void setOpen(boolean open) {
        BlockState state = getBlockState();
        ((FluidValveBlock) state.getBlock()).setOpen(level, worldPosition, state, open, 1.0f);
    }

    // ==== RADIO ====

    @Override
    public String[] getFunctionInfo() {
        return DESCRIPTORS;
    }

    @Override
    public @Nullable String getRadioValue(String suffix) {
        // Any suffix other than the two listed ones yields null.
        return switch (suffix) {
            // This returns the total plus the flow not yet booked this tick. If the tick is
            // already booked, it returns the stored total.
            case "VAL:value" -> Long.toString(liveTotal()); // peek, don't commit (see liveTotal)
            case "VAL:state" -> isOpen() ? "1" : "0";
            default -> null;
        };
    }

    @Override
    public void runRadioFunction(String suffix, String[] params) {
        // Unknown suffixes are ignored.
        switch (suffix) {
            case "FUN:reset" -> resetCounter();
            case "FUN:setstate" -> {
                // An empty parameter list does nothing. A parsed value of 1 opens the valve, and
                // any other value closes it.
                if (params.length > 0) setOpen(RadioCommandParser.intParam(params[0], 0, 1) == 1);
            }
        }
    }

    // ==== NBT ====

    @Override
    protected void loadAdditional(ValueInput input) {
        // A missing "counter" key keeps the current total. Loading goes through the setter, so a
        // changed value is flagged for sync.
        super.loadAdditional(input);
        hbm$syncSet$FluidCounterValveBlockEntity$total(input.getLongOr("counter", total));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Only the booked total is saved. Flow pending in the network is written on a later
        // booking.
        output.putLong("counter", total);
    }

    @Override
    public long syncUnitMask() {
        // Bit 0 is the only sync unit, and it carries the total.
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            // The unit is eight bytes holding the raw total. readSyncUnit reads it back in the
            // same order.
            case 0 -> output.writeLong(total);
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            // A negative received value is clamped to 0 before it is stored.
            case 0 -> hbm$syncSet$FluidCounterValveBlockEntity$total(Math.max(0L, input.readLong()));
            default -> throw new IllegalArgumentException();
        }
    }

    /**
     * Assigning an equal value returns early, so no dirty bits are set and nothing is republished.
     */
    public final void hbm$syncSet$FluidCounterValveBlockEntity$total(long value) {
        if (total == value) return;
        total = value;
        // Mask 3 sets dirty bits 1 and 2, and units value 1 marks unit 0 for the next snapshot.
        syncUnitsChanged(3, 1L);
    }

    @Override
    public final boolean syncBound() {
        return hbm$syncBound;
    }

    @Override
    public final void syncChanged(int mask) {
        // When bit 1 is set, every unit in the schema mask is marked, not just the units named by
        // the caller.
        hbm$syncDirty |= mask;
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) hbm$syncUnits |= schema.syncUnitMask();
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        // Units outside syncUnitMask are dropped, so stray bits never reach a snapshot.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) hbm$syncUnits |= units & schema.syncUnitMask();
        hbm$syncDirty |= mask;
    }

    @Override
    public final void markSyncEvent() {
        // Value 7 sets bits 1, 2 and 4. Bit 4 is later passed to publish as its boolean argument.
        hbm$syncDirty |= 7;
    }

    @Override
    public final void bindSync(SyncSource owner, int slot) {
        // A block entity only owns snapshots and never joins another snapshot as a child, so
        // binding always fails.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    /**
     * Bit 1 means units need republishing and bit 2 means the update tag needs rebuilding.
     * Starting at 3 forces both on first use.
     */
    private int hbm$syncDirty = 3;
    /**
     * A snapshot is pending while syncVersion is ahead of syncSentVersion. hbm$syncGated brings
     * them level.
     */
    private int hbm$syncVersion, hbm$syncSentVersion;
    private boolean hbm$syncBound, hbm$syncWatched = true, hbm$syncedOnce;
    private CompoundTag hbm$syncInitial; private int hbm$syncInitialVersion;
    /**
     * syncClientUnitRevision is the last revision applied on the client. Its sign records whether
     * the initial data matched the units.
     */
    private long hbm$syncUnits; private long hbm$syncClientUnitRevision;
    private SyncUnitState hbm$syncUnitState;
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    private void hbm$syncBind() {
        // This is idempotent, so calls from both the snapshot path and the update-tag path bind
        // fields only once.
        if (hbm$syncBound) return;
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // && binds tighter than ||, so this returns when nobody is watching, or when no unit is
        // dirty and nothing unsent is waiting.
        if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;
        var publication = hbm$syncGated(serverLevel);
        if (publication == null) return;
        // This records that a table entry exists, so hbm$syncGated evicts it once no player tracks
        // the position.
        hbm$syncedOnce = true;
        // The audience is this object when it implements SyncAudience, and null otherwise.
        BeSyncTable.refresh(publication, this, serverLevel, getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), range, (Object) this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        // This uses the same gate as networkPackNT, but it sends straight to trackers and does not
        // touch syncedOnce.
        if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;
        var publication = hbm$syncGated(serverLevel);
        if (publication == null) return;
        PacketWire.sendSyncTracking(publication, serverLevel, getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
    }

    @Override
    public final void syncToTracking() {
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;
        // Forced mode sends the current snapshot even when its version was already sent. It still
        // sends nothing if no player tracks the position.
        var publication = hbm$syncGated(serverLevel, true);
        if (publication == null) return;
        PacketWire.sendSyncTracking(publication, serverLevel, getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
    }

    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        // When frames are relayed, the captured state already holds the data, so the method skips
        // publishing and only clears the pending bits.
        if (!hbm$syncRelays()) {
            // With bit 1 clear, the cached snapshot is reused and the version does not change.
            if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
        }
        hbm$syncUnits = 0L;
        // This clears bits 1 and 4 but keeps bit 2, because the update tag rebuild clears that bit
        // itself.
        hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
        // If publish produced the same snapshot object, the version stays put and nothing is
        // re-sent.
        if (hbm$syncPublishedUnits == current) return current;
        if (hbm$syncPublishedUnits == null) {
            // The first publication takes one retain. releaseSync drops it when it clears
            // syncPublishedUnits.
            SyncWire.retain(this);
        }
        hbm$syncPublishedUnits = current;
        // Each new snapshot raises the version, which makes it pending for hbm$syncGated.
        hbm$syncVersion++;
        return current;
    }

    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        if (!SyncWire.replayCompat()) return null;
        var level = getLevel();
        // Capture happens only on a client or on a WireReplayServer. A null level never captures.
        if (level == null || !level.isClientSide() && !(level.getServer() instanceof WireReplayServer)) return null;
        if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
        return hbm$syncUnitState;
    }

    private boolean hbm$syncRelays() {
        // Relaying requires replay compatibility, a captured unit state and server-side execution.
        return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured() && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel level) {
        return hbm$syncGated(level, false);
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel level, boolean forced) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        // When no player tracks the position, watching stops and any earlier table entry is
        // evicted, so later ticks leave through the early guard.
        if (!PacketWire.hasPlayersTracking(level, getBlockPos())) {
            syncWatching(false);
            if (hbm$syncedOnce) {
                hbm$syncedOnce = false;
                BeSyncTable.evict(level, getBlockPos(), this);
            }
            return null;
        }
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        // For example, if syncVersion is 4 and syncSentVersion is 4, an unforced call returns
        // null. Once the version reaches 5, the call returns the snapshot and sets sent to 5.
        if (!forced && hbm$syncSentVersion == hbm$syncVersion) return null;
        hbm$syncSentVersion = hbm$syncVersion;
        return publication;
    }

    private void hbm$syncRemove() {
        releaseSync();
        // This runs after releaseSync because release resets watched to true, and a removed entity
        // must stay unwatched.
        syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if ((Object) this instanceof BlobSynced carrier) {
            carrier.syncBlob().release();
        }
        // Zeroing the revision lets the next frame with previous 0 be applied as a fresh initial
        // state.
        hbm$syncClientUnitRevision = 0L;
        if (getLevel() instanceof ServerLevel serverLevel) PacketWire.dropSyncPosition(serverLevel, getBlockPos(), this);
        if (getLevel() instanceof ServerLevel serverLevel) {
            hbm$syncedOnce = false;
            BeSyncTable.evict(serverLevel, getBlockPos(), this);
        }
        // This releases only the retain taken in hbm$syncUnitSnapshot, so it balances exactly one
        // SyncWire.retain.
        if (hbm$syncPublishedUnits != null) {
            hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (hbm$syncUnitState != null) hbm$syncUnitState.release();
        hbm$syncUnitState = null;
        hbm$syncUnits = 0L;
        hbm$syncInitial = null;
        // Resetting the dirty bits and the watched flag makes a reused entity republish in full.
        hbm$syncDirty = 3;
        hbm$syncWatched = true;
        if (hbm$syncBound) {
            SyncBindings.unbindFields(this);
            hbm$syncBound = false;
        }
    }

    @Override
    public final void syncWatching(boolean watched) {
        hbm$syncWatched = watched;
        if ((Object) this instanceof BlobSynced carrier) {
            carrier.syncBlob().watching(watched);
        }
    }

    private void hbm$syncLoad(ValueInput input) {
        Optional<ByteBuffer> stored = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (stored.isPresent()) {
            // The buffer layout is a varlong revision, the units, then the extras, which is the
            // same order the update tag writes.
            ByteBuf bytes = Unpooled.wrappedBuffer(stored.get());
            try {
                long revision = VarLong.read(bytes);
                var schema = (SyncUnitSchema) this;
                SyncUnitState capture = hbm$syncCapture(schema);
                // Without capture, units are decoded into fields. With capture, they go into the
                // unit state, using the stored revision on a client or a new one on the server.
                if (capture == null) SyncUnitFrame.readUnits(schema, bytes, true);
                else SyncUnitFrame.readUnits(schema, bytes, true, capture, level.isClientSide() ? revision : SyncWire.nextRevision());
                schema.readInitialExtras(bytes);
                if (capture != null && !level.isClientSide()) schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                else schema.afterInitialSyncUnits();
                // Leftover bytes mean the layout does not match, so the load fails instead of
                // ignoring them.
                if (bytes.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // For example, revision 7 is stored as -7 when the initial data differs from the
                // units. A later delta with revision 8 and previous 7 then fails the previous
                // check in applyUnitSync.
                hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally { bytes.release(); }
            // Value 3 is reported for blob carriers and 1 otherwise.
            if (level != null && level.isClientSide()) ClientSyncRecovery.received(getBlockPos(), (Object) this instanceof BlobSynced ? 3 : 1);
        }
    }

    private boolean hbm$syncRecorded(ValueInput input) {
        // Recorded frames are honored only on a WireReplayServer. Elsewhere the method returns
        // false and the normal load runs.
        if (!(getLevel() instanceof ServerLevel level) || !(level.getServer() instanceof WireReplayServer replay)) return false;
        Optional<ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (frame.isEmpty() && blob.isEmpty()) return false;
        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            // A full-mask publish seeds an empty state, so the first recorded delta has a snapshot
            // to build on.
            if (hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(schema.syncUnitMask());
            ByteBuf bytes = Unpooled.wrappedBuffer(frame.get());
            try {
                // The leading boolean tells whether the frame holds every unit or only changed
                // ones.
                boolean full = bytes.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, bytes, full, hbm$syncUnitState, SyncWire.nextRevision());
                if (bytes.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // When the after-hook asks for a resend and the replay skips viewer ticks, the
                // replay resends this entity once it catches up.
                if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
            } finally { bytes.release(); }
        }
        if (blob.isPresent()) {
            if (!((Object) this instanceof BlobSynced carrier)) throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
            ByteBuf bytes = Unpooled.wrappedBuffer(blob.get());
            try { carrier.syncBlob().ingest(bytes); } finally { bytes.release(); }
            // After a recorded blob is ingested, it is flushed to the carrier.
            carrier.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // When recorded frames are present, they replace the normal load entirely, including
        // super's component load.
        if (SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
        super.loadWithComponents(input);
        hbm$syncLoad(input);
    }

    @Override
    public void loadCustomOnly(ValueInput input) {
        super.loadCustomOnly(input);
        // Custom-only loads also decode the sync payload but never take the recorded-frame path.
        hbm$syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long previous, ByteBuf input) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        // A duplicate or older revision is acknowledged without being applied. For example, with a
        // current revision of 5, revision 5 returns true and changes nothing.
        if (revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
        // A delta must chain from the revision already held. For example, with a current revision
        // of 5, a frame with revision 6 and previous 4 is refused.
        if (previous != 0L && previous != hbm$syncClientUnitRevision) return false;
        SyncUnitState capture = hbm$syncCapture(schema);
        if (capture == null) {
            // A previous value of 0 marks a full initial frame, and any other value marks a delta
            // over the current fields.
            if (previous == 0L) SyncUnitFrame.readInitial(schema, input);
            else SyncUnitFrame.read(schema, input);
        } else if (previous == 0L) {
            SyncUnitFrame.readUnits(schema, input, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, input, false, capture, revision));
        if (input.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
        // The stored revision becomes positive after a successful apply.
        hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // Layout bit 2, together with matching initial data, lets the vanilla data packet carry
        // the snapshot through getUpdateTag.
        if ((SyncWire.initialLayout(getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally { ChunkTrackerIndex.endInitial(); }
        } else {
            var publication = hbm$syncUnitSnapshot(schema);
            int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
            // Base 0 selects the units for a client holding nothing, so the frame is complete.
            long base = publication.base(0L), units = publication.selectedUnits(base);
            PacketWire.sendTo(publication.retainFrame(getBlockPos().asLong(), type, base, units), player);
            // The sent revision is recorded per player so later deltas can chain from it.
            ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
            if ((Object) this instanceof BlobSynced carrier) carrier.syncBlob().sendFull(player);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        if (!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(lookup);
        // A replay-compatible client rebuilds its tag from the snapshot it received rather than
        // publishing its own.
        if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) return hbm$syncReceivedTag(lookup, schema);
        return hbm$syncUnitUpdateTag(lookup, schema);
    }

    private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider lookup, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(lookup);
        SyncUnitState state = hbm$syncUnitState;
        SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
        // Without a received snapshot, the tag carries no sync payload.
        if (received == null) return tag;
        ByteBuf scratch = SyncWire.SCRATCH.get();
        scratch.clear();
        VarLong.write(scratch, received.revision());
        received.writeBody(schema.syncUnitMask(), scratch);
        schema.writeInitialExtras(scratch);
        // The bytes are copied because the scratch buffer is cleared and reused on the next call.
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider lookup, SyncUnitSchema schema) {
        hbm$syncBind();
        var publication = hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        // A published layout writes the snapshot body, and an unpublished one writes the fields
        // directly through SyncUnitFrame.
        boolean published = (layout & 1) != 0 || hbm$syncRelays();
        // The tag is rebuilt when none is cached, or when the version moved. It is also rebuilt
        // when it is unpublished or uses layout bit 2 and is dirty or relaying.
        if (hbm$syncInitial == null || hbm$syncInitialVersion != hbm$syncVersion || (!published || (layout & 2) != 0)
                && ((hbm$syncDirty & 2) != 0 || hbm$syncRelays())) {
            ByteBuf scratch = SyncWire.SCRATCH.get();
            scratch.clear();
            VarLong.write(scratch, publication.revision());
            if (published) publication.writeBody(schema.syncUnitMask(), scratch);
            else SyncUnitFrame.writeInitial(schema, scratch);
            schema.writeInitialExtras(scratch);
            byte[] bytes = new byte[scratch.readableBytes()];
            scratch.getBytes(scratch.readerIndex(), bytes);
            var tag = super.getUpdateTag(lookup);
            tag.putByteArray("hbmSync", bytes);
            hbm$syncDirty &= ~2;
            hbm$syncInitialVersion = hbm$syncVersion;
            // The initial snapshot is registered on both branches, so trackers learn the current
            // publication even when the cached tag is reused.
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            hbm$syncInitial = tag;
        } else {
            hbm$syncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        }
        // The cached tag object itself is returned, not a copy.
        return hbm$syncInitial;
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // This sends the sync frame directly to trackers. Returning null means vanilla sends no
        // update packet of its own.
        if (this instanceof SyncUnitSchema) syncToTracking();
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // This releases sync state only after the base removal completes.
        hbm$syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // This undoes the unwatched state left by removal. The next dirty tick then publishes
        // again.
        syncWatching(true);
    }

}
