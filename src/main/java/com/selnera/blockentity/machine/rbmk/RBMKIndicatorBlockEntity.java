/*
 * Runs six indicator lamps that each read a radio channel named by their rtty string and light
 * when the parsed integer falls inside, or with min above max outside, their min/max window; the
 * lamps are configured through configureIndicator and a screen menu, and saved under per-index
 * keys. Every setter on a bound IndicatorUnit reports to this block entity, which collects dirty
 * bits (1 for pending units, 2 for a stale cached update tag, 4 for an event) and pending unit
 * bits. Each server tick, networkPackNT publishes pending units into a snapshot, bumps a version
 * when that snapshot object changes, and hands it on only while players track the position and the
 * version has not been sent yet. Clients take full or delta frames through applyUnitSync, which is
 * ordered by revision, or take the "hbmSync" bytes of the update tag on load. Replay setups
 * capture and relay recorded frames instead of publishing local changes.
 */
package com.selnera.blockentity.machine.rbmk;

import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.handler.radio.RadioChannel;
import com.selnera.handler.radio.RadioSystem;
import com.selnera.inventory.container.ModMenus;
import com.selnera.inventory.container.ScreenMenu;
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
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class RBMKIndicatorBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, GraphResident, MenuProvider, ScreenMenu.Host, SyncUnitSchema {

    /**
     * The unit mask built from this is (1L << 6) - 1 = 63, one bit for each indicator.
     */
    public static final int INDICATORS = 6;
    public final IndicatorUnit[] indicators = new IndicatorUnit[INDICATORS];

    static {
        // Registers the array under mask 3 and unit mask 63, the same values the array setter
        // reports when a slot is replaced.
        SyncBindings.field(RBMKIndicatorBlockEntity.class, "indicators", 3, (1L << INDICATORS) - 1);
    }

    public RBMKIndicatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RBMK_INDICATOR.get(), pos, state);
        // Slots are filled through the array setter so each one reports its unit as changed;
        // hbm$syncBound is still false here, so no binding or unbinding happens yet.
        for (int i = 0; i < INDICATORS; i++) hbm$syncArraySet$RBMKIndicatorBlockEntity$indicators(indicators, i, new IndicatorUnit(i));
    }

    @Override
    public void tickServer() {
        // Only a change of light marks the chunk unsaved here; the setters themselves only feed
        // the sync dirty bits.
        for (var i : indicators) {
            boolean prevLight = i.light;
            i.update(level);
            if (i.light != prevLight) markChanged();
        }

        // Runs on every tick, but networkPackNT returns at once unless units are pending or a
        // published version is still unsent.
        networkPackNT(50);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        for (int i = 0; i < INDICATORS; i++) indicators[i].load(input, i);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        for (int i = 0; i < INDICATORS; i++) indicators[i].save(output, i);
    }

    /**
     * The index must be 0 to 5, or the array access throws; the unsigned-off limits become open
     * ends of the window.
     */
    public void configureIndicator(int index, boolean active, boolean polling, int color,
                                   String label, String rtty, boolean hasMin, int min, boolean hasMax, int max) {
        var indicator = indicators[index];
        indicator.hbm$syncSet$IndicatorUnit$active(active);
        indicator.hbm$syncSet$IndicatorUnit$polling(polling);
        // Color is clamped to 24 bits, so -1 becomes 0 and 0x1FFFFFF becomes 0xFFFFFF.
        indicator.hbm$syncSet$IndicatorUnit$color(Mth.clamp(color, 0, 0xFFFFFF));
        indicator.hbm$syncSet$IndicatorUnit$label(label);
        indicator.hbm$syncSet$IndicatorUnit$rtty(rtty);
        // With hasMin false, min becomes Integer.MIN_VALUE, so no int signal can fall below the
        // window.
        indicator.hbm$syncSet$IndicatorUnit$min(hasMin ? min : Integer.MIN_VALUE);
        indicator.hbm$syncSet$IndicatorUnit$max(hasMax ? max : Integer.MAX_VALUE);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rbmkIndicator");
    }

    @Override
    public AbstractContainerMenu createMenu(int i, Inventory playerInventory, Player player) {
        return new ScreenMenu<>(ModMenus.RBMK_INDICATOR.get(), i, this);
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open while the eye is within 15 blocks of the block center, compared
        // squared against 225 to avoid a square root.
        return player.getEyePosition().distanceToSqr(
                worldPosition.getX() + 0.5D,
                worldPosition.getY() + 0.5D,
                worldPosition.getZ() + 0.5D) < 15D * 15D;
    }

    @Override
    public long syncUnitMask() {
        return (1L << INDICATORS) - 1;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // The unit number is the indicator index; anything outside 0 to 5 is rejected before
        // touching the array.
        if (unit < 0 || unit >= indicators.length) throw new IllegalArgumentException();
        indicators[unit].serialize(output);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit < 0 || unit >= indicators.length) throw new IllegalArgumentException();
        indicators[unit].deserialize(input);
    }

    @Override
    public void bindSyncValue(Object value, int mask, long units) {
        // Each indicator is bound as its own sync unit.
        if (value == indicators) {
            // Binds indices 0 to INDICATORS with no shared unit mask, so each element gets its own
            // unit bit.
            SyncBindings.bindIndexed(this, value, mask, 0, INDICATORS, 0L);
            return;
        }
        SyncBindings.bindUnits(this, value, mask, units);
    }

    @Override
    public void syncArrayChanged(Object value, int index, int mask, long units) {
        // Values other than the array report either the whole schema (units 0) or just the given
        // units.
        if (value != indicators) {
            if (units == 0) syncChanged(mask);
            else syncUnitsChanged(mask, units);
            return;
        }
        // A negative index stands for the whole array (63); otherwise one bit, so index 2 gives 4;
        // the result is limited to the schema mask.
        long selected = (index < 0 ? (1L << indicators.length) - 1 : 1L << index) & syncUnitMask();
        // A new element is bound only once fields are bound, so its later setter calls report with
        // its own unit bit.
        if (index >= 0 && syncBound()) SyncBindings.bindUnits(this, indicators[index], mask, selected);
        syncUnitsChanged(mask, selected);
    }

    public final IndicatorUnit hbm$syncArraySet$RBMKIndicatorBlockEntity$indicators(IndicatorUnit[] array, int index,
                                                                                   IndicatorUnit next) {
        // Identity comparison: storing the same object again does nothing. The old element is
        // unbound first so it stops reporting to this owner.
        if (array[index] != next) {
            if (array == indicators && syncBound()) SyncBindings.unbind(this, array[index]);
            array[index] = next;
            if (array == indicators) syncArrayChanged(array, index, 3, (1L << INDICATORS) - 1);
        }
        return next;
    }

    /**
     * Starts with bits 1 and 2 set so the first snapshot and the first update tag are both built;
     * releaseSync restores this value.
     */
    private int hbm$syncDirty = 3;
    /**
     * Incremented each time a new snapshot object is published; a send is due while it differs
     * from hbm$syncSentVersion.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    private boolean hbm$syncBound;
    /**
     * Cleared when no player tracks the position, which makes networkPackNT and
     * networkPackNTTracking return early; clearRemoved and releaseSync set it again.
     */
    private boolean hbm$syncWatched = true;
    /**
     * Records whether BeSyncTable.refresh ran since the last evict, so an eviction happens only
     * once.
     */
    private boolean hbm$syncedOnce;
    /**
     * Cached update tag plus the version it was built at; getUpdateTag reuses it while both still
     * match.
     */
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Unit bits pending since the last publish; cleared once they have been handed to the unit
     * state.
     */
    private long hbm$syncUnits;
    /** Client model revision. The sign is a base match: positive means the snapshot contains every schema unit. */
    private long hbm$syncClientUnitRevision;
    /**
     * Created lazily; the published snapshot is compared by identity to detect a new publish.
     */
    private SyncUnitState hbm$syncUnitState;
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    @Override
    public final boolean syncBound() {
        return hbm$syncBound;
    }

    @Override
    public final void syncChanged(int mask) {
        hbm$syncDirty |= mask;
        // A plain change with bit 1 marks every schema unit pending, which is 63 here.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) hbm$syncUnits |= schema.syncUnitMask();
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        // Units outside the schema mask are dropped before being added.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) hbm$syncUnits |= units & schema.syncUnitMask();
        hbm$syncDirty |= mask;
    }

    @Override
    public final void markSyncEvent() { hbm$syncDirty |= 7; }

    @Override
    public final void bindSync(SyncSource owner, int mask) {
        // A block entity is always the root owner, so binding it under another source is refused.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void hbm$syncBind() {
        // Binding is idempotent; releaseSync resets the flag so a reused entity binds again.
        if (hbm$syncBound) return;
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // By operator precedence this returns when unwatched, or when no units are pending and the
        // current version was already sent.
        if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
        var lvl = getLevel();
        if (lvl == null || lvl.isClientSide()) return;
        var sl = (ServerLevel) lvl;
        // Null means either nobody tracks the position, which also unwatches and evicts, or this
        // version was already sent.
        var snap = hbm$syncGated(sl);
        if (snap == null) return;
        hbm$syncedOnce = true;
        // The range and, when this is a SyncAudience, the audience decide who BeSyncTable
        // refreshes.
        BeSyncTable.refresh(snap, this, sl, getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()),
                range, this instanceof SyncAudience aud ? aud : null);
    }

    @Override
    public void networkPackNTTracking() {
        if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
        var lvl = getLevel();
        if (lvl == null || lvl.isClientSide()) return;
        var sl = (ServerLevel) lvl;
        var snap = hbm$syncGated(sl);
        if (snap == null) return;
        // Sends straight to tracking players and skips the BeSyncTable refresh.
        PacketWire.sendSyncTracking(snap, sl, getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
    }

    @Override
    public final void syncToTracking() {
        var lvl = getLevel();
        if (lvl == null || lvl.isClientSide()) return;
        var sl = (ServerLevel) lvl;
        // ignoreVersion resends the current snapshot even when its version was already sent;
        // getUpdatePacket reaches this path.
        var snap = hbm$syncGated(sl, true);
        if (snap == null) return;
        PacketWire.sendSyncTracking(snap, sl, getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
    }

    @Override
    public void markChanged() {
        // Only the chunk's save state is touched; no sync bits change.
        ChunkUtil.markUnsaved(this);
    }

    /** Publishes pending units and returns the current snapshot,
     *  bumping the version whenever the snapshot changes. */
    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema self) {
        // Binding first ensures unit changes feed this owner before anything is published.
        hbm$syncBind();
        // While relaying recorded frames, the state was already filled by hbm$syncRecorded, so
        // local pending units are not published; hbm$syncRelays also guarantees the state is
        // non-null.
        if (!hbm$syncRelays()) {
            // Fast path: nothing pending and a snapshot exists, so the existing snapshot is
            // returned and the version stays put.
            if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(self);
            hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
        }
        hbm$syncUnits = 0;
        // Clears bits 1 and 4 but keeps bit 2, which only getUpdateTag clears.
        hbm$syncDirty &= ~5;
        var published = hbm$syncUnitState.snapshot();
        if (hbm$syncPublishedUnits == published) return published;
        // The first publish retains this entity in SyncWire; releaseSync balances it with
        // SyncWire.release.
        if (hbm$syncPublishedUnits == null) SyncWire.retain(this);
        hbm$syncPublishedUnits = published;
        // The version bump is what makes the next gated send go out.
        hbm$syncVersion++;
        return published;
    }

    /** Returns the capture state on replay-compatible clients and replay servers, otherwise null. */
    private SyncUnitState hbm$syncCapture(SyncUnitSchema self) {
        if (!SyncWire.replayCompat()) return null;
        var level = getLevel();
        if (level == null || (!level.isClientSide()
                && !(level.getServer() instanceof WireReplayServer))) return null;
        if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(self);
        return hbm$syncUnitState;
    }

    /** True when a captured state relays recorded units on the server. */
    private boolean hbm$syncRelays() {
        // Relaying needs replay compatibility, a captured state and the server side.
        return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured()
                && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel sl) {
        return hbm$syncGated(sl, false);
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel sl, boolean ignoreVersion) {
        // The class implements SyncUnitSchema, so this check always passes here.
        if (!(this instanceof SyncUnitSchema self)) return null;
        if (!PacketWire.hasPlayersTracking(sl, getBlockPos())) {
            syncWatching(false);
            if (hbm$syncedOnce) {
                hbm$syncedOnce = false;
                BeSyncTable.evict(sl, getBlockPos(), this);
            }
            return null;
        }
        // Publishing happens before the version test so pending units are consumed even when
        // nothing new is sent.
        var published = hbm$syncUnitSnapshot(self);
        if (!ignoreVersion && hbm$syncSentVersion == hbm$syncVersion) return null;
        hbm$syncSentVersion = hbm$syncVersion;
        return published;
    }

    private void hbm$syncRemove() {
        // Releases all sync state first, then marks the entity unwatched.
        releaseSync();
        syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if (this instanceof BlobSynced blobSecond) blobSecond.syncBlob().release();
        // Zero makes any positive revision pass the staleness check in applyUnitSync.
        hbm$syncClientUnitRevision = 0;
        if (getLevel() instanceof ServerLevel sl) {
            PacketWire.dropSyncPosition(sl, getBlockPos(), this);
        }
        if (getLevel() instanceof ServerLevel sl) {
            hbm$syncedOnce = false;
            BeSyncTable.evict(sl, getBlockPos(), this);
        }
        if (hbm$syncPublishedUnits != null) {
            hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (hbm$syncUnitState != null) hbm$syncUnitState.release();
        hbm$syncUnitState = null;
        hbm$syncUnits = 0;
        hbm$syncInitial = null;
        // Resets dirty bits and watching to their construction values, so a reused entity rebuilds
        // its snapshot and tag.
        hbm$syncDirty = 3;
        hbm$syncWatched = true;
        if (hbm$syncBound) {
            SyncBindings.unbindFields(this);
            hbm$syncBound = false;
        }
    }

    @Override
    public final void syncWatching(boolean watching) {
        hbm$syncWatched = watching;
        if (this instanceof BlobSynced blobWatch) blobWatch.syncBlob().watching(watching);
    }

    private void hbm$syncLoad(ValueInput input) {
        // Holds a varlong revision, the unit body and the initial extras, as written by
        // getUpdateTag; without it nothing is read.
        var data = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (data.isPresent()) {
            var buf = Unpooled.wrappedBuffer(data.get());
            try {
                long rev = VarLong.read(buf);
                var self = (SyncUnitSchema) this;
                var capture = hbm$syncCapture(self);
                if (capture == null) {
                    SyncUnitFrame.readUnits(self, buf, true);
                } else {
                    // A client keeps the tag's revision; a server takes a fresh one from
                    // SyncWire.nextRevision.
                    SyncUnitFrame.readUnits(self, buf, true, capture,
                            level.isClientSide() ? rev : SyncWire.nextRevision());
                }
                self.readInitialExtras(buf);
                if (capture != null && !level.isClientSide()) {
                    // A relaying server reports every schema unit as relayed; other cases run the
                    // initial hook.
                    self.afterRelayedSyncUnits(self.syncUnitMask(), true);
                } else {
                    self.afterInitialSyncUnits();
                }
                // Leftover bytes reject the tag; the finally block still releases the buffer.
                if (buf.isReadable()) throw new DecoderException(
                        "Trailing machine sync unit data");
                // Revision 7 is stored as 7 when the initial data matches the units and as -7
                // otherwise; a negative value still blocks older revisions but can never equal a
                // nonzero delta base.
                hbm$syncClientUnitRevision = self.initialMatchesSyncUnits() ? rev : -rev;
            } finally {
                buf.release();
            }
            // The client recovery tracker is told with 3 when a blob is carried, else 1.
            if (level != null && level.isClientSide()) ClientSyncRecovery.received(getBlockPos(),
                    this instanceof BlobSynced ? 3 : 1);
        }
    }

    /** Applies recorded unit frames and blobs on a replay server;
     *  returns whether any record was present. */
    private boolean hbm$syncRecorded(ValueInput input) {
        // Recorded frames are only honored on a replay server; elsewhere this returns false and
        // normal loading runs.
        if (getLevel() instanceof ServerLevel sl
                && sl.getServer() instanceof WireReplayServer replay) {
            var frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
            var bulk = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
            // Neither recorded key present means ordinary loading continues.
            if (frame.isEmpty() && bulk.isEmpty()) return false;
            if (frame.isPresent()) {
                if (!(this instanceof SyncUnitSchema self)) throw new DecoderException(
                        "Recorded unit state without a schema");
                if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(self);
                // A snapshot covering every schema unit must exist before recorded frames can be
                // read into the state.
                if (hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(self.syncUnitMask());
                var buf = Unpooled.wrappedBuffer(frame.get());
                try {
                    // The frame's leading boolean says whether it is an initial frame or a delta.
                    boolean initial = buf.readBoolean();
                    long changed = SyncUnitFrame.readUnits(self, buf, initial, hbm$syncUnitState, SyncWire.nextRevision());
                    if (buf.isReadable()) throw new DecoderException(
                            "Trailing machine sync unit data");
                    // When the relay hook reports true and the replay skips viewer ticks, a resend
                    // is queued for when playback catches up.
                    if (self.afterRelayedSyncUnits(changed, false) && replay.skipsViewerTicks()) {
                        replay.resendWhenCaughtUp(this);
                    }
                } finally {
                    buf.release();
                }
            }
            if (bulk.isPresent()) {
                if (!(this instanceof BlobSynced carrier)) throw new DecoderException(
                        "Recorded blob without a carrier");
                var buf = Unpooled.wrappedBuffer(bulk.get());
                try {
                    carrier.syncBlob().ingest(buf);
                } finally {
                    buf.release();
                }
                // The blob is flushed only after the ingest has finished and the buffer was
                // released.
                carrier.flushSyncBlob();
            }
            return true;
        }
        return false;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // When recorded data was applied, the normal component load and hbm$syncLoad are both
        // skipped.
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
        if (!(this instanceof SyncUnitSchema self)) return false;
        long current = hbm$syncClientUnitRevision;
        // Old or duplicate revisions are ignored yet reported as handled: with current -7,
        // revision 5 passes 5 <= 7 and nothing is applied.
        if (revision <= Math.abs(current)) return true;
        // A delta must build on exactly the stored revision; base 0 marks a full frame, which is
        // always accepted.
        if (base != 0 && base != current) return false;
        var capture = hbm$syncCapture(self);
        if (capture == null) {
            if (base == 0) SyncUnitFrame.readInitial(self, body);
            else SyncUnitFrame.read(self, body);
        } else if (base == 0) {
            SyncUnitFrame.readUnits(self, body, true, capture, revision);
            self.afterInitialSyncUnits();
        } else {
            self.afterSyncUnits(SyncUnitFrame.readUnits(self, body, false, capture, revision));
        }
        // The stored revision advances only after the whole body was read without leftovers.
        if (body.isReadable()) throw new DecoderException(
                "Trailing machine sync unit data");
        hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (this instanceof SyncUnitSchema self) {
            // Layout bit 2 plus matching initial data sends the vanilla data packet instead;
            // endInitial runs in finally even if sending throws.
            if ((SyncWire.initialLayout(getClass()) & 2) != 0
                    && self.initialMatchesSyncUnits()) {
                ChunkTrackerIndex.beginInitial(player);
                try {
                    player.connection.send(ClientboundBlockEntityDataPacket.create(this));
                } finally {
                    ChunkTrackerIndex.endInitial();
                }
                return;
            }
            var snap = hbm$syncUnitSnapshot(self);
            int typeId = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
            // Asks the snapshot for a base and for the units that must be sent from that base
            // before building the frame.
            long base = snap.base(0);
            long mask = snap.selectedUnits(base);
            var frame = snap.retainFrame(getBlockPos().asLong(), typeId, base, mask);
            PacketWire.sendTo(frame, player);
            // The revision sent to this player is recorded so later deltas can build on it.
            ChunkTrackerIndex.snapshotSent(player, this, snap.revision());
            if (this instanceof BlobSynced blob) blob.syncBlob().sendFull(player);
            return;
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (this instanceof SyncUnitSchema self) {
            // On a replay client, mirror the last received snapshot.
            if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
                CompoundTag nbt = super.getUpdateTag(registries);
                var received = hbm$syncUnitState == null ? null : hbm$syncUnitState.snapshot();
                if (received == null) return nbt;
                // SCRATCH is a shared buffer, so it is cleared first and its bytes copied out
                // before anything else reuses it.
                var scratch = SyncWire.SCRATCH.get();
                scratch.clear();
                VarLong.write(scratch, received.revision());
                received.writeBody(self.syncUnitMask(), scratch);
                self.writeInitialExtras(scratch);
                byte[] bytes = new byte[scratch.readableBytes()];
                scratch.getBytes(scratch.readerIndex(), bytes);
                nbt.putByteArray("hbmSync", bytes);
                return nbt;
            }
            hbm$syncBind();
            var initialSnap = hbm$syncUnitSnapshot(self);
            int layout = SyncWire.initialLayout(getClass());
            // Own layout writes the body from the published snapshot; otherwise
            // SyncUnitFrame.writeInitial writes from the live fields.
            boolean own = (layout & 1) != 0 || hbm$syncRelays();
            // The cache is reused only when it exists, matches the version, and either own layout
            // lacks bit 2 or bit 2 is clear with no relaying.
            if (hbm$syncInitial == null || hbm$syncInitialVersion != hbm$syncVersion
                    || !(own && (layout & 2) == 0 || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
                var scratch = SyncWire.SCRATCH.get();
                scratch.clear();
                VarLong.write(scratch, initialSnap.revision());
                if (own) initialSnap.writeBody(self.syncUnitMask(), scratch);
                else SyncUnitFrame.writeInitial(self, scratch);
                self.writeInitialExtras(scratch);
                byte[] bytes = new byte[scratch.readableBytes()];
                scratch.getBytes(scratch.readerIndex(), bytes);
                var nbt = super.getUpdateTag(registries);
                nbt.putByteArray("hbmSync", bytes);
                // Bit 2 is cleared in both branches, so a later change must set it again to force
                // a rebuild.
                hbm$syncDirty &= ~2;
                hbm$syncInitialVersion = hbm$syncVersion;
                ChunkTrackerIndex.initialSnapshot(this, initialSnap, self.initialMatchesSyncUnits());
                hbm$syncInitial = nbt;
            } else {
                hbm$syncDirty &= ~2;
                ChunkTrackerIndex.initialSnapshot(this, initialSnap, self.initialMatchesSyncUnits());
            }
            // The cached tag object itself is returned, so every caller shares one instance.
            return hbm$syncInitial;
        }
        return super.getUpdateTag(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        if (this instanceof SyncUnitSchema) {
            // Sending goes through syncToTracking, and null means vanilla sends no packet of its
            // own.
            syncToTracking();
            return null;
        }
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Sync state is released after the vanilla removal.
        hbm$syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // A re-added entity is watched again so networkPackNT resumes.
        syncWatching(true);
    }

    /**
     * One lamp's configuration and light; as a SyncSource child it forwards setter changes to a
     * single owner.
     */
    public static class IndicatorUnit implements SyncSource {

        public boolean polling;
        public int color;
        public String label;
        public String rtty;
        public long min;
        public long max;
        public boolean light;
        public boolean active;

        /**
         * Owner, owner mask and owner unit bits used when reporting; the count tracks how often
         * the same owner bound it.
         */
        private SyncSource hbm$syncOwner;
        private int hbm$syncMask;
        private int hbm$syncBindings;
        private long hbm$syncUnits;

        static {
            // Both strings are registered with mask 3 and no unit bits.
            SyncBindings.field(IndicatorUnit.class, "label", 3, 0L);
            SyncBindings.field(IndicatorUnit.class, "rtty", 3, 0L);
        }

        public IndicatorUnit(int index) {
            label = "";
            rtty = "";
            min = 0;
            max = 100;
            // Even indices start as 0xFF0000 and odd ones as 0xFFFF00; the default window is 0 to
            // 100.
            color = index % 2 == 0 ? 0xFF0000 : 0xFFFF00;
            label = "Indicator " + (index + 1);
        }

        /**
         * Inactive lamps and lamps with an empty rtty keep whatever light value they had.
         */
        public void update(Level world) {

            if(!active)
                return;

            if(rtty != null && !rtty.isEmpty()) {

                RadioChannel chan = RadioSystem.read(world, rtty);
                int sigVal = 0;

                // A channel whose stamp is older than one tick before now is ignored: at time 100,
                // stamp 98 is dropped and stamp 99 is used.
                if(chan != null && chan.stamp() < world.getGameTime() - 1) {
                    chan = null;
                }

                if(chan != null) {
                    // Text that is not an integer is read as 0.
                    try { sigVal = Integer.parseInt(chan.text()); } catch(Exception e) { }
                    decideLight(sigVal);
                } else if(polling) {
                    decideLight(0);
                }

                return;
            }
        }

        private void decideLight(long sigVal) {
            // With min 10 and max 20, 15 lights; with min 20 and max 10 the window is inverted, so
            // 15 stays dark and 5 lights.
            hbm$syncSet$IndicatorUnit$light(min <= max ? (sigVal >= min && sigVal <= max) : (sigVal < max || sigVal > min));
        }

        /**
         * The order must match deserialize: three booleans, color, label, rtty, then min and max.
         */
        public void serialize(ByteBuf bytes) {
            bytes.writeBoolean(active);
            bytes.writeBoolean(polling);
            bytes.writeBoolean(light);
            bytes.writeInt(color);
            ByteBufCodecs.STRING_UTF8.encode(bytes, label);
            ByteBufCodecs.STRING_UTF8.encode(bytes, rtty);
            bytes.writeLong(min);
            bytes.writeLong(max);
        }

        public void deserialize(ByteBuf bytes) {
            // Reading goes through the setters so every changed value reports to the owner.
            hbm$syncSet$IndicatorUnit$active(bytes.readBoolean());
            hbm$syncSet$IndicatorUnit$polling(bytes.readBoolean());
            hbm$syncSet$IndicatorUnit$light(bytes.readBoolean());
            hbm$syncSet$IndicatorUnit$color(bytes.readInt());
            hbm$syncSet$IndicatorUnit$label(ByteBufCodecs.STRING_UTF8.decode(bytes));
            hbm$syncSet$IndicatorUnit$rtty(ByteBufCodecs.STRING_UTF8.decode(bytes));
            hbm$syncSet$IndicatorUnit$min(bytes.readLong());
            hbm$syncSet$IndicatorUnit$max(bytes.readLong());
        }

        /**
         * Missing keys give color 0 and a 0 to 0 window, unlike the constructor defaults, so only
         * signal 0 would light.
         */
        public void load(ValueInput input, int i) {
            hbm$syncSet$IndicatorUnit$active(input.getBooleanOr("active" + i, false));
            hbm$syncSet$IndicatorUnit$polling(input.getBooleanOr("polling" + i, false));
            hbm$syncSet$IndicatorUnit$color(input.getIntOr("color" + i, 0));
            hbm$syncSet$IndicatorUnit$label(input.getStringOr("label" + i, ""));
            hbm$syncSet$IndicatorUnit$rtty(input.getStringOr("rtty" + i, ""));
            hbm$syncSet$IndicatorUnit$min(input.getLongOr("min" + i, 0));
            hbm$syncSet$IndicatorUnit$max(input.getLongOr("max" + i, 0));
            hbm$syncSet$IndicatorUnit$light(input.getBooleanOr("light" + i, false));
        }

        public void save(ValueOutput output, int i) {
            output.putBoolean("active" + i, active);
            output.putBoolean("polling" + i, polling);
            output.putInt("color" + i, color);
            output.putString("label" + i, label);
            output.putString("rtty" + i, rtty);
            output.putLong("min" + i, min);
            output.putLong("max" + i, max);
            output.putBoolean("light" + i, light);
        }

        public final void hbm$syncSet$IndicatorUnit$polling(boolean value) { if (polling != value) { polling = value; syncChanged(3); } }
        public final void hbm$syncSet$IndicatorUnit$color(int value) { if (color != value) { color = value; syncChanged(3); } }
        public final void hbm$syncSet$IndicatorUnit$label(String value) {
            // Identity is tested first; a different but equal string replaces the reference
            // without reporting a change.
            if (label != value) {
                boolean changed = !Objects.equals(label, value);
                label = value;
                if (changed) syncChanged(3);
            }
        }
        public final void hbm$syncSet$IndicatorUnit$rtty(String value) {
            if (rtty != value) {
                boolean changed = !Objects.equals(rtty, value);
                rtty = value;
                if (changed) syncChanged(3);
            }
        }
        public final void hbm$syncSet$IndicatorUnit$min(long value) { if (min != value) { min = value; syncChanged(3); } }
        public final void hbm$syncSet$IndicatorUnit$max(long value) { if (max != value) { max = value; syncChanged(3); } }
        public final void hbm$syncSet$IndicatorUnit$light(boolean value) { if (light != value) { light = value; syncChanged(3); } }
        public final void hbm$syncSet$IndicatorUnit$active(boolean value) { if (active != value) { active = value; syncChanged(3); } }
        @Override public final boolean syncBound() { return hbm$syncOwner != null; }
        @Override public final void syncChanged(int mask) {
            // An unbound unit drops the change; a bound one reports the owner's mask, not the one
            // passed in, plus its unit bits if it has any.
            if (hbm$syncOwner == null) return;
            if (hbm$syncUnits == 0) hbm$syncOwner.syncChanged(hbm$syncMask);
            else hbm$syncOwner.syncUnitsChanged(hbm$syncMask, hbm$syncUnits);
        }
        @Override public final void syncUnitsChanged(int mask, long units) { syncChanged(mask); }
        @Override public final void bindSync(SyncSource owner, int mask) { bindSyncUnits(owner, mask, 0); }
        @Override public final void bindSyncUnits(SyncSource owner, int mask, long units) {
            // The same owner may bind repeatedly and is counted; a second owner is refused.
            if (hbm$syncOwner != null && hbm$syncOwner != owner) throw new IllegalStateException("Mutable sync state has two owners");
            hbm$syncOwner = owner;
            hbm$syncMask |= mask;
            hbm$syncUnits |= units;
            // Fields are bound to the owner only on the first binding.
            if (hbm$syncBindings++ == 0) SyncBindings.bindFields(this, owner);
        }
        @Override public final void unbindSync(SyncSource owner) {
            assert hbm$syncOwner == owner;
            // Only the last matching unbind clears the owner, mask and units.
            if (--hbm$syncBindings != 0) return;
            SyncBindings.unbindFields(this, owner);
            hbm$syncOwner = null;
            hbm$syncMask = 0;
            hbm$syncUnits = 0;
        }
    }
}
