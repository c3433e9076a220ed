/*
 * Holds a teleporter core's stored FE and an optional destination, and keeps both mirrored to
 * clients. Each server tick first publishes pending sync data, then beams entities standing in the
 * two-block column above the core to the destination, charging CONSUMPTION per jump; the client
 * tick only draws particles. Value changes go through the hbm$syncSet$ setters, which flag dirty
 * sync units; networkPackNT, syncToTracking and syncTo turn those flags into snapshots for
 * tracking players. The update tag carries an initial snapshot under "hbmSync", and applyUnitSync
 * applies later frames on the client in revision order. Replay-server loads take the
 * recorded-frame path instead.
 */
package com.selnera.blockentity.travel;

import com.selnera.api.energymk2.EnergyHandler;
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
import com.selnera.sound.EntitySounds;
import com.selnera.sound.WorldSounds;
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The power and target state shared by every teleporter core. Entities in the core's upward cell are
 * beamed to its {@link #target}, spending {@link #CONSUMPTION} FE each jump.
 */
public class TeleporterBlockEntity extends BlockEntity
        implements BlockEntityTicks, EnergyHandler, GraphResident, Synced, SyncUnitSchema {

    /**
     * With 1,500,000 stored and 1,000,000 spent per jump, a full buffer leaves 500,000 after one
     * jump, so at most one entity travels per full charge.
     */
    public static final long MAX_POWER = 1_500_000L;

    /** FE per jump. */
    public static final long CONSUMPTION = 1_000_000L;

    /**
     * Light blue dust (0x66CCFF) at scale 1.0, shown only on the client while the core is charged
     * and has a target.
     */
    private static final DustParticleOptions CHARGED_MOTE = new DustParticleOptions(0x66CCFF, 1.0F);

    /**
     * Written through hbm$syncSet$TeleporterBlockEntity$power so that each change marks sync unit
     * 0 (bit 1L).
     */
    public long power;
    /** May point anywhere; a different dimension makes a jump a dimension change. */
    public @Nullable GlobalPos target;

    /**
     * Dirty bits: 1 means unit data changed, 2 means the cached update tag is stale, 4 is passed
     * to publish as an event flag; the starting value 3 forces both a first publication and a
     * first tag build.
     */
    private int syncDirty = 3;
    /**
     * Bumped once per distinct published snapshot; syncSentVersion records the last version pushed
     * to players.
     */
    private int syncVersion;
    private int syncSentVersion;
    private boolean syncBound;
    private boolean syncWatched = true;
    private boolean syncedOnce;
    /**
     * Cached update tag, reused while syncInitialVersion still equals syncVersion and the dirty
     * rules in syncUnitUpdateTag allow it.
     */
    private CompoundTag syncInitial;
    private int syncInitialVersion;
    /**
     * Bit set of units changed since the last publish: bit 1L is power, bit 2L is target.
     */
    private long syncUnits;
    /**
     * Last revision applied on the client. Its sign records whether the initial data matched the
     * unit layout; staleness checks use its absolute value.
     */
    private long syncClientUnitRevision;
    private SyncUnitState syncUnitState;
    /**
     * The snapshot last handed out. Reference equality with the state's current snapshot decides
     * whether syncVersion moves.
     */
    private SyncUnitState.Snapshot syncPublishedUnits;

    static {
        // Registers the target field with dirty mask 3 and unit bit 2L, matching the call in the
        // target setter.
        SyncBindings.field(TeleporterBlockEntity.class, "target", 3, 2L);
    }

    public TeleporterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TELEBLOCK.get(), pos, state);
    }

    /** Sets the destination; an unchanged value is ignored. */
    public void setTarget(@Nullable GlobalPos destination) {
        // Equal destinations return early, so neither the sync units nor the chunk's saved state
        // are touched.
        if (Objects.equals(this.target, destination)) return;
        hbm$syncSet$TeleporterBlockEntity$target(destination);
        setChanged();
    }

    @Override
    public long getPower() {
        return power;
    }

    @Override
    public void setPower(long stored) {
        // No clamping happens here; the value is stored as given.
        hbm$syncSet$TeleporterBlockEntity$power(stored);
    }

    @Override
    public long getMaxPower() {
        return MAX_POWER;
    }

    @Override
    public void tickServer() {
        // Publishing comes before travel, so power spent by a jump this tick reaches clients on a
        // later tick.
        networkPackNT(15);
        // Jumps need a full CONSUMPTION charge, so nothing is scanned below 1,000,000 FE.
        if (target == null || power < CONSUMPTION) return;
        BlockPos pos = getBlockPos();
        // For a core at (10, 64, 20) the box spans x 10.25–10.75, y 64–66, z 20.25–20.75, which
        // covers entities standing on the core.
        AABB column = new AABB(pos.getX() + 0.25, pos.getY(), pos.getZ() + 0.25,
                pos.getX() + 0.75, pos.getY() + 2, pos.getZ() + 0.75);
        List<Entity> entities = level.getEntities(null, column);
        // The power check is repeated for each entity because every jump lowers power; once it
        // falls below CONSUMPTION, the rest of the list is left alone.
        for (int i = 0; i < entities.size() && power >= CONSUMPTION; i++) {
            attemptTravel(entities.get(i));
        }
    }

    public void teleport(Entity entity) {
        // Spectators are refused only on this entry point; the tick path gives every entity in the
        // column to attemptTravel.
        if (entity.isSpectator()) return;
        attemptTravel(entity);
    }

    private void attemptTravel(Entity entity) {
        // Reads the target once into a local, so the null check and the later use see the same
        // value.
        GlobalPos destination = this.target;
        if (destination == null || power < CONSUMPTION) return;
        if (!admitTravel(entity)) return;
        // The cast assumes a server level; both callers run on the server side.
        ServerLevel server = (ServerLevel) level;

        BlockPos core = getBlockPos();
        WorldSounds.machine(server, null, core.getX() + 0.5, core.getY() + 1.5, core.getZ() + 0.5,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0F, 1.0F);

        Entity arrived = entity;
        // The destination dimension is looked up on the server. If it is not found, the entity
        // stays where it is and arrived keeps the original entity.
        ServerLevel arrivalLevel = server.getServer().getLevel(destination.dimension());
        if (arrivalLevel != null) {
            BlockPos arrival = destination.pos();
            // A destination of (0, 70, 0) lands the entity at (0.5, 71.5, 0.5), which is one and a
            // half blocks above the target block and centred on it.
            Vec3 arrivalPosition = new Vec3(arrival.getX() + 0.5, arrival.getY() + 1.5, arrival.getZ() + 0.5);
            // Same-level jumps need no follow-up. Cross-dimension jumps use vanilla's
            // portal-ticket post-transition, which keeps the arrival chunk loaded.
            var postTravel = arrivalLevel == server
                    ? TeleportTransition.DO_NOTHING : TeleportTransition.PLACE_PORTAL_TICKET;
            Entity traveller = entity.teleport(new TeleportTransition(arrivalLevel, arrivalPosition,
                    entity.getDeltaMovement(), entity.getYRot(), entity.getXRot(), postTravel));
            // A dimension change can return a new entity instance, so the arrival sound is played
            // at whatever entity teleport returned.
            if (traveller != null) arrived = traveller;
        }
        EntitySounds.play(arrived, arrived.getX(), arrived.getY(), arrived.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0F, 1.0F);

        // The charge is taken after the jump through the sync setter, so clients see the lower
        // power.
        hbm$syncSet$TeleporterBlockEntity$power(power - CONSUMPTION);
        setChanged();
    }

    /** Lets subclasses veto a jump. */
    protected boolean admitTravel(Entity entity) {
        return true;
    }

    @Override
    public void tickClient() {
        // Mirrors the server's readiness test using synced power and target, plus a subclass hook.
        if (target == null || power < CONSUMPTION || !canEmitMote()) return;
        BlockPos pos = getBlockPos();
        RandomSource random = level.getRandom();
        // x and z are Gaussian around the block centre with standard deviation 0.25; y is uniform
        // between one and three blocks above the core's base.
        double x = pos.getX() + 0.5 + random.nextGaussian() * 0.25;
        double y = pos.getY() + 1 + random.nextDouble() * 2.0;
        double z = pos.getZ() + 0.5 + random.nextGaussian() * 0.25;
        level.addParticle(CHARGED_MOTE, x, y, z, 0.0, 0.0, 0.0);
    }

    /** Lets subclasses suppress the charged particles. */
    protected boolean canEmitMote() {
        return true;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Uses the sync setters so loaded values also mark their units dirty. A missing power key
        // gives 0, and a missing target gives null.
        hbm$syncSet$TeleporterBlockEntity$power(input.getLongOr("power", 0L));
        hbm$syncSet$TeleporterBlockEntity$target(input.read("target", GlobalPos.CODEC).orElse(null));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        // A null target is not written at all, and loading reads the absent key back as null.
        if (target != null) {
            output.store("target", GlobalPos.CODEC, target);
        }
    }

    @Override
    public long syncUnitMask() {
        // Two units: bit 1L for unit 0 (power) and bit 2L for unit 1 (target).
        return 3L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            // Unit 0 is eight bytes; unit 1 is a presence boolean followed by the codec-encoded
            // GlobalPos. readSyncUnit must read in the same layout.
            case 0 -> output.writeLong(power);
            case 1 -> {
                output.writeBoolean(target != null);
                if (target != null) GlobalPos.STREAM_CODEC.encode(output, target);
            }
            default -> throw new IllegalArgumentException("Unknown travel sync unit " + unit);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> hbm$syncSet$TeleporterBlockEntity$power(input.readLong());
            case 1 -> {
                // A false flag clears the target, so a removed destination syncs as well as a new
                // one.
                if (input.readBoolean()) hbm$syncSet$TeleporterBlockEntity$target(GlobalPos.STREAM_CODEC.decode(input));
                else hbm$syncSet$TeleporterBlockEntity$target(null);
            }
            default -> throw new IllegalArgumentException("Unknown travel sync unit " + unit);
        }
    }

    public final void hbm$syncSet$TeleporterBlockEntity$power(long next) {
        // Unchanged values mark nothing, so repeated sets cost no sync traffic.
        if (this.power == next) return;
        this.power = next;
        syncUnitsChanged(3, 1L);
    }

    public final void hbm$syncSet$TeleporterBlockEntity$target(@Nullable GlobalPos next) {
        // When the entity is bound, the old target's binding is removed before the swap and the
        // new value is bound with the same mask 3 and unit 2L as the static registration.
        if (this.target == next) return;
        boolean bound = syncBound();
        if (bound) SyncBindings.unbind(this, this.target);
        this.target = next;
        if (bound) bindSyncValue(this.target, 3, 2L);
        syncUnitsChanged(3, 2L);
    }

    @Override
    public final boolean syncBound() {
        return syncBound;
    }

    @Override
    public final void syncChanged(int mask) {
        syncDirty |= mask;
        // A plain dirty mark with bit 1 marks every unit of the schema, while syncUnitsChanged
        // marks only the units named.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            syncUnits |= schema.syncUnitMask();
        }
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            // Units outside syncUnitMask are dropped; with mask 3L, a call naming bits 1L|4L
            // records only 1L.
            syncUnits |= units & schema.syncUnitMask();
        }
        syncDirty |= mask;
    }

    @Override
    public final void markSyncEvent() {
        // Sets all three dirty bits, so the next publish also carries the event flag.
        syncDirty |= 7;
    }

    @Override
    public final void bindSync(SyncSource owner, int mask) {
        // A block entity is always the root of its own sync tree, so being bound as another
        // source's child is refused outright.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void syncBind() {
        if (syncBound) return;
        SyncBindings.bindFields(this);
        syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // Quits while unwatched, or when no unit is dirty and the last published version was
        // already sent.
        if (!syncWatched || ((syncDirty & 1) == 0 && syncSentVersion == syncVersion)) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = syncGated(server);
        if (publication == null) return;
        // Recorded so that a later loss of all tracking players evicts this position from
        // BeSyncTable once.
        syncedOnce = true;
        BeSyncTable.refresh(publication, this, server, getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), range,
                this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        if (!syncWatched || ((syncDirty & 1) == 0 && syncSentVersion == syncVersion)) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = syncGated(server);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    @Override
    public final void syncToTracking() {
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = syncGated(server, true);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    private SyncUnitState.Snapshot syncUnitSnapshot(SyncUnitSchema schema) {
        syncBind();
        // In relay mode the replay capture already filled syncUnitState, so nothing is published
        // here; the clean-up below still runs.
        if (!syncRelays()) {
            // Nothing new is dirty, so the existing publication is reused and the version stays
            // the same.
            if ((syncDirty & 1) == 0 && syncPublishedUnits != null) return syncPublishedUnits;
            if (syncUnitState == null) syncUnitState = new SyncUnitState(schema);
            // Creates the state lazily and publishes only the units gathered since the last call,
            // passing dirty bit 4 as the event flag.
            syncUnitState.publish(syncUnits, (syncDirty & 4) != 0);
        }
        syncUnits = 0L;
        // Clears bits 1 and 4 but keeps bit 2, because the update tag cache is invalidated
        // separately.
        syncDirty &= ~5;
        SyncUnitState.Snapshot current = syncUnitState.snapshot();
        if (syncPublishedUnits == current) return current;
        // The first publication takes a hold through SyncWire.retain; releaseSync gives it back
        // with SyncWire.release.
        if (syncPublishedUnits == null) SyncWire.retain(this);
        syncPublishedUnits = current;
        syncVersion++;
        return current;
    }

    private SyncUnitState syncCapture(SyncUnitSchema schema) {
        if (!SyncWire.replayCompat()) return null;
        Level level = getLevel();
        // Capturing happens only with replay compatibility on, and only on the client or on a
        // WireReplayServer.
        if (level == null || (!level.isClientSide() && !(level.getServer() instanceof WireReplayServer))) return null;
        if (syncUnitState == null) syncUnitState = new SyncUnitState(schema);
        return syncUnitState;
    }

    private boolean syncRelays() {
        // Relaying means replay compatibility is on, a captured state exists, and the code is on
        // the server side.
        return SyncWire.replayCompat() && syncUnitState != null && syncUnitState.captured()
                && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot syncGated(ServerLevel server) {
        return syncGated(server, false);
    }

    private SyncUnitState.Snapshot syncGated(ServerLevel server, boolean includePublished) {
        if (this instanceof SyncUnitSchema schema) {
            // With no player tracking the position, the entity marks itself unwatched, so
            // networkPackNT returns early until syncWatching(true) is called.
            if (!PacketWire.hasPlayersTracking(server, getBlockPos())) {
                syncWatching(false);
                if (syncedOnce) {
                    syncedOnce = false;
                    BeSyncTable.evict(server, getBlockPos(), this);
                }
                return null;
            }
            SyncUnitState.Snapshot publication = syncUnitSnapshot(schema);
            // Plain sends skip a version already sent; syncToTracking passes includePublished so
            // the current snapshot goes out anyway.
            if (!includePublished && syncSentVersion == syncVersion) return null;
            syncSentVersion = syncVersion;
            return publication;
        }
        return null;
    }

    private void syncRemove() {
        releaseSync();
        syncWatching(false);
    }

    /** Frees sync state on unload or removal and resets it to its initial values. */
    @Override
    public final void releaseSync() {
        // Clears the carrier and server tables first, then drops the published snapshot, the unit
        // state and the field bindings.
        if (this instanceof BlobSynced source) source.syncBlob().release();
        syncClientUnitRevision = 0L;
        if (getLevel() instanceof ServerLevel server) PacketWire.dropSyncPosition(server, getBlockPos(), this);
        if (getLevel() instanceof ServerLevel server) {
            syncedOnce = false;
            BeSyncTable.evict(server, getBlockPos(), this);
        }
        if (syncPublishedUnits != null) {
            syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (syncUnitState != null) syncUnitState.release();
        syncUnitState = null;
        syncUnits = 0L;
        syncInitial = null;
        // Reset to 3 and watched, so a reloaded or re-added entity republishes and rebuilds its
        // tag from scratch.
        syncDirty = 3;
        syncWatched = true;
        if (syncBound) {
            SyncBindings.unbindFields(this);
            syncBound = false;
        }
    }

    @Override
    public final void syncWatching(boolean watched) {
        this.syncWatched = watched;
        if (this instanceof BlobSynced source) source.syncBlob().watching(watched);
    }

    /** Applies the sync snapshot carried in an update tag, if there is one. */
    private void syncLoad(ValueInput input) {
        // Layout: a VarLong revision, then the unit bodies, then the schema's initial extras.
        // Leftover bytes are an error.
        Optional<ByteBuffer> stored = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (stored.isPresent()) {
            ByteBuf bytes = Unpooled.wrappedBuffer(stored.get());
            try {
                long revision = VarLong.read(bytes);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState capture = syncCapture(schema);
                // Without a capture, units are read directly into the fields. With one, they are
                // written into the captured state under the sender's revision on the client, or
                // under a fresh SyncWire revision on a server.
                if (capture == null) SyncUnitFrame.readUnits(schema, bytes, true);
                else SyncUnitFrame.readUnits(schema, bytes, true, capture,
                        level.isClientSide() ? revision : SyncWire.nextRevision());
                schema.readInitialExtras(bytes);
                if (capture != null && !level.isClientSide()) schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                else schema.afterInitialSyncUnits();
                if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
                // For example, revision 9 is stored as 9 when the initial data matches the units
                // and as -9 otherwise; later deltas must name that exact base.
                syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally {
                // The wrapped buffer is released in finally, so decoding errors do not leak it.
                bytes.release();
            }
            if (level != null && level.isClientSide()) {
                // Entities that carry a blob report three received parts instead of one.
                int parts = this instanceof BlobSynced ? 3 : 1;
                ClientSyncRecovery.received(getBlockPos(), parts);
            }
        }
    }

    private boolean syncRecorded(ValueInput input) {
        if (!(getLevel() instanceof ServerLevel server)
                || !(server.getServer() instanceof WireReplayServer replay)) return false;
        Optional<ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        // The entity counts as handled only if at least one recorded key is present; otherwise
        // loading falls back to the normal path.
        if (frame.isEmpty() && blob.isEmpty()) return false;
        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) throw new DecoderException("Recorded unit state without a schema");
            if (syncUnitState == null) syncUnitState = new SyncUnitState(schema);
            // An empty state is first published with every unit, so incoming frames have a base to
            // apply onto.
            if (syncUnitState.snapshot() == null) syncUnitState.publish(schema.syncUnitMask());
            ByteBuf bytes = Unpooled.wrappedBuffer(frame.get());
            try {
                // The leading boolean says whether the frame is full or holds only changed units.
                boolean full = bytes.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, bytes, full, syncUnitState, SyncWire.nextRevision());
                if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
                // When the schema reports that the relayed units need it and the replay server
                // skips viewer ticks, a resend is queued once playback catches up.
                if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) {
                    replay.resendWhenCaughtUp(this);
                }
            } finally {
                bytes.release();
            }
        }
        if (blob.isPresent()) {
            if (!(this instanceof BlobSynced source)) throw new DecoderException("Recorded blob without a carrier");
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
        // Recorded replay data replaces the whole component load, including syncLoad.
        if (SyncWire.replayCompat() && syncRecorded(input)) return;
        super.loadWithComponents(input);
        syncLoad(input);
    }

    @Override
    public void loadCustomOnly(ValueInput input) {
        super.loadCustomOnly(input);
        syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) {
            return false;
        }
        // Revisions at or below the last applied one are acknowledged without being read, so
        // duplicates and stale frames are dropped.
        if (revision <= Math.abs(syncClientUnitRevision)) return true;
        // A base of 0 marks a full frame. A delta applies only when its base equals the stored
        // signed revision, so stored 5 accepts base 5 and rejects base 6.
        if (base != 0L && base != syncClientUnitRevision) return false;
        SyncUnitState capture = syncCapture(schema);
        // Without capture, frames are decoded straight into the fields; with capture, they go
        // through the captured state and the after-hooks.
        if (capture == null) {
            if (base == 0L) SyncUnitFrame.readInitial(schema, body);
            else SyncUnitFrame.read(schema, body);
        } else if (base == 0L) {
            SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else {
            schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        }
        if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");
        syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (this instanceof SyncUnitSchema schema) {
            // Layout bit 2 with a matching initial form lets the vanilla block entity packet carry
            // the state; the begin/end pair is closed in finally even if sending fails.
            if ((SyncWire.initialLayout(getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
                ChunkTrackerIndex.beginInitial(player);
                try { player.connection.send(ClientboundBlockEntityDataPacket.create(this)); }
                finally { ChunkTrackerIndex.endInitial(); }
                return;
            }
            SyncUnitState.Snapshot publication = syncUnitSnapshot(schema);
            int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
            // A base of 0 asks for a full frame; selectedUnits then chooses which units go into
            // the frame for that base.
            long base = publication.base(0L);
            long units = publication.selectedUnits(base);
            PacketWire.sendTo(publication.retainFrame(getBlockPos().asLong(), type, base, units), player);
            ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
            if (this instanceof BlobSynced source) source.syncBlob().sendFull(player);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (this instanceof SyncUnitSchema schema) {
            // On a replay-compatible client, the tag is rebuilt from the snapshot that was
            // received rather than from the fields.
            if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
                return syncReceivedTag(registries, schema);
            }
            return syncUnitUpdateTag(registries, schema);
        }
        return super.getUpdateTag(registries);
    }

    private CompoundTag syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState state = syncUnitState;
        SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
        if (received == null) return tag;
        ByteBuf scratch = SyncWire.SCRATCH.get();
        scratch.clear();
        VarLong.write(scratch, received.revision());
        received.writeBody(schema.syncUnitMask(), scratch);
        schema.writeInitialExtras(scratch);
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    private CompoundTag syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        syncBind();
        SyncUnitState.Snapshot publication = syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        boolean published = (layout & 1) != 0 || syncRelays();
        // The cached tag is reused when it was built for the current version and either the
        // published layout without bit 2 applies, or the tag-dirty bit is clear and no relay is
        // active. The same instance is returned each time.
        if (syncInitial != null && syncInitialVersion == syncVersion
                && ((published && (layout & 2) == 0)
                || ((syncDirty & 2) == 0 && !syncRelays()))) {
            syncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            return syncInitial;
        }
        ByteBuf scratch = SyncWire.SCRATCH.get();
        scratch.clear();
        VarLong.write(scratch, publication.revision());
        // Published layouts write the snapshot body; otherwise the schema writes its own initial
        // form.
        if (published) publication.writeBody(schema.syncUnitMask(), scratch);
        else SyncUnitFrame.writeInitial(schema, scratch);
        schema.writeInitialExtras(scratch);
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putByteArray("hbmSync", bytes);
        syncDirty &= ~2;
        syncInitialVersion = syncVersion;
        ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        // The cached tag is kept until the version moves or the dirty rules above force a rebuild.
        syncInitial = tag;
        return tag;
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // Sync goes out through syncToTracking, so vanilla gets no update packet.
        if (this instanceof SyncUnitSchema) syncToTracking();
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Removal releases all sync state and stops watching, so a removed core neither publishes
        // nor holds snapshots.
        syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Re-adding resumes watching; dirty bits reset by releaseSync make the next publish
        // complete.
        syncWatching(true);
    }
}
