/*
 * Drives a block that traces a beam outward from its facing side and replicates the beam's tint,
 * length, width and style to clients as four numbered sync units. On server ticks it periodically
 * re-measures the open run ahead and, for style 4, sends plasma-blast packets that step along that
 * run; each tick then calls networkPackNT, which publishes only when units are pending or an
 * unsent version exists and players track the position. Setters record the changed unit in
 * hbm$syncUnits and raise hbm$syncDirty; hbm$syncUnitSnapshot turns those into a new snapshot and
 * bumps hbm$syncVersion, which the send paths compare with hbm$syncSentVersion. Joining clients
 * get an "hbmSync" byte array (VarLong revision, unit body, extras) built by getUpdateTag and read
 * by hbm$syncLoad, while later deltas arrive through applyUnitSync, ordered by revision.
 * releaseSync, run on removal, returns the sync state to its constructed values.
 */
package com.selnera.blockentity.effect;

import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.generic.EmitterBlock;
import com.selnera.handler.threading.TargetPoint;
import com.selnera.packet.PacketWire;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.layout.PlasmaBlastLayout;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.util.TickPhase;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.awt.Color;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.VarLong;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Emits a beam effect in the direction it faces. Implements
 * {@link SyncUnitSchema} to sync tint, width, length, and style. */
public class EmitterBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, SyncUnitSchema {

    /**
     * Caps the steps taken by measure, so length ends up between 1 and 100.
     */
    public static final int SEARCH_LIMIT = 100;
    /**
     * Number of styles nextStyle cycles through, giving values 0 to 4; only style 4 emits plasma
     * in tickServer.
     */
    public static final int STYLE_COUNT = 5;
    /**
     * Tick period handed to TickPhase.every for re-measuring.
     */
    public static final int MEASURE_PERIOD = 20;
    /**
     * Lower bound applied by adjustWidth; the sync setters themselves do not clamp.
     */
    public static final float MIN_WIDTH = 0.125F;

    /** RGB tint of the beam; zero cycles hue over time */
    public int tint;
    /**
     * Blocks between this block and where measure stopped; not written by saveAdditional or
     * restored by loadAdditional, so only measure or a received unit sets it.
     */
    public int length;
    /** Width of the beam */
    public float width;
    /** Effect style, cycled through {@link #STYLE_COUNT} values */
    public int style;

    /**
     * Pending-work bits: value 1 means units await publication, value 2 blocks reuse of the cached
     * initial tag in the unpublished layout, value 4 is passed to SyncUnitState.publish; setters
     * raise 1 and 2 together (3).
     */
    private int hbm$syncDirty;
    /**
     * Incremented each time hbm$syncUnitSnapshot adopts a new snapshot object; hbm$syncSentVersion
     * holds the version last handed out by hbm$syncGated, and equal values mean nothing new to
     * send.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    /**
     * Whether SyncBindings.bindFields has run; releaseSync unbinds and clears it.
     */
    private boolean hbm$syncBound;
    /**
     * When false, networkPackNT and networkPackNTTracking return at their first check;
     * hbm$syncGated clears it when no player tracks the position.
     */
    private boolean hbm$syncWatched;
    /**
     * Set once a publication went through BeSyncTable.refresh, so the entry is evicted when
     * tracking stops or on release.
     */
    private boolean hbm$syncedOnce;
    /**
     * Cached update tag, valid for the version stored in hbm$syncInitialVersion.
     */
    private net.minecraft.nbt.CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Units changed since the last publication, bit 1<<n for unit n: tint 1, length 2, width 4,
     * style 8.
     */
    private long hbm$syncUnits;
    /**
     * Last applied revision on the receiving side; negated when the initial payload did not match
     * the unit layout.
     */
    private long hbm$syncClientUnitRevision;
    private com.selnera.packet.SyncUnitState hbm$syncUnitState;
    /**
     * Last snapshot returned; non-null means this entity holds a SyncWire.retain that releaseSync
     * pays back.
     */
    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncPublishedUnits;

