/*
 * Runs a fan that, on every server and client tick, walks up to ten blocks along its facing, lets
 * the first blowable block react on the server, and pushes or pulls entities in the clear stretch
 * while turning a spin angle. The falloff, suction and air booleans are exposed as numbered sync
 * units. Their setters record changed unit bits and dirty flags, and networkPackNT later publishes
 * a snapshot to tracking players once a new version exists. New viewers get an "hbmSync" update
 * tag or a full frame, and applyUnitSync orders later frames by revision and base. Under replay
 * compatibility, received units are captured into a SyncUnitState, and recorded frames and blobs
 * can be restored directly.
 */
package com.selnera.blockentity.machine;

import com.selnera.api.environment.Environment;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.machine.FanBlock;
import com.selnera.capability.NtmContracts;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.interfaces.FanInteractionHandler;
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

import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public final class FanBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, SyncUnitSchema, GraphResident {
    /**
     * Limits how many blocks freeReach scans, and is also the divisor in the falloff formula.
     */
    private static final int BLOWABLE_RANGE = 10;

    /**
     * When true, push strength shrinks with distance from the fan centre. It is saved and restored
     * under "falloff".
     */
    public boolean falloff;
    /**
     * When true, the push is reversed so entities are pulled toward the fan. It is saved under the
     * key "suck".
     */
    public boolean suction;
    /**
     * Not saved; the server recomputes it every tick and clients receive it as unit 2. Entities
     * move only while it is true.
     */
    public boolean airAvailable;
    /**
     * Rotation in degrees; each tick adds 30 and the value wraps below 360.
     */
    public float spin;
    /**
     * Holds the spin value from before the current tick's increment.
     */
    public float previousSpin;

    /**
     * The fields default to false, so the two setter calls really flip falloff and air and record
     * units 0 and 2. The dirty value and the watched flag then match the reset state that
     * releaseSync restores.
     */
    public FanBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FAN.get(), pos, state);
        this.hbm$syncSet$FanBlockEntity$falloff(true);
        this.hbm$syncSet$FanBlockEntity$airAvailable(true);
        this.hbm$syncDirty = 3;
        this.hbm$syncWatched = true;
    }

    @Override
    public void setBlockState(BlockState blockState) {
        super.setBlockState(blockState);
        // When the new state is unpowered, previousSpin is set equal to spin, so the two match
        // until the next tick advances spin.
        if (!blockState.getValue(FanBlock.POWERED)) {
            this.previousSpin = this.spin;
        }
    }

    @Override
    public void tickServer() {
        tick();
    }

    @Override
    public void tickClient() {
        tick();
    }

    /**
     * Shared by both sides, so entity motion and blowable scanning run on client and server alike.
     * Particles are client-only and publishing is server-only.
     */
    private void tick() {
        BlockState state = this.getBlockState();
        // Captured before any change, so previousSpin and spin bracket exactly one tick's
        // rotation.
        this.previousSpin = this.spin;
        // Only the server evaluates the environment; clients rely on the synced value of unit 2.
        if (this.level instanceof ServerLevel serverLevel) {
            this.hbm$syncSet$FanBlockEntity$airAvailable(Environment.hasAir(serverLevel, this.worldPosition));
        }

        Direction dir = state.getValue(FanBlock.FACING);
        if (this.airAvailable) {
            int dist = freeReach(this.level, this.worldPosition, dir);
            this.moveEntities(this.level, this.worldPosition, dir, dist);

            // Roughly one client tick in 30 spawns a cloud at the centre of the facing side. Its
            // speed of 0.2 along the facing turns to -0.2 under suction.
            if (this.level.isClientSide() && this.level.getRandom().nextInt(30) == 0) {
                double vel = this.suction ? -0.2D : 0.2D;
                this.level.addParticle(ParticleTypes.CLOUD,
                        this.worldPosition.getX() + 0.5 + dir.getStepX() * 0.5,
                        this.worldPosition.getY() + 0.5 + dir.getStepY() * 0.5,
                        this.worldPosition.getZ() + 0.5 + dir.getStepZ() * 0.5,
                        dir.getStepX() * vel, dir.getStepY() * vel, dir.getStepZ() * vel);
            }
        }
        this.spin += 30.0F;
        // Both angles drop by 360 together so their difference stays 30. Example: spin 330 becomes
        // 360 and then 0, while previousSpin 330 becomes -30.
        if (this.spin >= 360.0F) {
            this.spin -= 360.0F;
            this.previousSpin -= 360.0F;
        }
        // Publishing uses a range of 150, which is passed on to BeSyncTable.refresh.
        if (!this.level.isClientSide()) {
            this.networkPackNT(150);
        }
    }

    /**
     * Returns how many blocks in front of the fan are free, from 0 up to BLOWABLE_RANGE. At step
     * i, a blowable handler gets applyFan with distance i, on the server only, and ends the reach
     * just before it. A full, occluding collision block that is not a signal source also ends the
     * reach. Example: a stone block at step 4 returns 3, and a clear line returns 10. A full block
     * that emits redstone does not stop the air.
     */
    private int freeReach(Level world, BlockPos origin, Direction direction) {
        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
        for (int i = 1; i <= BLOWABLE_RANGE; i++) {
            scratch.set(origin.getX() + direction.getStepX() * i,
                    origin.getY() + direction.getStepY() * i,
                    origin.getZ() + direction.getStepZ() * i);
            BlockState blowState = world.getBlockState(scratch);
            FanInteractionHandler handler = NtmContracts.BLOWABLE.at(world, scratch, blowState);
            if (handler != null) {
                if (!world.isClientSide()) {
                    handler.applyFan(world, scratch, direction, i);
                }
                return i - 1;
            }
            if (blowState.canOcclude() && blowState.isCollisionShapeFullBlock(world, scratch) && !blowState.isSignalSource()) {
                return i - 1;
            }
        }
        return BLOWABLE_RANGE;
    }

    private void moveEntities(Level world, BlockPos origin, Direction direction, int dist) {
        double x = origin.getX() + 0.5D;
        double y = origin.getY() + 0.5D;
        double z = origin.getZ() + 0.5D;
        // The box runs from the fan's centre to dist blocks out and is then grown by 0.5 on every
        // side. Example: facing east with dist 3 from block x=0, it spans x 0 to 4, so it covers
        // the fan block plus three blocks. With dist 0 it covers only the fan block.
        AABB bounds = new AABB(x, y, z, x + direction.getStepX() * dist, y + direction.getStepY() * dist, z + direction.getStepZ() * dist).inflate(0.5D);
        for (Entity entity : world.getEntities((Entity) null, bounds)) {
            double speed = 0.1D;
            if (this.falloff) {
                float distance = (float) Math.sqrt(entity.distanceToSqr(x, y, z));
                // Distance is measured from the fan centre, so speed = 0.15 × (1 − d/20). Example:
                // d=0 gives 0.15, d=10 gives 0.075, and d=20 would give 0.
                speed *= 1.5D * (1.0D - distance / (double) BLOWABLE_RANGE / 2.0D);
            }
            // Negation comes after falloff, so suction pulls with the same distance-scaled
            // strength.
            if (this.suction) speed = -speed;
            entity.setDeltaMovement(entity.getDeltaMovement().add(direction.getStepX() * speed, direction.getStepY() * speed, direction.getStepZ() * speed));
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        // The values go through the sync setters, so a loaded value that differs marks its unit
        // for the next publish. A missing key keeps falloff true and suction false.
        super.loadAdditional(input);
        this.hbm$syncSet$FanBlockEntity$falloff(input.getBooleanOr("falloff", true));
        this.hbm$syncSet$FanBlockEntity$suction(input.getBooleanOr("suck", false));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("falloff", this.falloff);
        output.putBoolean("suck", this.suction);
    }

    // Machine units: 0 falloff, 1 suction, 2 air.
    @Override
    public long syncUnitMask() {
        return 0b111L;
    }

    @Override
    public void writeSyncUnit(int id, ByteBuf out) {
        // Each unit is a single boolean. readSyncUnit must read the same ids in the same form, and
        // any id outside 0 to 2 throws.
        switch (id) {
            case 0 -> out.writeBoolean(this.falloff);
            case 1 -> out.writeBoolean(this.suction);
            case 2 -> out.writeBoolean(this.airAvailable);
            default -> throw new IllegalArgumentException("Unknown fan unit " + id);
        }
    }

    @Override
    public void readSyncUnit(int id, ByteBuf in) {
        // Incoming values also go through the setters, so received changes mark the units and the
        // cached update tag stale.
        switch (id) {
            case 0 -> this.hbm$syncSet$FanBlockEntity$falloff(in.readBoolean());
            case 1 -> this.hbm$syncSet$FanBlockEntity$suction(in.readBoolean());
            case 2 -> this.hbm$syncSet$FanBlockEntity$airAvailable(in.readBoolean());
            default -> throw new IllegalArgumentException("Unknown fan unit " + id);
        }
    }

    /**
     * Does nothing when the value is unchanged. Detail flags 3 set both the publish flag (1) and
     * the stale-update-tag flag (2) and queue unit bit 0.
     */
    public final void hbm$syncSet$FanBlockEntity$falloff(boolean value) {
        if (this.falloff != value) {
            this.falloff = value;
            this.syncUnitsChanged(3, 0b001L);
        }
    }

    public final void hbm$syncSet$FanBlockEntity$suction(boolean value) {
        if (this.suction != value) {
            this.suction = value;
            this.syncUnitsChanged(3, 0b010L);
        }
    }

    public final void hbm$syncSet$FanBlockEntity$airAvailable(boolean value) {
        if (this.airAvailable != value) {
            this.airAvailable = value;
            this.syncUnitsChanged(3, 0b100L);
        }
    }

    /**
     * Bit flags: 1 means unit changes are waiting to be published, 2 means the cached update tag
     * is stale, and 4 is passed to SyncUnitState.publish and cleared together with bit 1.
     */
    private int hbm$syncDirty;
    /**
     * Increases each time a different snapshot object is published. The gate sends only when it
     * differs from hbm$syncSentVersion.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    private boolean hbm$syncBound;
    /**
     * Cleared when no player tracks the position, which makes networkPackNT return at once.
     */
    private boolean hbm$syncWatched;
    /**
     * Set after a BeSyncTable refresh, so the entry is evicted once trackers disappear or the
     * entity is released.
     */
    private boolean hbm$syncedOnce;
    /**
     * The cached update tag and the version it was built for, reused while nothing has changed.
     */
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Pending unit bits to publish; cleared whenever a snapshot is taken.
     */
    private long hbm$syncUnits;
    /**
     * Last applied revision on the receiving side. It is stored negated when the initial tag does
     * not match the unit layout, and staleness checks use its absolute value.
     */
    private long hbm$syncClientUnitRevision;
    private SyncUnitState hbm$syncUnitState;
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    @Override
    public final boolean syncBound() {
        return this.hbm$syncBound;
    }

    @Override
    public final void syncChanged(int changeFlags) {
        this.hbm$syncDirty |= changeFlags;
        // Flag 1 without a unit list marks every unit in the schema's mask as changed.
        if ((changeFlags & 1) != 0 && this instanceof SyncUnitSchema schema) {
            this.hbm$syncUnits |= schema.syncUnitMask();
        }
    }

    @Override
    public final void syncUnitsChanged(int detailFlags, long units) {
        // Unit bits are queued only with the publish flag, and are always masked to the schema.
        // The detail flags are ORed in regardless.
        if ((detailFlags & 1) != 0 && this instanceof SyncUnitSchema schema) {
            this.hbm$syncUnits |= units & schema.syncUnitMask();
        }
        this.hbm$syncDirty |= detailFlags;
    }

    @Override
    public final void markSyncEvent() {
        // Sets all three dirty flags but queues no unit bits.
        this.hbm$syncDirty |= 7;
    }

    @Override
    public final void bindSync(SyncSource owner, int channel) {
        // A block entity is always a root sync source, so any attempt to parent it fails.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void hbm$syncBind() {
        // Idempotent; releaseSync clears the flag after unbinding, so a later bind runs again.
        if (this.hbm$syncBound) return;
        SyncBindings.bindFields(this);
        this.hbm$syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // Cheap checks come first, before the tracker lookup inside hbm$syncGated.
        if (!this.hbm$syncWatched) return;
        // Idle tick: nothing to publish, skip the tracker scan entirely.
        if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion) return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;
        SyncUnitState.Snapshot snap = this.hbm$syncGated(serverLevel);
        // Null means no player tracks the position, or this version was already sent.
        if (snap == null) return;
        this.hbm$syncedOnce = true;
        BeSyncTable.refresh(snap, this, serverLevel, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range,
                (Object) this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        if (!this.hbm$syncWatched) return;
        // Idle tick: nothing to publish, skip the tracker scan entirely.
        if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion) return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;

        SyncUnitState.Snapshot snap = this.hbm$syncGated(serverLevel);
        if (snap == null) return;
        PacketWire.sendSyncTracking(snap, serverLevel, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    @Override
    public final void syncToTracking() {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;
        SyncUnitState.Snapshot snap = this.hbm$syncGated(serverLevel, true);
        if (snap == null) return;
        PacketWire.sendSyncTracking(snap, serverLevel, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    /**
     * Without relaying, new units are published when flag 1 is set or nothing has been published
     * yet; otherwise the last snapshot is returned untouched. When relaying, the captured state's
     * snapshot is used instead. The version rises only when the snapshot object changes. The first
     * publish retains the entity in SyncWire, and releaseSync releases it.
     */
    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        this.hbm$syncBind();
        if (!this.hbm$syncRelays()) {
            if ((this.hbm$syncDirty & 1) != 0 || this.hbm$syncPublishedUnits == null) {
                if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
                this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & 4) != 0);
            } else {
                return this.hbm$syncPublishedUnits;
            }
        }
        this.hbm$syncUnits = 0L;
        this.hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot current = this.hbm$syncUnitState.snapshot();
        if (this.hbm$syncPublishedUnits == current) return current;
        if (this.hbm$syncPublishedUnits == null) SyncWire.retain(this);
        this.hbm$syncPublishedUnits = current;
        this.hbm$syncVersion++;
        return current;
    }

    /**
     * Returns a state only under replay compatibility on a client or a replay server. Null makes
     * readers write straight into the fields.
     */
    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        if (!SyncWire.replayCompat()) return null;
        Level level = this.getLevel();
        if (level == null || !(level.isClientSide() || level.getServer() instanceof WireReplayServer)) return null;
        if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
        return this.hbm$syncUnitState;
    }

    private boolean hbm$syncRelays() {
        // True only on a server whose unit state holds captured data; that state is then published
        // as it is, not rebuilt from pending bits.
        return SyncWire.replayCompat() && this.hbm$syncUnitState != null && this.hbm$syncUnitState.captured() && !this.getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel serverLevel) {
        return this.hbm$syncGated(serverLevel, false);
    }

    /**
     * When no one tracks the position, watching stops and any BeSyncTable entry is evicted.
     * Otherwise the snapshot is built, which may raise the version, before the sent-version check
     * suppresses a repeat unless force is set.
     */
    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel serverLevel, boolean force) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        if (!PacketWire.hasPlayersTracking(serverLevel, this.getBlockPos())) {
            this.syncWatching(false);
            if (this.hbm$syncedOnce) {
                this.hbm$syncedOnce = false;
                BeSyncTable.evict(serverLevel, this.getBlockPos(), this);
            }
            return null;
        }
        SyncUnitState.Snapshot snap = this.hbm$syncUnitSnapshot(schema);
        if (!force && this.hbm$syncSentVersion == this.hbm$syncVersion) return null;
        this.hbm$syncSentVersion = this.hbm$syncVersion;
        return snap;
    }

    private void hbm$syncRemove() {
        this.releaseSync();
        this.syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if ((Object) this instanceof BlobSynced blobSynced) {
            blobSynced.syncBlob().release();
        }
        this.hbm$syncClientUnitRevision = 0L;
        if (this.getLevel() instanceof ServerLevel serverLevel) {
            PacketWire.dropSyncPosition(serverLevel, this.getBlockPos(), this);
        }
        if (this.getLevel() instanceof ServerLevel serverLevel) {
            this.hbm$syncedOnce = false;
            BeSyncTable.evict(serverLevel, this.getBlockPos(), this);
        }
        // Releases only if hbm$syncUnitSnapshot retained, keeping the retain and release calls
        // paired.
        if (this.hbm$syncPublishedUnits != null) {
            this.hbm$syncPublishedUnits = null;
            SyncWire.release(this);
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
    public final void syncWatching(boolean watching) {
        this.hbm$syncWatched = watching;
        if ((Object) this instanceof BlobSynced blobSynced) {
            blobSynced.syncBlob().watching(watching);
        }
    }

    /**
     * The "hbmSync" layout is a VarLong revision, the unit body, then the initial extras, and all
     * bytes must be consumed. On a replay server the captured units take a fresh revision from
     * SyncWire rather than the recorded one.
     */
    private void hbm$syncLoad(ValueInput input) {
        Optional<ByteBuffer> bytes = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (bytes.isPresent()) {
            ByteBuf buf = Unpooled.wrappedBuffer(bytes.get());
            // The wrapped buffer is released in finally, even when decoding throws.
            try {
                long revision = VarLong.read(buf);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState capture = this.hbm$syncCapture(schema);
                if (capture == null) {
                    SyncUnitFrame.readUnits(schema, buf, true);
                } else {
                    SyncUnitFrame.readUnits(schema, buf, true, capture,
                            this.level.isClientSide() ? revision : SyncWire.nextRevision());
                }
                schema.readInitialExtras(buf);
                if (capture == null || this.level.isClientSide()) {
                    schema.afterInitialSyncUnits();
                } else {
                    schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                }
                if (buf.isReadable()) {
                    throw new DecoderException("Trailing machine sync unit data");
                }
                // The sign records whether the initial tag matched the unit layout. Example:
                // revision 5 is stored as -5 when it does not match.
                this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally {
                buf.release();
            }
            if (this.level != null && this.level.isClientSide()) {
                // Clients expect three recovery parts from blob carriers and one from other
                // classes.
                int expected = (Object) this instanceof BlobSynced ? 3 : 1;
                ClientSyncRecovery.received(this.getBlockPos(), expected);
            }
        }
    }

    // Replay servers restore recorded unit frames and blobs directly; returns false when nothing was recorded.
    private boolean hbm$syncRecorded(ValueInput input) {
        // Only a replay server restores recorded data; elsewhere the normal load runs.
        if (!(this.getLevel() instanceof ServerLevel serverLevel) ||
                !(serverLevel.getServer() instanceof WireReplayServer replay)) return false;

        Optional<ByteBuffer> frameBytes = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blobBytes = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (frameBytes.isEmpty() && blobBytes.isEmpty()) return false;

        if (frameBytes.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) {
                throw new DecoderException("Recorded unit state without a schema");
            }
            // Seeds a first full publish so the recorded frame has a snapshot to build on.
            if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
            if (this.hbm$syncUnitState.snapshot() == null) this.hbm$syncUnitState.publish(schema.syncUnitMask());
            ByteBuf buf = Unpooled.wrappedBuffer(frameBytes.get());
            try {
                // The first byte tells whether the frame is an initial one.
                boolean initial = buf.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, buf, initial, this.hbm$syncUnitState,
                        SyncWire.nextRevision());
                if (buf.isReadable()) {
                    throw new DecoderException("Trailing machine sync unit data");
                }
                // A relay that asks for it is queued for resending once the replay catches up, but
                // only when the replay skips viewer ticks.
                if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) {
                    replay.resendWhenCaughtUp(this);
                }
            } finally {
                buf.release();
            }
        }
        if (blobBytes.isPresent()) {
            if (!((Object) this instanceof BlobSynced blobSynced)) {
                throw new DecoderException("Recorded blob without a carrier");
            }
            ByteBuf buf = Unpooled.wrappedBuffer(blobBytes.get());
            try {
                blobSynced.syncBlob().ingest(buf);
            } finally {
                buf.release();
            }
            blobSynced.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // Restored recorded data replaces the vanilla load and the unit load entirely.
        if (SyncWire.replayCompat() && this.hbm$syncRecorded(input)) return;
        super.loadWithComponents(input);
        this.hbm$syncLoad(input);
    }

    @Override
    public void loadCustomOnly(ValueInput input) {
        // Unlike loadWithComponents, this never takes the recorded replay path.
        super.loadCustomOnly(input);
        this.hbm$syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf payload) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        // Stale frames are swallowed whole.
        if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) return true;
        // A negative stored revision fails any delta whose base is the positive value, so only a
        // full frame can follow.
        if (base != 0L && base != this.hbm$syncClientUnitRevision) return false;
        SyncUnitState capture = this.hbm$syncCapture(schema);
        if (capture == null) {
            if (base == 0L) SyncUnitFrame.readInitial(schema, payload);
            else SyncUnitFrame.read(schema, payload);
        } else if (base == 0L) {
            SyncUnitFrame.readUnits(schema, payload, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else {
            schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, payload, false, capture, revision));
        }
        if (payload.isReadable()) {
            throw new DecoderException("Trailing machine sync unit data");
        }
        this.hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // Layouts whose initial tag matches the units are sent as the block entity data packet.
        if ((SyncWire.initialLayout(this.getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
            // endInitial runs in finally, so the tracker index leaves its initial mode even if
            // sending throws.
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally {
                ChunkTrackerIndex.endInitial();
            }
            return;
        }
        SyncUnitState.Snapshot snap = this.hbm$syncUnitSnapshot(schema);
        int typeId = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
        long base = snap.base(0L);
        long units = snap.selectedUnits(base);
        PacketWire.sendTo(snap.retainFrame(this.getBlockPos().asLong(), typeId, base, units), player);
        ChunkTrackerIndex.snapshotSent(player, this, snap.revision());
        if ((Object) this instanceof BlobSynced blobSynced) {
            blobSynced.syncBlob().sendFull(player);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        if (this instanceof SyncUnitSchema) {
            if (SyncWire.replayCompat() && this.getLevel() != null && this.getLevel().isClientSide()) {
                // Client side under replay: re-encode the last received snapshot.
                CompoundTag tag = super.getUpdateTag(lookup);
                SyncUnitState state = this.hbm$syncUnitState;
                SyncUnitState.Snapshot snap = state == null ? null : state.snapshot();
                if (snap == null) return tag;
                io.netty.buffer.ByteBuf scratch = SyncWire.SCRATCH.get();
                scratch.clear();
                net.minecraft.network.VarLong.write(scratch, snap.revision());
                snap.writeBody(((SyncUnitSchema) this).syncUnitMask(), scratch);
                ((SyncUnitSchema) this).writeInitialExtras(scratch);
                // The bytes are copied out because the scratch buffer is cleared at the start of
                // every use.
                byte[] bytes = new byte[scratch.readableBytes()];
                scratch.getBytes(scratch.readerIndex(), bytes);
                tag.putByteArray("hbmSync", bytes);
                return tag;
            }
            return this.hbm$syncUnitUpdateTag(lookup, (SyncUnitSchema) this);
        }
        return super.getUpdateTag(lookup);
    }

    /**
     * Layout bit 1 or relaying writes the snapshot body; otherwise the schema's own initial frame
     * is written. The cached tag is reused when the version is unchanged and either replay units
     * apply without layout bit 2, or flag 2 is clear and nothing is relayed. Both paths register
     * the snapshot with ChunkTrackerIndex.
     */
    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider lookup, SyncUnitSchema schema) {
        this.hbm$syncBind();
        SyncUnitState.Snapshot snap = this.hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(this.getClass());
        boolean clientReplayUnits = (layout & 1) != 0 || this.hbm$syncRelays();

        // Reuse the cached tag while the version is unchanged.
        if (this.hbm$syncInitial != null && this.hbm$syncInitialVersion == this.hbm$syncVersion
                && (clientReplayUnits && (layout & 2) == 0 || (this.hbm$syncDirty & 2) == 0 && !this.hbm$syncRelays())) {
            this.hbm$syncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, snap, schema.initialMatchesSyncUnits());
            return this.hbm$syncInitial;
        }

        io.netty.buffer.ByteBuf buf = SyncWire.SCRATCH.get();
        buf.clear();
        VarLong.write(buf, snap.revision());
        if (clientReplayUnits) snap.writeBody(schema.syncUnitMask(), buf);
        else SyncUnitFrame.writeInitial(schema, buf);
        schema.writeInitialExtras(buf);
        byte[] payload = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), payload);

        CompoundTag tag = super.getUpdateTag(lookup);
        tag.putByteArray("hbmSync", payload);
        this.hbm$syncDirty &= ~2;
        this.hbm$syncInitialVersion = this.hbm$syncVersion;
        ChunkTrackerIndex.initialSnapshot(this, snap, schema.initialMatchesSyncUnits());
        this.hbm$syncInitial = tag;
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Synced classes send their updates through the tracking path instead of a vanilla packet.
        if (this instanceof SyncUnitSchema) {
            this.syncToTracking();
            return null;
        }
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Runs after vanilla removal. releaseSync sets watched to true, and syncWatching(false)
        // turns it off again.
        this.hbm$syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Restores watching, which hbm$syncRemove turned off, so publishing resumes.
        this.syncWatching(true);
    }

}
