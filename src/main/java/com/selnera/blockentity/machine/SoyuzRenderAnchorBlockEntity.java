/*
 * Keeps a copy of a Soyuz rocket's eight pose values, skin, status and light levels on a launchpad
 * anchor cell, so the rocket can still be drawn while the launchpad core's block entity is not
 * loaded. On the server the values arrive through copyFrom from the controller, or once after
 * loading from SoyuzRenderSavedData in tickServer; any change marks the entity unsaved and asks
 * for a sync to tracking players. Clients receive everything as the single sync unit 0 in
 * readSyncUnit, ease displayedPose toward targetPose each client tick, and elect one anchor to
 * render. The remaining members carry the Synced contract: dirty-mask bits, a published unit
 * snapshot with a version counter, cached initial chunk tags, replay capture, and release on
 * removal.
 */
package com.selnera.blockentity.machine;

import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.machine.LaunchpadSoyuzAnchorCellBlock;
import com.selnera.blocks.machine.LaunchpadSoyuzBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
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
import com.selnera.saveddata.SoyuzRenderSavedData;
import com.selnera.util.ChunkUtil;
import com.selnera.util.SyncInterpolation;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/** Mirror of the Soyuz pose and appearance, rendered when the launchpad core is not loaded. */
public final class SoyuzRenderAnchorBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, SyncUnitSchema,
        SoyuzRenderSource {
    /**
     * Fixes the length of the three pose arrays and of POSE_KEYS, and the float count in the sync
     * unit: 8 floats of 4 bytes, plus a 4-byte skin and 3 single bytes, give 39 bytes per unit.
     */
    private static final int POSE_COUNT = 8;
    /**
     * Indexed in step with the pose arrays, so key "p3" holds targetPose[3] in saved data.
     */
    private static final String[] POSE_KEYS = {"p0", "p1", "p2", "p3", "p4", "p5", "p6", "p7"};
    /**
     * Cached once so decodeStatus can map a stored or received ordinal back to a status without
     * building a new array each call.
     */
    private static final LaunchpadSoyuzBlockEntity.SoyuzStatus[] STATUSES = LaunchpadSoyuzBlockEntity.SoyuzStatus.values();

    /**
     * Server side this holds the copied pose; client side it holds the last received pose that
     * displayedPose eases toward. It is written only through the sync array setter, so every
     * change marks unit 1 dirty.
     */
    private final float[] targetPose = new float[POSE_COUNT];
    private int skin;
    private LaunchpadSoyuzBlockEntity.SoyuzStatus status;
    /**
     * Both light values go over the wire as one byte each and are read back unsigned, so only
     * values from 0 to 255 survive a sync.
     */
    private int blockLight;
    private int skyLight;
    /**
     * Together with displayedPose this forms the client interpolation pair: tickClient shifts
     * displayedPose into previousPose, and renderPosition blends the two by partial tick.
     */
    private final float[] previousPose = new float[POSE_COUNT];
    private final float[] displayedPose = new float[POSE_COUNT];
    private final SyncInterpolation easing = new SyncInterpolation();
    /**
     * Reused by electSource on every client tick, so the loop over earlier segments allocates no
     * positions.
     */
    private final BlockPos.MutableBlockPos electionPosition = new BlockPos.MutableBlockPos();
    /**
     * Holds the state renderCorePos last resolved; a different state object triggers a recompute
     * of corePosition.
     */
    private BlockState coreState;
    private BlockPos corePosition = BlockPos.ZERO;
    /**
     * Cleared by loadAdditional and set by finishReconciliation, so the saved-data lookup in
     * tickServer runs only until one reconciliation succeeds.
     */
    private boolean reconciled;
    /**
     * Starts true and is replaced on the first client tick by the result of electSource.
     */
    private boolean selected = true;
    /**
     * Bit 1 means units are pending publication, bit 2 means the cached initial tag is stale, and
     * bit 4 is the event flag passed to publish; markSyncEvent sets all three.
     */
    private int hbm$syncDirty;
    /**
     * Bumped only when hbm$syncUnitSnapshot yields a new snapshot object; hbm$syncSentVersion
     * equal to it means the current snapshot has already gone out.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    private boolean hbm$syncBound;
    private boolean hbm$syncWatched;
    private boolean hbm$syncedOnce;
    /**
     * Cached tag from hbm$syncUnitUpdateTag, valid while hbm$syncInitialVersion equals
     * hbm$syncVersion.
     */
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Unit bits collected by syncChanged and syncUnitsChanged, limited to syncUnitMask, and
     * cleared once published.
     */
    private long hbm$syncUnits;
    /**
     * Revision of the last applied unit data. A negative value marks an initial snapshot that
     * differs from the unit layout; applyUnitSync compares against its absolute value.
     */
    private long hbm$syncClientUnitRevision;
    private SyncUnitState hbm$syncUnitState;
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    static {
        // Registers targetPose and status with SyncBindings under dirty mask 3 and unit bit 1;
        // hbm$syncBind binds them for each instance on first publication.
        SyncBindings.field(SoyuzRenderAnchorBlockEntity.class, "targetPose", 3, 1L);
        SyncBindings.field(SoyuzRenderAnchorBlockEntity.class, "status", 3, 1L);
    }

    public SoyuzRenderAnchorBlockEntity(BlockPos position, BlockState state) {
        super(ModBlockEntities.LAUNCHPAD_SOYUZ_ANCHOR.get(), position, state);
        // Sets the defaults through the setters so the unit is marked pending, then forces both
        // dirty bits and watching on, so the first publication is not skipped.
        hbm$syncSet$SoyuzRenderAnchorBlockEntity$skin(-1);
        hbm$syncSet$SoyuzRenderAnchorBlockEntity$status(LaunchpadSoyuzBlockEntity.SoyuzStatus.ABSENT);
        hbm$syncDirty = 3;
        hbm$syncWatched = true;
    }

    /**
     * Snaps the pose with no easing and sets reconciled, so tickServer will not later overwrite
     * the controller's values with saved data. The light levels come from the caller, not the
     * controller.
     */
    public void copyFrom(LaunchpadSoyuzBlockEntity controller, int blockLight, int skyLight) {
        boolean changed = false;
        for (int index = 0; index < POSE_COUNT; index++)
            changed |= replacePose(index, controller.positions[index], true);
        changed |= replaceAppearance(controller.renderSkin(), controller.renderStatus(), blockLight, skyLight);
        finishReconciliation(changed);
    }

    @Override
    public void tickServer() {
        // Until reconciliation succeeds, a missing saved-data instance or a missing snapshot for
        // this core just returns, and the lookup is retried on the next tick.
        if (reconciled) return;

        SoyuzRenderSavedData savedPoses = SoyuzRenderSavedData.getExisting((ServerLevel) level);
        if (savedPoses == null) return;
        // Snapshots are keyed by the core's packed position, so every anchor cell of one launchpad
        // reads the same entry.
        SoyuzRenderSavedData.Snapshot snapshot = savedPoses.snapshot(renderCorePos().asLong());
        if (snapshot == null) return;

        boolean changed = false;
        for (int index = 0; index < POSE_COUNT; index++)
            changed |= replacePose(index, snapshot.positions().get(index), true);
        changed |= replaceAppearance(snapshot.skin(), decodeStatus(snapshot.status()),
                snapshot.blockLight(), snapshot.skyLight());
        finishReconciliation(changed);
    }

    /**
     * Sets reconciled even when nothing differed, but saves and syncs only on a real change, so an
     * unchanged reload sends no packet.
     */
    private void finishReconciliation(boolean changed) {
        reconciled = true;
        if (changed) {
            setChanged();
            networkPackNTTracking();
        }
    }

    /**
     * Compares bit patterns rather than using ==, so NaN matches NaN and 0.0 and -0.0 count as
     * different. With immediate true, previousPose and displayedPose also jump to the value, so no
     * easing runs from the old pose.
     */
    private boolean replacePose(int index, float value, boolean immediate) {
        if (Float.floatToIntBits(targetPose[index]) == Float.floatToIntBits(value)) return false;
        hbm$syncArraySet$SoyuzRenderAnchorBlockEntity$targetPose(targetPose, index, value);
        if (immediate) previousPose[index] = displayedPose[index] = value;
        return true;
    }

    /**
     * Each differing field goes through its sync setter, which marks the unit dirty; returns
     * whether any of the four fields changed.
     */
    private boolean replaceAppearance(
            int nextSkin, LaunchpadSoyuzBlockEntity.SoyuzStatus nextStatus, int nextBlockLight, int nextSkyLight) {
        boolean changed = false;
        if (skin != nextSkin) {
            hbm$syncSet$SoyuzRenderAnchorBlockEntity$skin(nextSkin);
            changed = true;
        }
        if (status != nextStatus) {
            hbm$syncSet$SoyuzRenderAnchorBlockEntity$status(nextStatus);
            changed = true;
        }
        if (blockLight != nextBlockLight) {
            hbm$syncSet$SoyuzRenderAnchorBlockEntity$blockLight(nextBlockLight);
            changed = true;
        }
        if (skyLight != nextSkyLight) {
            hbm$syncSet$SoyuzRenderAnchorBlockEntity$skyLight(nextSkyLight);
            changed = true;
        }
        return changed;
    }

    @Override
    public void tickClient() {
        // Saves this tick's displayed value as the previous one before stepping toward the target,
        // so renderPosition blends the last two ticks.
        for (int index = 0; index < POSE_COUNT; index++) {
            previousPose[index] = displayedPose[index];
            displayedPose[index] = easing.toward(displayedPose[index], targetPose[index]);
        }
        // Advanced once per tick after all eight values are stepped, so every index uses the same
        // easing state.
        easing.tick();
        selected = electSource();
    }

    /** Only the first loaded anchor renders, and only while the launchpad core itself is not loaded. */
    private boolean electSource() {
        BlockPos core = renderCorePos();
        // If the core's own block entity is loaded it draws the rocket, so no anchor is selected.
        if (loadedEntity(core) instanceof LaunchpadSoyuzBlockEntity) return false;

        BlockState state = getBlockState();
        int segment = state.getValue(LaunchpadSoyuzAnchorCellBlock.SEGMENT);
        Direction facing = state.getValue(MultiblockCoreBlock.FACING);
        // Checks only segments below this one: segment 3 tests segments 1 and 2, and segment 1
        // tests none, so it wins whenever the core is absent.
        for (int earlier = 1; earlier < segment; earlier++) {
            int x = core.getX() + LaunchpadSoyuzBlock.anchorX(earlier, facing);
            int z = core.getZ() + LaunchpadSoyuzBlock.anchorZ(earlier, facing);
            // Earlier anchors sit at the core's height, offset by the per-segment x and z the
            // launchpad block computes for this facing.
            electionPosition.set(x, core.getY(), z);
            if (loadedEntity(electionPosition) instanceof SoyuzRenderAnchorBlockEntity) return false;
        }
        return true;
    }

    /**
     * Passes false for loading, so only a chunk already loaded to FULL is returned and nothing is
     * loaded. A shift by 4 gives chunk coordinates; x = -1 maps to chunk -1. Any other chunk gives
     * null.
     */
    private @Nullable BlockEntity loadedEntity(BlockPos position) {
        ChunkAccess chunk = level.getChunk(
                position.getX() >> 4, position.getZ() >> 4, ChunkStatus.FULL, false);
        return chunk instanceof LevelChunk loadedChunk
                ? loadedChunk.getBlockEntity(position) : null;
    }

    /**
     * Compares by reference, so the core position is recomputed only when the block state object
     * changes.
     */
    @Override public BlockPos renderCorePos() {
        BlockState state = getBlockState();
        if (coreState != state) {
            corePosition = LaunchpadSoyuzAnchorCellBlock.core(getBlockPos(), state);
            coreState = state;
        }
        return corePosition;
    }

    @Override public float renderPosition(int index, float partialTick) {
        // Linear blend: with previous 2, displayed 4 and partialTick 0.25 the result is 2 + 2 ×
        // 0.25 = 2.5.
        return previousPose[index] + (displayedPose[index] - previousPose[index]) * partialTick;
    }

    @Override public int renderSkin() { return skin; }
    @Override public LaunchpadSoyuzBlockEntity.SoyuzStatus renderStatus() { return status; }
    @Override public boolean renderSelected() { return selected; }
    public int blockLight() { return blockLight; }
    public int skyLight() { return skyLight; }

    /**
     * Declares one unit, bit 1, which is unit index 0 in writeSyncUnit and readSyncUnit.
     */
    @Override public long syncUnitMask() { return 1L; }

    /**
     * Layout: eight floats, skin as an int, then status ordinal, block light and sky light as one
     * byte each; readSyncUnit must read the same order.
     */
    @Override public void writeSyncUnit(int unit, ByteBuf output) {
        requirePoseUnit(unit);
        for (float value : targetPose) output.writeFloat(value);
        output.writeInt(skin);
        output.writeByte(status.ordinal());
        output.writeByte(blockLight);
        output.writeByte(skyLight);
    }

    /**
     * Pose values are applied without snapping, so the client eases toward them; easing restarts
     * only when at least one pose value changed, not for appearance-only updates.
     */
    @Override public void readSyncUnit(int unit, ByteBuf input) {
        requirePoseUnit(unit);
        boolean poseChanged = false;
        for (int index = 0; index < POSE_COUNT; index++)
            poseChanged |= replacePose(index, input.readFloat(), false);
        replaceAppearance(input.readInt(), decodeStatus(input.readUnsignedByte()),
                input.readUnsignedByte(), input.readUnsignedByte());
        if (poseChanged) easing.restart(2);
    }

    /**
     * Only unit 0 exists; any other index throws rather than reading a wrong layout.
     */
    private static void requirePoseUnit(int unit) {
        if (unit != 0) throw new IllegalArgumentException("Unknown Soyuz pose unit: " + unit);
    }

    /**
     * Shared by the NBT, saved-data and wire paths; an ordinal outside the enum throws instead of
     * picking a status.
     */
    private static LaunchpadSoyuzBlockEntity.SoyuzStatus decodeStatus(int ordinal) {
        if (ordinal < 0 || ordinal >= STATUSES.length)
            throw new IllegalArgumentException("Invalid Soyuz status: " + ordinal);
        return STATUSES[ordinal];
    }

    /**
     * Stores the target pose, not the eased one, so a reload shows the rocket at its final pose.
     */
    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        for (int index = 0; index < POSE_COUNT; index++)
            output.putFloat(POSE_KEYS[index], targetPose[index]);
        output.putInt("skin", skin);
        output.putInt("status", status.ordinal());
        output.putInt("block_light", blockLight);
        output.putInt("sky_light", skyLight);
    }

    /**
     * Missing keys fall back to pose 0, skin -1, status ordinal 0 and zero light. Snapping both
     * client arrays and restarting the easing with 0 avoids a glide from stale values. Clearing
     * reconciled makes the next server tick check saved data again.
     */
    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        for (int index = 0; index < POSE_COUNT; index++) {
            float value = input.getFloatOr(POSE_KEYS[index], 0.0F);
            hbm$syncArraySet$SoyuzRenderAnchorBlockEntity$targetPose(targetPose, index, value);
            previousPose[index] = displayedPose[index] = value;
        }
        hbm$syncSet$SoyuzRenderAnchorBlockEntity$skin(input.getIntOr("skin", -1));
        hbm$syncSet$SoyuzRenderAnchorBlockEntity$status(decodeStatus(input.getIntOr("status", 0)));
        hbm$syncSet$SoyuzRenderAnchorBlockEntity$blockLight(input.getIntOr("block_light", 0));
        hbm$syncSet$SoyuzRenderAnchorBlockEntity$skyLight(input.getIntOr("sky_light", 0));
        easing.restart(0);
        reconciled = false;
    }

    public final float hbm$syncArraySet$SoyuzRenderAnchorBlockEntity$targetPose(float[] array, int index, float next) {
        // Compares raw bits so any new bit pattern, NaN payloads included, counts as a change;
        // only writes into targetPose itself report the index to syncArrayChanged.
        if (Float.floatToRawIntBits(array[index]) != Float.floatToRawIntBits(next)) {
            array[index] = next;
            if (array == targetPose) syncArrayChanged(array, index, 3, 1L);
        }
        return next;
    }

    public final void hbm$syncSet$SoyuzRenderAnchorBlockEntity$skin(int next) {
        if (skin != next) {
            skin = next;
            syncUnitsChanged(3, 1L);
        }
    }

    public final void hbm$syncSet$SoyuzRenderAnchorBlockEntity$status(LaunchpadSoyuzBlockEntity.SoyuzStatus next) {
        // Status is a bound sync field, so while bindings are active the old value is unbound
        // before the swap and the new one bound after it.
        if (status != next) {
            boolean bound = syncBound();
            if (bound) SyncBindings.unbind(this, status);
            status = next;
            if (bound) bindSyncValue(next, 3, 1L);
            syncUnitsChanged(3, 1L);
        }
    }

    public final void hbm$syncSet$SoyuzRenderAnchorBlockEntity$blockLight(int next) {
        if (blockLight != next) {
            blockLight = next;
            syncUnitsChanged(3, 1L);
        }
    }

    public final void hbm$syncSet$SoyuzRenderAnchorBlockEntity$skyLight(int next) {
        if (skyLight != next) {
            skyLight = next;
            syncUnitsChanged(3, 1L);
        }
    }

    @Override public final boolean syncBound() { return hbm$syncBound; }

    /**
     * When mask bit 1 is set, every unit in the schema is marked pending, not just a chosen
     * subset.
     */
    @Override public final void syncChanged(int mask) {
        hbm$syncDirty |= mask;
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            hbm$syncUnits |= schema.syncUnitMask();
        }
    }

    @Override public final void syncUnitsChanged(int mask, long units) {
        // Units are masked with syncUnitMask, so bits outside the schema are dropped.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            hbm$syncUnits |= units & schema.syncUnitMask();
        }
        hbm$syncDirty |= mask;
    }

    @Override public final void markSyncEvent() { hbm$syncDirty |= 7; }

    /**
     * A block entity is always the root of a sync tree, so both child hooks throw.
     */
    @Override public final void bindSync(SyncSource owner, int mask) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    /**
     * Binds the registered fields at most once until releaseSync unbinds them.
     */
    private void hbm$syncBind() {
        if (hbm$syncBound) return;
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }

    @Override public void networkPackNT(int range) {
        // Skips work when not watched, or when bit 1 is clear and the current version has already
        // been sent.
        if (!hbm$syncWatched || ((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion)) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server);
        if (publication == null) return;
        hbm$syncedOnce = true;
        // Marked as synced once, so hbm$syncGated knows to evict the table entry when the last
        // tracking player leaves.
        BeSyncTable.refresh(publication, this, server, getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), range,
                (Object) this instanceof SyncAudience audience ? audience : null);
    }

    @Override public void networkPackNTTracking() {
        if (!hbm$syncWatched || ((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion)) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    /**
     * Has no dirty check and passes includePublished, so the current snapshot is re-sent even when
     * this version went out already.
     */
    @Override public final void syncToTracking() {
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server, true);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    /**
     * Marks the owning chunk unsaved through ChunkUtil.
     */
    @Override public void markChanged() { ChunkUtil.markUnsaved(this); }

    /** Publishes pending units unless relaying a captured replay state, and bumps the version on a new snapshot. */
    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        if (!hbm$syncRelays()) {
            // With bit 1 clear, the existing snapshot is reused and nothing is published.
            if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
        }
        hbm$syncUnits = 0L;
        // Clears bits 1 and 4 but keeps bit 2, so the initial tag is still rebuilt later.
        hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
        // Identity check: an unchanged snapshot object leaves the version alone, so gated senders
        // treat it as already sent.
        if (hbm$syncPublishedUnits == current) return current;
        // Retained once on the first publication; releaseSync performs the matching release.
        if (hbm$syncPublishedUnits == null) SyncWire.retain(this);
        hbm$syncPublishedUnits = current;
        hbm$syncVersion++;
        return current;
    }

    /**
     * Capture applies only in replay-compatible mode, and only on a client level or under a replay
     * server; elsewhere it returns null and units are read directly.
     */
    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        if (!SyncWire.replayCompat()) return null;
        Level level = getLevel();
        if (level != null && (level.isClientSide() || level.getServer() instanceof WireReplayServer)) {
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            return hbm$syncUnitState;
        }
        return null;
    }

    /**
     * Relaying happens only server side when the unit state holds captured data;
     * hbm$syncUnitSnapshot then skips publishing its own units.
     */
    private boolean hbm$syncRelays() {
        return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured()
                && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
        return hbm$syncGated(server, false);
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean includePublished) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        // With no tracking players the entity stops watching and, if it synced before, evicts its
        // table entry once; later calls return null until players track it again.
        if (!PacketWire.hasPlayersTracking(server, getBlockPos())) {
            syncWatching(false);
            if (hbm$syncedOnce) {
                hbm$syncedOnce = false;
                BeSyncTable.evict(server, getBlockPos(), this);
            }
            return null;
        }
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        // Without includePublished, a snapshot whose version was already sent returns null so no
        // duplicate goes out.
        if (!includePublished && hbm$syncSentVersion == hbm$syncVersion) return null;
        hbm$syncSentVersion = hbm$syncVersion;
        return publication;
    }

    private void hbm$syncRemove() {
        releaseSync();
        syncWatching(false);
    }

    /**
     * Returns the entity to its constructed sync state: dirty bits 3, watching on, no snapshot, no
     * cached tag and no bound fields.
     */
    @Override public final void releaseSync() {
        if ((Object) this instanceof BlobSynced source) source.syncBlob().release();
        hbm$syncClientUnitRevision = 0L;
        if (getLevel() instanceof ServerLevel server) {
            PacketWire.dropSyncPosition(server, getBlockPos(), this);
        }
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
        hbm$syncUnits = 0L;
        hbm$syncInitial = null;
        // Both dirty bits are set so the next publication and initial tag start fresh.
        hbm$syncDirty = 3;
        hbm$syncWatched = true;
        if (hbm$syncBound) {
            SyncBindings.unbindFields(this);
            hbm$syncBound = false;
        }
    }

    @Override public final void syncWatching(boolean watched) {
        hbm$syncWatched = watched;
        if ((Object) this instanceof BlobSynced source) source.syncBlob().watching(watched);
    }

    private void hbm$syncLoad(ValueInput input) {
        // The "hbmSync" bytes hold a VarLong revision, then the unit body, then the schema's
        // initial extras; hbm$syncUnitUpdateTag and hbm$syncReceivedTag write this same layout.
        Optional<ByteBuffer> stored = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (stored.isEmpty()) return;
        ByteBuf bytes = Unpooled.wrappedBuffer(stored.get());
        try {
            long revision = VarLong.read(bytes);
            SyncUnitSchema schema = this;
            SyncUnitState capture = hbm$syncCapture(schema);
            if (capture == null) {
                SyncUnitFrame.readUnits(schema, bytes, true);
            } else {
                SyncUnitFrame.readUnits(schema, bytes, true, capture,
                        level.isClientSide() ? revision : SyncWire.nextRevision());
            }
            schema.readInitialExtras(bytes);
            if (capture != null && !level.isClientSide()) {
                schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
            } else {
                schema.afterInitialSyncUnits();
            }
            // Leftover bytes mean the writer and reader layouts differ, so this throws rather than
            // keeping a partial state.
            if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
            // A negative revision marks an initial snapshot that differs from the unit layout.
            hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
        } finally {
            bytes.release();
        }
        if (level != null && level.isClientSide()) {
            // A blob-carrying entity expects three parts; this one reports one unless it is
            // BlobSynced.
            int parts = (Object) this instanceof BlobSynced ? 3 : 1;
            ClientSyncRecovery.received(getBlockPos(), parts);
        }
    }

    /**
     * Used only on a replay server: a frame holds a boolean full flag followed by units, and a
     * blob goes to the blob carrier. Returning true tells loadWithComponents to skip the normal
     * load.
     */
    private boolean hbm$syncRecorded(ValueInput input) {
        if (!(getLevel() instanceof ServerLevel server && server.getServer() instanceof WireReplayServer replay)) {
            return false;
        }
        Optional<ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (frame.isEmpty() && blob.isEmpty()) return false;
        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) {
                throw new DecoderException("Recorded unit state without a schema");
            }
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            // Publishes an empty base snapshot first, so the recorded frame has a state to apply
            // onto.
            if (hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(schema.syncUnitMask());
            ByteBuf bytes = Unpooled.wrappedBuffer(frame.get());
            try {
                boolean full = bytes.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, bytes, full, hbm$syncUnitState,
                        SyncWire.nextRevision());
                if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
                // If the relayed units ask for it and the replay skips viewer ticks, the entity is
                // queued to resend once the replay catches up.
                if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) {
                    replay.resendWhenCaughtUp(this);
                }
            } finally {
                bytes.release();
            }
        }
        if (blob.isPresent()) {
            if (!((Object) this instanceof BlobSynced source)) {
                throw new DecoderException("Recorded blob without a carrier");
            }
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

    @Override public void loadWithComponents(ValueInput input) {
        // Recorded replay data replaces the normal component load entirely.
        if (SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
        super.loadWithComponents(input);
        hbm$syncLoad(input);
    }

    @Override public void loadCustomOnly(ValueInput input) {
        super.loadCustomOnly(input);
        hbm$syncLoad(input);
    }

    /**
     * Revisions at or below the stored one are ignored and return true. A non-zero base must equal
     * the stored revision: stored 5 and base 5 with revision 7 is applied, but base 6 returns
     * false. Base 0 means a full initial snapshot.
     */
    @Override public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        if (revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
        if (base != 0L && base != hbm$syncClientUnitRevision) return false;
        SyncUnitState capture = hbm$syncCapture(schema);
        if (capture == null) {
            if (base == 0L) {
                SyncUnitFrame.readInitial(schema, body);
            } else {
                SyncUnitFrame.read(schema, body);
            }
        } else if (base == 0L) {
            SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else {
            schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        }
        if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");
        hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // When initial-layout bit 2 is set and the initial tag matches the unit layout, the
        // standard block entity data packet is sent, bracketed by beginInitial and endInitial.
        if ((SyncWire.initialLayout(getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally {
                ChunkTrackerIndex.endInitial();
            }
            return;
        }
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
        // Otherwise a unit frame is built from base 0, its revision is recorded for the player,
        // and any blob is sent in full afterwards.
        long base = publication.base(0L);
        long units = publication.selectedUnits(base);
        PacketWire.sendTo(publication.retainFrame(getBlockPos().asLong(), type, base, units), player);
        ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
        if ((Object) this instanceof BlobSynced source) source.syncBlob().sendFull(player);
    }

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (this instanceof SyncUnitSchema schema) {
            // A replay-compatible client returns the state it received rather than building a new
            // publication.
            if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
                return hbm$syncReceivedTag(registries, schema);
            }
            return hbm$syncUnitUpdateTag(registries, schema);
        }
        return super.getUpdateTag(registries);
    }

    /**
     * Writes the received revision, body and extras under "hbmSync", matching the layout
     * hbm$syncLoad reads; with nothing received it returns the plain tag.
     */
    private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState state = hbm$syncUnitState;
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

    /** Builds the initial chunk tag, reusing the cached one while the published version is unchanged. */
    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        hbm$syncBind();
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        boolean published = (layout & 1) != 0 || hbm$syncRelays();
        // The cached tag is reused when the version is unchanged and either the layout is
        // published with bit 2 clear, or the initial bit is clear and nothing is being relayed.
        if (hbm$syncInitial != null && hbm$syncInitialVersion == hbm$syncVersion
                && (published && (layout & 2) == 0 || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
            hbm$syncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            return hbm$syncInitial;
        }
        ByteBuf scratch = SyncWire.SCRATCH.get();
        scratch.clear();
        VarLong.write(scratch, publication.revision());
        // A published layout writes the snapshot body; otherwise the schema writes its own initial
        // form.
        if (published) {
            publication.writeBody(schema.syncUnitMask(), scratch);
        } else {
            SyncUnitFrame.writeInitial(schema, scratch);
        }
        schema.writeInitialExtras(scratch);
        // Copied out because the scratch buffer is shared and cleared on its next use.
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putByteArray("hbmSync", bytes);
        hbm$syncDirty &= ~2;
        hbm$syncInitialVersion = hbm$syncVersion;
        ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        hbm$syncInitial = tag;
        return tag;
    }

    /**
     * Always returns null: a schema entity instead pushes its snapshot through syncToTracking.
     */
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        if (this instanceof SyncUnitSchema) syncToTracking();
        return null;
    }

    @Override public void setRemoved() {
        super.setRemoved();
        // Releases sync state and stops watching; clearRemoved turns watching back on if the
        // entity is restored.
        hbm$syncRemove();
    }

    @Override public void clearRemoved() {
        super.clearRemoved();
        syncWatching(true);
    }
}
