/*
 * A creative-mode fusion klystron block entity. On the server, each tick finds the ignition peer
 * from the multiblock facing and stores the boolean from TileEntityFusionKlystron.provideKyU as
 * the connected flag; on the client, that flag spins a fan and a looped sound plays. The connected
 * and muffled flags are sync units 0 and 62: their setters mark them dirty, hbm$syncUnitSnapshot
 * publishes them into a SyncUnitState snapshot and bumps a version, and hbm$syncGated lets a send
 * through only when a player tracks the block and that version has not gone out yet. Initial state
 * travels as an "hbmSync" byte array in the update tag and is decoded by hbm$syncLoad, while later
 * frames come through applyUnitSync in revision order.
 */
package com.selnera.blockentity.machine.fusion;

import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;
import com.selnera.blockentity.AudioLoop;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Mufflable;
import com.selnera.blockentity.Synced;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.inventory.recipes.FusionRecipes;
import com.selnera.packet.BlobSynced;
import com.selnera.packet.PacketWire;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitFrame;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.SyncWire;
import com.selnera.packet.WireReplayServer;
import com.selnera.capability.BlockLookupCache;
import com.selnera.sound.AudioSystem;
import com.selnera.sound.ModSounds;
import com.selnera.sound.SoundHandle;
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public final class CreativeFusionKlystronBlockEntity extends BlockEntity implements BlockEntityTicks, GraphResident, Synced,
        SyncUnitSchema, AudioLoop, Mufflable {
    /**
     * Called with this entity on every client tick; tickClient calls it without a null check, so
     * it must be assigned before any client tick runs.
     */
    public static Consumer<CreativeFusionKlystronBlockEntity> CLIENT_SOUND;

    /**
     * Sync unit 0. Set on the server from provideKyU; on the client it chooses whether the fan
     * speeds up or slows down.
     */
    private boolean connected;
    /**
     * Sync unit 62. setMuffled only ever turns it on, and it is saved only while true.
     */
    private boolean muffled;
    /**
     * Facing that ignitionPeer was built for; a change in facing rebuilds the peer cache.
     */
    private @Nullable Direction cachedFacing;
    private @Nullable BlockLookupCache<BlockEntity> ignitionPeer;
    /**
     * Fan angle in degrees, wrapped into [0, 360) each client tick; prevFan holds last tick's
     * angle for interpolation, and fanSpeed is degrees per tick within [0, 5].
     */
    public float fan;
    public float prevFan;
    public float fanSpeed;

    /**
     * Bit flags: 1 means unit values changed and need publishing, 2 means the cached initial tag
     * is stale, 4 makes the next publish full. It starts at 3 so the first snapshot publishes and
     * the first update tag is built fresh.
     */
    private int hbm$syncDirty = 3;
    /**
     * Incremented each time a new snapshot object is published; hbm$syncSentVersion records the
     * last version sent, and equal values mean there is nothing new to send.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    private boolean hbm$syncBound;
    /**
     * Cleared when no player tracks the block, which makes both networkPack methods return early
     * until watching is turned back on.
     */
    private boolean hbm$syncWatched = true;
    /**
     * Set after a BeSyncTable refresh so that, once tracking stops, the table entry is evicted
     * exactly once.
     */
    private boolean hbm$syncedOnce;
    /**
     * Cached update tag and the version it was built for; hbm$syncUnitUpdateTag reuses it while
     * the version still matches.
     */
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Mask of units changed since the last publish; cleared each time a snapshot is taken.
     */
    private long hbm$syncUnits;
    /**
     * Revision of the last state applied from the network or a load. It is stored negated when the
     * loaded initial tag did not match the sync units, so a delta whose base is the positive
     * revision is refused until a full frame arrives.
     */
    private long hbm$syncClientUnitRevision;
    private SyncUnitState hbm$syncUnitState;
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;
    private SoundHandle hbm$audio;

    public CreativeFusionKlystronBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FUSION_KLYSTRON_CREATIVE.get(), pos, state);
    }

    @Override
    public void tickServer() {
        // The peer cache is rebuilt only when the facing changes, using the first position from
        // links for this position and facing.
        Direction facing = MultiblockCoreBlock.coreFacing(getBlockState());
        if (facing != this.cachedFacing) {
            this.ignitionPeer = FusionPorts.cache((ServerLevel) this.level,
                    TileEntityFusionKlystron.links(this.worldPosition, facing).getFirst());
            this.cachedFacing = facing;
        }
        // The setter marks unit 0 dirty only when the value actually flips, so a steady state
        // creates no sync traffic.
        hbm$syncSet$CreativeFusionKlystronBlockEntity$connected(
                TileEntityFusionKlystron.provideKyU(this.ignitionPeer, FusionRecipes.INSTANCE.maxInput()));
        // Sends only if something is dirty or unsent; 100 is the range handed on to
        // BeSyncTable.refresh.
        networkPackNT(100);
    }

    @Override
    public void tickClient() {
        // Speed changes by 0.125 per tick, so going from 0 to the 5-degree cap while connected
        // takes 40 ticks, and coming back to rest after a disconnect takes another 40.
        this.fanSpeed = Math.clamp(this.fanSpeed + (this.connected ? 0.125F : -0.125F), 0f, 5f);

        this.prevFan = this.fan;
        this.fan += this.fanSpeed;

        // Example: fan 358 at speed 5 gives 363, which wraps to 3 while prevFan goes from 358 to
        // -2, so interpolation runs from -2 to 3 instead of sweeping backwards from 358.
        if (this.fan >= 360.0F) {
            this.fan -= 360.0F;
            // The interpolation window must not straddle the boundary.
            this.prevFan -= 360.0F;
        }
        CLIENT_SOUND.accept(this);
    }

    @Override
    public @Nullable SoundHandle createAudioLoop() {
        // The loop is placed at the horizontal centre of the block, 2.5 blocks above its base.
        return AudioSystem.getLoopedSound(
                ModSounds.FEL_LOOP.get(),
                SoundSource.BLOCKS, this.worldPosition.getX() + 0.5f, this.worldPosition.getY() + 2.5f, this.worldPosition.getZ() + 0.5f, 1.0f, 15f, 1.0F,
                20
        );
    }

    @Override
    public boolean isMuffled() {
        return this.muffled;
    }

    @Override
    public void setMuffled() {
        // The early return keeps repeated calls from marking the block for saving or sending
        // another packet.
        if (this.muffled) {
            return;
        }
        hbm$syncSet$CreativeFusionKlystronBlockEntity$muffled(true);
        // setChanged makes the world save the new flag, and syncToTracking forces a send even if
        // the version was already delivered.
        this.setChanged();
        syncToTracking();
    }

    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key reads as false. The value goes through the setter, so unit 62 is marked
        // dirty whenever the loaded value differs.
        hbm$syncSet$CreativeFusionKlystronBlockEntity$muffled(input.getBooleanOr("muffled", false));
    }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Only true is written; leaving the key out reads back as false in loadAdditional.
        if (this.muffled) {
            output.putBoolean("muffled", true);
        }
    }

    @Override
    public long syncUnitMask() {
        // Bits 0 and 62 match the two cases in writeSyncUnit and readSyncUnit. This mask and both
        // switches must stay in step, or a listed unit will throw.
        return 1L << 0 | 1L << 62;
    }

    @Override
    public void writeSyncUnit(int localUnit, io.netty.buffer.ByteBuf out) {
        switch (localUnit) {
            // Each unit is a single boolean byte; a unit id outside the mask throws.
            case 0 -> out.writeBoolean(this.connected);
            case 62 -> out.writeBoolean(this.muffled);
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int localUnit, io.netty.buffer.ByteBuf in) {
        switch (localUnit) {
            // Incoming values go through the setters, so a received change also re-marks its unit.
            case 0 -> hbm$syncSet$CreativeFusionKlystronBlockEntity$connected(in.readBoolean());
            case 62 -> hbm$syncSet$CreativeFusionKlystronBlockEntity$muffled(in.readBoolean());
            default -> throw new IllegalArgumentException();
        }
    }

    public final void hbm$syncSet$CreativeFusionKlystronBlockEntity$connected(boolean next) {
        if (this.connected != next) {
            this.connected = next;
            // Long.MIN_VALUE >>> 63 is 1, which is unit 0's bit. Flags 3 mark the unit as changed
            // and the initial tag as stale.
            syncUnitsChanged(3, java.lang.Long.MIN_VALUE >>> (63 - 0));
        }
    }

    public final void hbm$syncSet$CreativeFusionKlystronBlockEntity$muffled(boolean next) {
        if (this.muffled != next) {
            this.muffled = next;
            // Long.MIN_VALUE >>> 1 is 1L << 62, which is unit 62's bit.
            syncUnitsChanged(3, java.lang.Long.MIN_VALUE >>> (63 - 62));
        }
    }

    @Override
    public final boolean syncBound() {
        return this.hbm$syncBound;
    }

    @Override
    public final void syncChanged(int flags) {
        // With flag 1 set, every unit in the schema is marked, unlike syncUnitsChanged, which
        // marks only the units it is given.
        this.hbm$syncDirty |= flags;
        if ((flags & 1) != 0 && this instanceof SyncUnitSchema schema) {
            this.hbm$syncUnits |= schema.syncUnitMask();
        }
    }

    @Override
    public final void syncUnitsChanged(int flags, long units) {
        if ((flags & 1) != 0 && this instanceof SyncUnitSchema schema) {
            // Units outside the schema mask are dropped; for example, bit 5 would be ignored here.
            this.hbm$syncUnits |= units & schema.syncUnitMask();
        }
        this.hbm$syncDirty |= flags;
    }

    @Override
    public final void markSyncEvent() {
        // 7 sets all three bits, including 4, which makes the next publish a full one.
        this.hbm$syncDirty |= 7;
    }

    @Override
    public final void bindSync(com.selnera.packet.SyncSource owner, int id) {
        // Block entities are only ever root sync sources, so binding them under a parent is
        // rejected.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(com.selnera.packet.SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void hbm$syncBind() {
        // The guard makes binding happen once until releaseSync unbinds.
        if (this.hbm$syncBound) return;
        SyncBindings.bindFields(this);
        this.hbm$syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // Returns early when unwatched, or when nothing is dirty and the current version was
        // already sent.
        if (!this.hbm$syncWatched
                || ((this.hbm$syncDirty & 1) == 0
                        && this.hbm$syncSentVersion == this.hbm$syncVersion)) {
            return;
        }
        Level level = getLevel();
        if (level != null && !level.isClientSide()) {
            ServerLevel server = (ServerLevel) level;
            SyncUnitState.Snapshot publication = hbm$syncGated(server);
            if (publication == null) {
                return;
            }
            this.hbm$syncedOnce = true;
            // Passes this entity as the audience only if it implements SyncAudience, otherwise
            // null.
            com.selnera.packet.BeSyncTable.refresh(publication, this, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), range,
                    (Object) this instanceof com.selnera.packet.SyncAudience audience ? audience : null);
        }
    }

    @Override
    public void networkPackNTTracking() {
        if (!this.hbm$syncWatched
                || ((this.hbm$syncDirty & 1) == 0
                        && this.hbm$syncSentVersion == this.hbm$syncVersion)) {
            return;
        }
        Level level = getLevel();
        if (level != null && !level.isClientSide()) {
            ServerLevel server = (ServerLevel) level;
            SyncUnitState.Snapshot publication = hbm$syncGated(server);
            if (publication != null) {
                // Unlike networkPackNT, this sends straight to tracking players and does not go
                // through BeSyncTable or a range.
                PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                        BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
            }
        }
    }

    @Override
    public final void syncToTracking() {
        Level level = getLevel();
        if (level != null && !level.isClientSide()) {
            ServerLevel server = (ServerLevel) level;
            // forced=true sends the current snapshot even if its version already went out; it
            // still needs at least one tracking player.
            SyncUnitState.Snapshot publication = hbm$syncGated(server, true);
            if (publication != null) {
                PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                        BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
            }
        }
    }

    @Override
    public void markChanged() {
        // Marks the chunk unsaved through ChunkUtil rather than through setChanged.
        ChunkUtil.markUnsaved(this);
    }

    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        // When relaying, the captured replay state is already current, so nothing is published
        // here.
        if (!hbm$syncRelays()) {
            // If nothing is dirty, the published snapshot is reused and no new version appears.
            if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncPublishedUnits != null) {
                return this.hbm$syncPublishedUnits;
            }
            if (this.hbm$syncUnitState == null) {
                this.hbm$syncUnitState = new SyncUnitState(schema);
            }
            // Publishes the accumulated unit mask, as a full publish when dirty bit 4 is set.
            this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & 4) != 0);
        }
        this.hbm$syncUnits = 0L;
        // Clears bits 1 and 4 but keeps bit 2, because the initial tag is refreshed separately in
        // hbm$syncUnitUpdateTag.
        this.hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot current = this.hbm$syncUnitState.snapshot();

        // A new snapshot object bumps the version. The first one also retains this entity in
        // SyncWire, which releaseSync balances with a release.
        if (this.hbm$syncPublishedUnits != current) {
            if (this.hbm$syncPublishedUnits == null) {
                com.selnera.packet.SyncWire.retain(this);
            }
            this.hbm$syncPublishedUnits = current;
            this.hbm$syncVersion++;
        }
        return current;
    }

    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        // A capture state is used only under replay compatibility, and only on the client or on a
        // WireReplayServer; otherwise units are read straight into fields.
        if (!com.selnera.packet.SyncWire.replayCompat()) {
            return null;
        }
        Level level = getLevel();
        if (level == null || !level.isClientSide() && !(level.getServer() instanceof com.selnera.packet.WireReplayServer)) {
            return null;
        }
        if (this.hbm$syncUnitState == null) {
            this.hbm$syncUnitState = new SyncUnitState(schema);
        }
        return this.hbm$syncUnitState;
    }

    private boolean hbm$syncRelays() {
        // True only on the server under replay compatibility once the unit state holds captured
        // data.
        return com.selnera.packet.SyncWire.replayCompat()
                && this.hbm$syncUnitState != null && this.hbm$syncUnitState.captured()
                && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
        return hbm$syncGated(server, false);
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean forced) {
        if (!(this instanceof SyncUnitSchema schema)) {
            return null;
        }
        // With no trackers, watching stops and any BeSyncTable entry is evicted once.
        if (!PacketWire.hasPlayersTracking(server, getBlockPos())) {
            syncWatching(false);
            if (this.hbm$syncedOnce) {
                this.hbm$syncedOnce = false;
                com.selnera.packet.BeSyncTable.evict(server, getBlockPos(), this);
            }
            return null;
        }
        // The snapshot is taken even when nothing will be sent, so dirty bits are still cleared.
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        if (!forced && this.hbm$syncSentVersion == this.hbm$syncVersion) {
            return null;
        }
        // Recording the sent version makes the next non-forced call return null until a new
        // snapshot is published.
        this.hbm$syncSentVersion = this.hbm$syncVersion;
        return publication;
    }

    private void hbm$syncRemove() {
        releaseSync();
        syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        // Returns the sync bookkeeping to its constructed state: dirty 3, watched on, no unit
        // state and fields unbound.
        if ((Object) this instanceof BlobSynced source) {
            source.syncBlob().release();
        }

        this.hbm$syncClientUnitRevision = 0L;
        if (getLevel() instanceof ServerLevel server) PacketWire.dropSyncPosition(server, getBlockPos(), this);
        if (getLevel() instanceof ServerLevel server) {
            this.hbm$syncedOnce = false;
            com.selnera.packet.BeSyncTable.evict(server, getBlockPos(), this);
        }
        // SyncWire.release runs only if a publish retained this entity, which keeps the retain and
        // release counts balanced.
        if (this.hbm$syncPublishedUnits != null) {
            this.hbm$syncPublishedUnits = null;
            com.selnera.packet.SyncWire.release(this);
        }
        if (this.hbm$syncUnitState != null) this.hbm$syncUnitState.release();
        this.hbm$syncUnitState = null;
        this.hbm$syncUnits = 0L;

        this.hbm$syncInitial = null;
        this.hbm$syncDirty = 3;
        this.hbm$syncWatched = true;

        if (this.hbm$syncBound) {
            SyncBindings.unbindFields(this);
            this.hbm$syncBound = false;
        }
    }

    @Override
    public final void syncWatching(boolean watched) {
        // The watched flag and the blob's watching state are kept in step.
        this.hbm$syncWatched = watched;
        if ((Object) this instanceof BlobSynced source) {
            source.syncBlob().watching(watched);
        }
    }

    private void hbm$syncLoad(ValueInput input) {
        // The payload is a VarLong revision, then unit bodies, then initial extras, with nothing
        // after them.
        java.util.Optional<java.nio.ByteBuffer> bytes = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (bytes.isPresent()) {
            ByteBuf in = Unpooled.wrappedBuffer(bytes.get());
            try {
                long revision = VarLong.read(in);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState capture = hbm$syncCapture(schema);
                if (capture == null) {
                    SyncUnitFrame.readUnits(schema, in, true);
                } else {
                    // On the server a captured load takes a fresh SyncWire revision instead of the
                    // stored one.
                    SyncUnitFrame.readUnits(schema, in, true, capture, level.isClientSide() ? revision : SyncWire.nextRevision());
                }
                schema.readInitialExtras(in);
                if (capture != null && !level.isClientSide()) {
                    schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                } else {
                    schema.afterInitialSyncUnits();
                }
                // Leftover bytes mean a schema mismatch and throw; the finally block still
                // releases the buffer.
                if (in.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // Example: revision 12 is stored as 12 if the initial tag matches the units, or
                // -12 if it does not.
                this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            }
            finally {
                in.release();
            }
            if (level != null && level.isClientSide()) {
                // The client reports 3 expected parts for blob carriers and 1 otherwise.
                int parts = (Object) this instanceof BlobSynced ? 3 : 1;
                ClientSyncRecovery.received(getBlockPos(), parts);
            }
        }
    }

    private boolean hbm$syncRecorded(ValueInput input) {
        // Recorded data is used only on a WireReplayServer; with neither "hbmSyncFrame" nor
        // "hbmSyncBlob" present, it returns false and a normal load follows.
        if (!(getLevel() instanceof ServerLevel server) || !(server.getServer() instanceof WireReplayServer replay)) {
            return false;
        }
        java.util.Optional<java.nio.ByteBuffer> unitBytes = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        java.util.Optional<java.nio.ByteBuffer> blobBytes = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (unitBytes.isEmpty() && blobBytes.isEmpty()) {
            return false;
        }
        if (unitBytes.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) {
                throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
            }
            if (this.hbm$syncUnitState == null) {
                this.hbm$syncUnitState = new SyncUnitState(schema);
            }
            // Seeds the state with a publish of the whole mask so that a delta frame has something
            // to apply to.
            if (this.hbm$syncUnitState.snapshot() == null) {
                this.hbm$syncUnitState.publish(schema.syncUnitMask());
            }
            ByteBuf in = Unpooled.wrappedBuffer(unitBytes.get());
            try {
                // The leading boolean says whether the frame holds full state or only changed
                // units.
                boolean full = in.readBoolean();
                long changed = SyncUnitFrame.readUnits(schema, in, full, this.hbm$syncUnitState, SyncWire.nextRevision());
                if (in.isReadable()) {
                    throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                }
                // If the schema reports the relayed change as needing it while viewer ticks are
                // skipped, this entity is queued to resend once replay catches up.
                if (schema.afterRelayedSyncUnits(changed, false) && replay.skipsViewerTicks()) {
                    replay.resendWhenCaughtUp(this);
                }
            } finally {
                in.release();
            }
        }
        if (blobBytes.isPresent()) {
            if (!((Object) this instanceof BlobSynced source)) {
                throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
            }
            ByteBuf in = Unpooled.wrappedBuffer(blobBytes.get());
            try {
                // The blob is ingested, its buffer released, and only then flushed.
                source.syncBlob().ingest(in);
            } finally {
                in.release();
            }
            source.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // When recorded data was consumed, the vanilla load is skipped entirely.
        if (SyncWire.replayCompat() && hbm$syncRecorded(input)) {
            return;
        }
        super.loadWithComponents(input);
        hbm$syncLoad(input);
    }

    @Override
    public void loadCustomOnly(ValueInput input) {
        super.loadCustomOnly(input);
        hbm$syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long baseRevision, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        // Stale or duplicate frames count as handled: with 7 stored, revisions 5 or 7 return true
        // without reading.
        if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) return true;
        // A delta must build on exactly the stored signed revision; with 7 stored, a frame with
        // base 8 returns false.
        if (baseRevision != 0L && baseRevision != this.hbm$syncClientUnitRevision) return false;

        SyncUnitState capture = hbm$syncCapture(schema);
        if (capture == null) {
            // Base 0 marks a full frame, decoded as initial state; any other base is a delta.
            if (baseRevision == 0L) SyncUnitFrame.readInitial(schema, body);
            else SyncUnitFrame.read(schema, body);
        } else if (baseRevision == 0L) {
            SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else {
            // The changed-unit mask from readUnits is handed to afterSyncUnits.
            schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        }
        if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");

        // After a successful read the stored revision becomes positive.
        this.hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(net.minecraft.server.level.ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) {
            return;
        }
        // When layout bit 2 is set and the initial tag matches the units, the vanilla data packet
        // is used; it is built from getUpdateTag. The finally block always closes the initial
        // bracket.
        if ((SyncWire.initialLayout(getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
            com.selnera.packet.ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send((net.minecraft.network.protocol.Packet<?>)
                        net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this));
            } finally {
                com.selnera.packet.ChunkTrackerIndex.endInitial();
            }
            return;
        }
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
        // Selects units relative to base 0 and records the snapshot's revision as sent to this
        // player.
        long base = publication.base(0L);
        long units = publication.selectedUnits(base);
        PacketWire.sendTo(publication.retainFrame(getBlockPos().asLong(), type, base, units), player);
        com.selnera.packet.ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
        if ((Object) this instanceof BlobSynced source) {
            source.syncBlob().sendFull(player);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(registries);
        // During client-side replay, the received state is re-encoded instead of a server
        // publication.
        if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
            return hbm$syncReceivedTag(registries, schema);
        }
        return hbm$syncUnitUpdateTag(registries, schema);
    }

    private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState state = this.hbm$syncUnitState;
        SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
        // With no received snapshot, only the vanilla tag is returned.
        if (received == null) {
            return tag;
        }
        // The shared scratch buffer is cleared before use, and its bytes are copied out so it can
        // be reused.
        ByteBuf out = SyncWire.SCRATCH.get();
        out.clear();
        VarLong.write(out, received.revision());
        received.writeBody(schema.syncUnitMask(), out);
        schema.writeInitialExtras(out);
        byte[] bytes = new byte[out.readableBytes()];
        out.getBytes(out.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        hbm$syncBind();
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        // Published layouts and relays encode from the snapshot; otherwise writeInitial encodes
        // the live fields.
        boolean published = (layout & 1) != 0 || hbm$syncRelays();

        // Reuse the cached initial tag while it still matches the current publication.
        if (this.hbm$syncInitial != null && this.hbm$syncInitialVersion == this.hbm$syncVersion
                && (published && (layout & 2) == 0 || (this.hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
            // Reuse needs the cached version to match, plus either a published layout without bit
            // 2, or a clean bit 2 with no relay.
            this.hbm$syncDirty &= ~2;
            com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, publication,
                    schema.initialMatchesSyncUnits());
            return this.hbm$syncInitial;
        }
        ByteBuf out = SyncWire.SCRATCH.get();
        out.clear();
        VarLong.write(out, publication.revision());
        if (published) {
            publication.writeBody(schema.syncUnitMask(), out);
        } else {
            SyncUnitFrame.writeInitial(schema, out);
        }
        schema.writeInitialExtras(out);
        byte[] bytes = new byte[out.readableBytes()];
        out.getBytes(out.readerIndex(), bytes);

        CompoundTag tag = super.getUpdateTag(registries);
        tag.putByteArray("hbmSync", bytes);
        // Clears the stale bit and records the version; the same tag instance is returned to every
        // later caller until the version changes.
        this.hbm$syncDirty &= ~2;
        this.hbm$syncInitialVersion = this.hbm$syncVersion;
        com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, publication,
                schema.initialMatchesSyncUnits());
        this.hbm$syncInitial = tag;
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Synced state goes out through syncToTracking instead of a vanilla update packet.
        if (this instanceof SyncUnitSchema) syncToTracking();
        // Returning null means no vanilla update packet is sent.
        return null;
    }

    @Override
    public void setRemoved() {
        // Removal releases all sync state and stops the audio loop.
        super.setRemoved();
        hbm$syncRemove();
        hbm$audioRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // A block entity that is removed and then restored starts watching for sync again.
        syncWatching(true);
    }

    @Override
    public void audioLoop(boolean playing, float volume) {
        // The returned handle is kept so the next call reuses or stops the same loop; this
        // overload passes pitch 0 with false, and the other passes the given pitch with true.
        this.hbm$audio = AudioLoop.loop(this, this.hbm$audio, playing, volume, 0.0F, false);
    }

    @Override
    public void audioLoop(boolean playing, float volume, float pitch) {
        this.hbm$audio = AudioLoop.loop(this, this.hbm$audio, playing, volume, pitch, true);
    }

    private void hbm$audioRemove() {
        // Stops the loop at zero volume.
        audioLoop(false, 0.0F);
    }

}