    public EmitterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.EMITTER.get(), pos, state);
        // Going through the setter records the width unit; 0.5 is also the fallback loadAdditional
        // uses.
        hbm$syncSet$EmitterBlockEntity$width(0.5F);
        // Start fully dirty so the first publication carries every unit
        this.hbm$syncDirty = 3;
        // Watching starts on so the first networkPackNT reaches hbm$syncGated, which then decides
        // by tracking players.
        this.hbm$syncWatched = true;
    }

    /**
     * Measuring and emitting run before networkPackNT, so a length changed this tick is published
     * in the same tick.
     */
    @Override
    public void tickServer() {
        if (TickPhase.every(this.level, this.worldPosition, MEASURE_PERIOD)) {
            measure();
        }
        // A non-zero length is required because emitPlasma takes a remainder by it.
        if (TickPhase.every(this.level, this.worldPosition, 5L) && this.style == 4 && this.length > 0) {
            emitPlasma();
        }

        // 150 is the range handed to BeSyncTable.refresh.
        this.networkPackNT(150);
    }

    /**
     * Steps along the facing direction, counting each move, and stops at the first position whose
     * face in that direction is sturdy or after SEARCH_LIMIT steps; the do-while guarantees one
     * step. Example: a sturdy block three positions ahead gives 3; open air gives 100.
     */
    private void measure() {
        Direction direction = this.getBlockState().getValue(EmitterBlock.FACING);
        BlockPos.MutableBlockPos iter = this.worldPosition.mutable();
        int measuredLength = 0;

        do {
            iter.move(direction);
            measuredLength++;
        } while (!this.level.getBlockState(iter).isFaceSturdy(this.level, iter, direction) && measuredLength < SEARCH_LIMIT);

        // The setter ignores equal values, so a steady measurement sends nothing.
        hbm$syncSet$EmitterBlockEntity$length(measuredLength);
    }

    private void emitPlasma() {
        Direction direction = this.getBlockState().getValue(EmitterBlock.FACING);
        long time = this.level.getGameTime();

        // The blast advances one block every five game ticks.
        int d = (int) (time / 5);

        // The offset is (d * step) % length, so it cycles 0..length-1 on a positive axis and
        // 0..-(length-1) on a negative one, and only the facing axis moves. Example: time 100
        // gives d 20; length 7 facing EAST yields 20 % 7 = 6, so x is pos + 6.5; facing WEST
        // yields -6.
        double x = this.worldPosition.getX() + d * direction.getStepX() % this.length + 0.5D;
        double y = this.worldPosition.getY() + d * direction.getStepY() % this.length + 0.5D;
        double z = this.worldPosition.getZ() + d * direction.getStepZ() % this.length + 0.5D;

        float pitch = switch (direction) {
            case WEST, NORTH -> 90F;
            case EAST, SOUTH -> -90F;
            case UP, DOWN -> 0F;
        };

        float yaw = direction.getAxis() == Direction.Axis.X ? 90F : 0F;
        // A zero tint switches to the time-based hue from cyclingTint.
        int tint = this.tint == 0 ? cyclingTint(time) : this.tint;

        // Each channel is taken as an 8-bit field and scaled by 1/256, so 255 maps to about 0.996;
        // the blast size is five times the beam width.
        EncodedPayload payload = PlasmaBlastLayout.encode(
                x,
                y,
                z,
                ((tint >> 16) & 255) / 256F,
                ((tint >> 8) & 255) / 256F,
                (tint & 255) / 256F,
                pitch,
                yaw,
                this.width * 5.0F
        );

        // Delivered to players within 100 blocks of the blast position.
        PacketWire.sendToAllAround(payload, new TargetPoint((ServerLevel) this.level, x, y, z, 100.0));
    }

    /**
     * Hue is time/50 and Color.HSBtoRGB uses only its fractional part, so the color repeats every
     * 50 ticks; the mask drops the alpha byte that method sets.
     */
    public static int cyclingTint(long time) {
        return Color.HSBtoRGB((float) (time / 50D), 0.5F, 0.25F) & 0xFFFFFF;
    }

    /**
     * Returns before setChanged when unchanged, so identical input does not mark the block entity
     * dirty.
     */
    public void setTint(int tint) {
        if (this.tint == tint) return;
        hbm$syncSet$EmitterBlockEntity$tint(tint);
        setChanged();
    }

    /**
     * Adds delta and clamps at MIN_WIDTH with no upper bound; width 0.25 with delta -0.5 becomes
     * 0.125.
     */
    public void adjustWidth(float delta) {
        float newWidth = Math.max(MIN_WIDTH, this.width + delta);
        if (this.width == newWidth) return;
        hbm$syncSet$EmitterBlockEntity$width(newWidth);
        setChanged();
    }

    /**
     * Wraps by modulo, so style 4 goes to 0.
     */
    public void nextStyle() {
        hbm$syncSet$EmitterBlockEntity$style((this.style + 1) % STYLE_COUNT);
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("color", tint);
        output.putFloat("girth", width);
        output.putInt("effect", style);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        // Values pass through the sync setters, so a change marks its unit pending; missing keys
        // fall back to tint 0 (cycling), width 0.5 and style 0.
        super.loadAdditional(input);
        hbm$syncSet$EmitterBlockEntity$tint(input.getIntOr("color", 0));
        hbm$syncSet$EmitterBlockEntity$width(input.getFloatOr("girth", 0.5F));
        hbm$syncSet$EmitterBlockEntity$style(input.getIntOr("effect", 0));
    }

    @Override
    public long syncUnitMask() {
        // One bit per unit index 0 to 3 (15 is 0b1111); syncChanged and syncUnitsChanged mask
        // against it.
        return 15L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeInt(this.tint);
            case 1 -> output.writeInt(this.length);
            case 2 -> output.writeFloat(this.width);
            case 3 -> output.writeInt(this.style);
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> hbm$syncSet$EmitterBlockEntity$tint(input.readInt());
            case 1 -> hbm$syncSet$EmitterBlockEntity$length(input.readInt());
            case 2 -> hbm$syncSet$EmitterBlockEntity$width(input.readFloat());
            case 3 -> hbm$syncSet$EmitterBlockEntity$style(input.readInt());
            default -> throw new IllegalArgumentException();
        }
    }

    /**
     * Each setter skips equal values, then records its unit bit with flags 3.
     */
    public final void hbm$syncSet$EmitterBlockEntity$tint(int next) {
        if (this.tint != next) { this.tint = next; syncUnitsChanged(3, 1L); }
    }

    public final void hbm$syncSet$EmitterBlockEntity$length(int next) {
        if (this.length != next) { this.length = next; syncUnitsChanged(3, 2L); }
    }

    public final void hbm$syncSet$EmitterBlockEntity$width(float next) {
        // Raw bit patterns are compared, so 0.0 and -0.0 differ while identical NaN patterns count
        // as equal.
        if (Float.floatToRawIntBits(this.width) != Float.floatToRawIntBits(next)) { this.width = next; syncUnitsChanged(3, 4L); }
    }

    public final void hbm$syncSet$EmitterBlockEntity$style(int next) {
        if (this.style != next) { this.style = next; syncUnitsChanged(3, 8L); }
    }

    @Override
    public final boolean syncBound() {
        return this.hbm$syncBound;
    }

    @Override
    public final void syncChanged(int flags) {
        // A flag containing 1 marks every unit in syncUnitMask pending.
        this.hbm$syncDirty |= flags;
        if ((flags & 1) != 0 && this instanceof SyncUnitSchema schema) this.hbm$syncUnits |= schema.syncUnitMask();
    }

    @Override
    public final void syncUnitsChanged(int flags, long units) {
        // Units outside syncUnitMask are dropped, and units are recorded only when flag 1 is
        // present.
        if ((flags & 1) != 0 && this instanceof SyncUnitSchema schema) this.hbm$syncUnits |= units & schema.syncUnitMask();
        this.hbm$syncDirty |= flags;
    }

    @Override
    public final void markSyncEvent() {
        // Raises values 1, 2 and 4 together, so the next publish receives true.
        this.hbm$syncDirty |= 7;
    }

    @Override
    public final void bindSync(com.selnera.packet.SyncSource owner, int inputRole) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(com.selnera.packet.SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void hbm$syncBind() {
        // Returns at once if already bound, so repeated calls bind only once.
        if (this.hbm$syncBound) return;
        com.selnera.packet.SyncBindings.bindFields(this);
        this.hbm$syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // Returns when watching is off, or when no unit is pending and the current version was
        // already sent; only a server level continues.
        if (!this.hbm$syncWatched || (this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion) return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        com.selnera.packet.SyncUnitState.Snapshot publication = this.hbm$syncGated(server);
        if (publication == null) return;
        // Recorded so hbm$syncGated or releaseSync later evict the BeSyncTable entry.
        this.hbm$syncedOnce = true;
        com.selnera.packet.BeSyncTable.refresh(publication, this, server, this.getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range, this instanceof com.selnera.packet.SyncAudience sa ? sa : null);
    }

    @Override
    public void networkPackNTTracking() {
        // Same gating as networkPackNT, but sends straight to tracking players instead of through
        // BeSyncTable and leaves hbm$syncedOnce untouched.
        if (!this.hbm$syncWatched || (this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion) return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        com.selnera.packet.SyncUnitState.Snapshot publication = this.hbm$syncGated(server);
        if (publication != null) com.selnera.packet.PacketWire.sendSyncTracking(publication, server, this.getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    @Override
    public final void syncToTracking() {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        // includePublished sends the current snapshot even if its version was already sent; the
        // watching and dirty checks are skipped here.
        com.selnera.packet.SyncUnitState.Snapshot publication = this.hbm$syncGated(server, true);
        if (publication != null) com.selnera.packet.PacketWire.sendSyncTracking(publication, server, this.getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    @Override
    public void markChanged() {
        com.selnera.util.ChunkUtil.markUnsaved(this);
    }

    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        this.hbm$syncBind();
        // Outside relay mode (replay compatibility on, a captured unit state and a server level)
        // it reuses the last snapshot when no units are pending, otherwise publishes the pending
        // units, passing whether value 4 is set.
        if (!(com.selnera.packet.SyncWire.replayCompat() && this.hbm$syncUnitState != null && this.hbm$syncUnitState.captured() && !this.getLevel().isClientSide())) {
            if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncPublishedUnits != null) return this.hbm$syncPublishedUnits;
            if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
            this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & 4) != 0);
        }
        // Pending units and values 1 and 4 are cleared in both modes; value 2 stays for the
        // update-tag cache.
        this.hbm$syncUnits = 0L;
        this.hbm$syncDirty &= ~5;
        com.selnera.packet.SyncUnitState.Snapshot current = this.hbm$syncUnitState.snapshot();
        // Only a new snapshot object bumps hbm$syncVersion, which is what lets hbm$syncGated send;
        // the first one takes a SyncWire.retain.
        if (this.hbm$syncPublishedUnits == current) return current;
        if (this.hbm$syncPublishedUnits == null) com.selnera.packet.SyncWire.retain(this);
        this.hbm$syncPublishedUnits = current;
        this.hbm$syncVersion++;
        return current;
    }

    private com.selnera.packet.SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        // Returns the unit state only with replay compatibility on and on a client or a
        // WireReplayServer; null selects the plain read path in hbm$syncLoad and applyUnitSync.
        if (!com.selnera.packet.SyncWire.replayCompat()) return null;
        Level level = this.getLevel();
        if (level == null || !(level.isClientSide() || level.getServer() instanceof com.selnera.packet.WireReplayServer)) return null;
        if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
        return this.hbm$syncUnitState;
    }

    private boolean hbm$syncRelays() {
        return com.selnera.packet.SyncWire.replayCompat() && this.hbm$syncUnitState != null && this.hbm$syncUnitState.captured() && !this.getLevel().isClientSide();
    }

    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) { return hbm$syncGated(server, false); }

    /**
     * Returns a snapshot only if its version differs from the last one handed out, unless
     * includePublished; the returned version is recorded as sent. Example: version 4 with 4 sent
     * returns null; after a new snapshot, version 5 is returned once.
     */
    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean includePublished) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        if (!com.selnera.packet.PacketWire.hasPlayersTracking(server, this.getBlockPos())) {
            // From here networkPackNT returns at its first check until syncWatching(true) runs, as
            // in clearRemoved or releaseSync.
            this.syncWatching(false);
            if (this.hbm$syncedOnce) { this.hbm$syncedOnce = false; com.selnera.packet.BeSyncTable.evict(server, this.getBlockPos(), this); }
            return null;
        }
        com.selnera.packet.SyncUnitState.Snapshot publication = this.hbm$syncUnitSnapshot(schema);
        if (!includePublished && this.hbm$syncSentVersion == this.hbm$syncVersion) return null;
        this.hbm$syncSentVersion = this.hbm$syncVersion;
        return publication;
    }

    private void hbm$syncRemove() {
        // Order matters: releaseSync turns watching back on, so syncWatching(false) has to follow
        // it.
        this.releaseSync();
        this.syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if (this instanceof com.selnera.packet.BlobSynced source) source.syncBlob().release();
        // Zero lets the next applyUnitSync with any positive revision through.
        this.hbm$syncClientUnitRevision = 0L;
        if (this.getLevel() instanceof ServerLevel server) {
            com.selnera.packet.PacketWire.dropSyncPosition(server, this.getBlockPos(), this);
        }
        if (this.getLevel() instanceof ServerLevel) { this.hbm$syncedOnce = false; com.selnera.packet.BeSyncTable.evict((ServerLevel) this.getLevel(), this.getBlockPos(), this); }
        if (this.hbm$syncPublishedUnits != null) { this.hbm$syncPublishedUnits = null; com.selnera.packet.SyncWire.release(this); }
        if (this.hbm$syncUnitState != null) this.hbm$syncUnitState.release();
        this.hbm$syncUnitState = null;
        this.hbm$syncUnits = 0L;
        this.hbm$syncInitial = null;
        this.hbm$syncDirty = 3;
        this.hbm$syncWatched = true;
        if (this.hbm$syncBound) { com.selnera.packet.SyncBindings.unbindFields(this); this.hbm$syncBound = false; }
    }

    @Override
    public final void syncWatching(boolean on) {
        this.hbm$syncWatched = on;
        if (this instanceof com.selnera.packet.BlobSynced source) source.syncBlob().watching(on);
    }

    /**
     * Decodes the hbmSync array written by getUpdateTag: a VarLong revision, a full unit body,
     * then schema extras; leftover bytes throw DecoderException and the finally releases the
     * wrapped buffer either way.
     */
    private void hbm$syncLoad(ValueInput input) {
        java.util.Optional<java.nio.ByteBuffer> stored = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (stored.isPresent()) {
            ByteBuf bytes = Unpooled.wrappedBuffer(stored.get());
            try {
                long revision = VarLong.read(bytes);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                com.selnera.packet.SyncUnitState capture = this.hbm$syncCapture(schema);
                if (capture == null) com.selnera.packet.SyncUnitFrame.readUnits(schema, bytes, true);
                else com.selnera.packet.SyncUnitFrame.readUnits(schema, bytes, true, capture, this.level.isClientSide() ? revision : com.selnera.packet.SyncWire.nextRevision());
                schema.readInitialExtras(bytes);
                if (capture == null || this.level.isClientSide()) schema.afterInitialSyncUnits();
                else schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
                // Example: revision 12 is stored as 12 when the initial payload matches the units,
                // else as -12; a later delta with base 12 then fails the signed base check in
                // applyUnitSync.
                this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally {
                bytes.release();
            }
            if (this.level != null && this.level.isClientSide()) {
                // Reached only after a successful decode; parts is 1, or 3 when this entity also
                // carries a blob.
                int parts = 1;
                if (this instanceof com.selnera.packet.BlobSynced) parts |= 2;
                com.selnera.client.ClientSyncRecovery.received(this.getBlockPos(), parts);
            }
        }
    }

    /**
     * Runs only on a server owned by a WireReplayServer; returns false when neither recorded key
     * is present, so the normal load proceeds.
     */
    private boolean hbm$syncRecorded(ValueInput input) {
        if (!(this.getLevel() instanceof ServerLevel server) || !(server.getServer() instanceof com.selnera.packet.WireReplayServer replay)) return false;
        java.util.Optional<java.nio.ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        java.util.Optional<java.nio.ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (frame.isEmpty() && blob.isEmpty()) return false;
        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) throw new DecoderException("Recorded unit state without a schema");
            if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
            // A state without a snapshot first publishes the full mask before the frame is read
            // into it.
            if (this.hbm$syncUnitState.snapshot() == null) this.hbm$syncUnitState.publish(schema.syncUnitMask());
            ByteBuf bytes = Unpooled.wrappedBuffer(frame.get());
            try {
                // A recorded frame starts with a boolean saying whether it holds all units.
                boolean full = bytes.readBoolean();
                long units = com.selnera.packet.SyncUnitFrame.readUnits(schema, bytes, full, this.hbm$syncUnitState, com.selnera.packet.SyncWire.nextRevision());
                if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
                // When the schema asks for it and the replay skips viewer ticks, the entity is
                // queued for resend once the replay catches up.
                if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
            } finally {
                bytes.release();
            }
        }
        if (blob.isPresent()) {
            if (!(this instanceof com.selnera.packet.BlobSynced source)) throw new DecoderException("Recorded blob without a carrier");
            ByteBuf bytes = Unpooled.wrappedBuffer(blob.get());
            try {
                source.syncBlob().ingest(bytes);
            } finally {
                bytes.release();
            }
            source.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // A recorded load replaces super.loadWithComponents entirely.
        if (com.selnera.packet.SyncWire.replayCompat() && this.hbm$syncRecorded(input)) return;
        super.loadWithComponents(input);
        this.hbm$syncLoad(input);
    }

    @Override
    public void loadCustomOnly(ValueInput input) {
        super.loadCustomOnly(input);
        this.hbm$syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) return true;
        if (base != 0L && base != this.hbm$syncClientUnitRevision) return false;
        com.selnera.packet.SyncUnitState capture = this.hbm$syncCapture(schema);
        if (capture == null) {
            if (base == 0L) com.selnera.packet.SyncUnitFrame.readInitial(schema, body);
            else com.selnera.packet.SyncUnitFrame.read(schema, body);
        } else if (base == 0L) {
            com.selnera.packet.SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else {
            schema.afterSyncUnits(com.selnera.packet.SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        }
        // This check runs after units are read, so a throw leaves the new values but the old
        // revision.
        if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");
        this.hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // With layout value 2 and a matching initial payload, the vanilla block-entity packet is
        // sent, bracketed by beginInitial and endInitial with the end in finally.
        if ((com.selnera.packet.SyncWire.initialLayout(this.getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
            com.selnera.packet.ChunkTrackerIndex.beginInitial(player);
            try { player.connection.send(net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this)); }
            finally { com.selnera.packet.ChunkTrackerIndex.endInitial(); }
            return;
        }
        com.selnera.packet.SyncUnitState.Snapshot publication = this.hbm$syncUnitSnapshot(schema);
        int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
        // Otherwise a frame from the current snapshot is sent against the base
        // publication.base(0L) picks, the revision is recorded for this player, then the full blob
        // follows if one exists.
        long base = publication.base(0L);
        long units = publication.selectedUnits(base);
        com.selnera.packet.PacketWire.sendTo(publication.retainFrame(this.getBlockPos().asLong(), type, base, units), player);
        com.selnera.packet.ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
        if (this instanceof com.selnera.packet.BlobSynced source) source.syncBlob().sendFull(player);
    }

    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(registries);
        // A replay-compatible client re-encodes what it received; every other case builds from the
        // published or live state.
        if (com.selnera.packet.SyncWire.replayCompat() && this.getLevel() != null && this.getLevel().isClientSide()) return hbm$syncReceivedTag(registries, schema);
        return hbm$syncUnitUpdateTag(registries, schema);
    }

    /**
     * Writes the layout hbm$syncLoad reads; without a received snapshot the tag carries no hbmSync
     * entry.
     */
    private net.minecraft.nbt.CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        net.minecraft.nbt.CompoundTag tag = super.getUpdateTag(registries);
        com.selnera.packet.SyncUnitState state = this.hbm$syncUnitState;
        com.selnera.packet.SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
        if (received == null) return tag;
        ByteBuf scratch = com.selnera.packet.SyncWire.SCRATCH.get();
        scratch.clear();
        VarLong.write(scratch, received.revision());
        received.writeBody(schema.syncUnitMask(), scratch);
        schema.writeInitialExtras(scratch);
        // Copied into a fresh array so the tag does not refer to the scratch buffer.
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    private net.minecraft.nbt.CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        this.hbm$syncBind();
        com.selnera.packet.SyncUnitState.Snapshot publication = this.hbm$syncUnitSnapshot(schema);
        int layout = com.selnera.packet.SyncWire.initialLayout(this.getClass());
        boolean published = (layout & 1) != 0 || this.hbm$syncRelays();
        // Reuses the cached tag while no new version exists and either the layout is published
        // without value 2, or value 2 of hbm$syncDirty is clear and the entity is not relaying;
        // the tracker index hears of the snapshot in both branches.
        if (this.hbm$syncInitial != null && this.hbm$syncInitialVersion == this.hbm$syncVersion && (published && (layout & 2) == 0 || (this.hbm$syncDirty & 2) == 0 && !this.hbm$syncRelays())) {
            this.hbm$syncDirty &= ~2;
            com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            return this.hbm$syncInitial;
        }
        ByteBuf scratch = com.selnera.packet.SyncWire.SCRATCH.get();
        scratch.clear();
        VarLong.write(scratch, publication.revision());
        // Published layouts copy the snapshot body; otherwise SyncUnitFrame.writeInitial writes
        // from the schema.
        if (published) publication.writeBody(schema.syncUnitMask(), scratch);
        else com.selnera.packet.SyncUnitFrame.writeInitial(schema, scratch);
        schema.writeInitialExtras(scratch);
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        net.minecraft.nbt.CompoundTag tag = super.getUpdateTag(registries);
        tag.putByteArray("hbmSync", bytes);
        // Clearing value 2 and storing the version make this tag reusable by later calls.
        this.hbm$syncDirty &= ~2;
        this.hbm$syncInitialVersion = this.hbm$syncVersion;
        com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        this.hbm$syncInitial = tag;
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() { if (this instanceof SyncUnitSchema) this.syncToTracking(); return null; }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Runs after super so the removed entity releases its table entry, retain and bindings.
        this.hbm$syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Re-enables watching for an entity put back into the level; unit state released on
        // removal is recreated on the next publication.
        this.syncWatching(true);
    }
}
