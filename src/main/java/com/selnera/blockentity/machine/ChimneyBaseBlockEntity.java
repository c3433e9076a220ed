/*
 * Runs a chimney that takes smoke fluids from horizontal pipe sides, turns each accepted amount
 * into pollution and pending ash or soot, and keeps a short plume countdown that is synced to
 * clients. Each server tick passes pending ash to an ash pit directly below, publishes sync state
 * within range 150, and then counts the plume down. On the client, a hook fires every other tick
 * while the countdown is above zero. The sync code keeps a dirty bitmask, a version that rises
 * with each new published snapshot, and the last version sent, so it only builds and sends packets
 * when something changed and players are tracking. Loading decodes the "hbmSync" bytes that
 * getUpdateTag writes, or recorded frames on a replay server. Removal releases all sync resources
 * and returns the fields to their starting values.
 */
package com.selnera.blockentity.machine;

import com.selnera.api.fluidmk2.FluidPipeGraph;
import com.selnera.api.fluidmk2.PlainFluidReceiver;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.handler.pollution.PollutionHandler;
import com.selnera.handler.pollution.PollutionType;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.items.ItemEnums.EnumAshType;
import com.selnera.packet.BeSyncTable;
import com.selnera.packet.BlobSynced;
import com.selnera.packet.PacketWire;
import com.selnera.packet.SyncAudience;
import com.selnera.packet.SyncSource;
import com.selnera.packet.SyncUnitFrame;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.SyncWire;
import com.selnera.packet.WireReplayServer;
import com.selnera.util.ChunkUtil;
import com.selnera.util.TickPhase;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;

import org.jspecify.annotations.Nullable;

/**
 * Subclasses give the plume shape and the pollution factor. By default fly ash is captured and
 * soot is not.
 */
public abstract class ChimneyBaseBlockEntity extends BlockEntity implements BlockEntityTicks, PlainFluidReceiver, GraphResident, Synced, SyncUnitSchema {

	// Client-side plume effect hook, called every other tick while the plume is active; no-op by default.
	public static Consumer<ChimneyBaseBlockEntity> CLIENT_TOWER = te -> {};

	/**
	 * Set to 20 on each accepted smoke transfer and lowered by one each server tick. It is sync
	 * unit 0, and the client plume effect runs while it is above zero.
	 */
	public int plumeTicks;
	/**
	 * Sums of raw transfer amounts, emptied on the next server tick whether or not an ash pit
	 * takes them.
	 */
	public long pendingFlyAsh;
	public long pendingSoot;

	protected ChimneyBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public abstract int plumeHeight();

	public abstract float plumeBaseScale();

	public abstract double getPollutionMod();

	public boolean capturesAsh() { return true; }

	public boolean capturesSoot() { return false; }

	@Override
	public boolean canReceiveFluid(Fluid type) {
		return FluidPipeGraph.isSmoke(type);
	}

	/**
	 * Only horizontal sides are accepted. A null side, UP or DOWN is refused even for smoke.
	 */
	public boolean acceptsSmokeFrom(Fluid type, @Nullable Direction side) {
		return side != null && side.getAxis() != Direction.Axis.Y && canReceiveFluid(type);
	}

	@Override
	public long getDemand(Fluid type, int pressure) {
		// A fixed large demand for every fluid and pressure. Smoke transfers are then consumed in
		// full (transferFluid returns 0).
		return 1_000_000L;
	}

	@Override
	public long transferFluid(Fluid type, int pressure, long amount) {
		if (!canReceiveFluid(type)) {
			// A fluid that is not smoke is handed back whole as leftover, with no side effects.
			return amount;
		}

		// Goes through the setter so that changing the value marks sync unit 0 dirty. Each
		// transfer resets the plume to a full 20 ticks instead of adding to it.
		hbm$syncSet$ChimneyBaseBlockEntity$plumeTicks(20);

		if (capturesAsh()) {
			this.pendingFlyAsh += amount;
		}
		if (capturesSoot()) {
			this.pendingSoot += amount;
		}

		// The cast truncates toward zero. For example, amount 500 with a mod of 0.5 gives red 250
		// and pollution 2.5. Amount 1 with a mod of 0.5 gives red 0 and no pollution.
		long red = (long) (amount * getPollutionMod());
		float pollution = red / 100F;

		// Plain smoke gives soot, leaded smoke gives heavy metal, and any other smoke fluid gives
		// poison.
		PollutionType pType;
		if (type == NTMFluids.SMOKE) {
			pType = PollutionType.SOOT;
		} else if (type == NTMFluids.SMOKE_LEADED) {
			pType = PollutionType.HEAVYMETAL;
		} else {
			pType = PollutionType.POISON;
		}
		PollutionHandler.add(level, worldPosition, pType, pollution);
		return 0L;
	}

	@Override
	public void tickServer() {
		if (pendingFlyAsh > 0 || pendingSoot > 0) {
			// Only a block entity directly below that is an ash pit receives the ash. If none is
			// there, the counters are still cleared below, so that ash is dropped.
			if (level.getBlockEntity(worldPosition.below()) instanceof AshpitBlockEntity ashpit) {
				ashpit.addAsh(EnumAshType.FLY, (int) pendingFlyAsh);
				ashpit.addAsh(EnumAshType.SOOT, (int) pendingSoot);
				ashpit.setChanged();
			}
			pendingFlyAsh = 0;
			pendingSoot = 0;
		}

		// Called every tick. It returns early unless a unit is dirty or a published version has
		// not been sent, so idle chimneys send nothing.
		networkPackNT(150);

		// The decrement comes after the pack, so it marks unit 0 dirty and is sent on the next
		// tick's pack.
		if (plumeTicks > 0) {
			hbm$syncSet$ChimneyBaseBlockEntity$plumeTicks(plumeTicks - 1);
		}
	}

	@Override
	public void tickClient() {
		if (plumeTicks > 0 && TickPhase.every(this, 2)) {
			CLIENT_TOWER.accept(this);
		}
	}

	@Override
	public long syncUnitMask() {
		// Bit 0 set means the schema has exactly one unit, index 0, which holds plumeTicks.
		return 1L;
	}

	@Override
	public void writeSyncUnit(int unit, io.netty.buffer.ByteBuf output) {
		// Unit 0 is the only valid index; any other throws.
		if (unit != 0) {
			throw new IllegalArgumentException();
		}
		output.writeInt(plumeTicks);
	}

	@Override
	public void readSyncUnit(int unit, io.netty.buffer.ByteBuf input) {
		if (unit != 0) {
			throw new IllegalArgumentException();
		}
		// Uses the setter so a received value also goes through change detection.
		hbm$syncSet$ChimneyBaseBlockEntity$plumeTicks(input.readInt());
	}

	/**
	 * Only an actual change marks sync. It flags bits 1 and 2 (units and initial tag) and unit bit
	 * 0.
	 */
	public final void hbm$syncSet$ChimneyBaseBlockEntity$plumeTicks(int next) {
		if (this.plumeTicks != next) {
			this.plumeTicks = next;
			syncUnitsChanged(3, 1L);
		}
	}

	/**
	 * Dirty bits: 1 means units changed, 2 means the cached initial tag is stale, and 4 is passed
	 * to publish. Starting at 3 forces the first pack and the first update tag to be built from
	 * scratch.
	 */
	private int hbm$syncDirty = 3;
	/**
	 * hbm$syncVersion rises each time a new snapshot object is published. hbm$syncSentVersion
	 * records the last version handed to a send.
	 */
	private int hbm$syncVersion;
	private int hbm$syncSentVersion;
	private boolean hbm$syncBound;
	private boolean hbm$syncWatched = true;
	private boolean hbm$syncedOnce;
	private CompoundTag hbm$syncInitial;
	private int hbm$syncInitialVersion;
	private long hbm$syncUnits;
	/**
	 * Last applied client revision. It is stored negated when the initial data did not match the
	 * unit layout.
	 */
	private long hbm$syncClientUnitRevision;
	private SyncUnitState hbm$syncUnitState;
	private SyncUnitState.Snapshot hbm$syncPublishedUnits;

	@Override
	public final boolean syncBound() {
		return this.hbm$syncBound;
	}

	@Override
	public final void syncChanged(int mask) {
		this.hbm$syncDirty |= mask;
		// Setting bit 1 here marks every unit in the schema as changed.
		if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
			this.hbm$syncUnits |= schema.syncUnitMask();
		}
	}

	@Override
	public final void syncUnitsChanged(int mask, long units) {
		if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
			// Unit bits outside the schema mask are ignored.
			this.hbm$syncUnits |= units & schema.syncUnitMask();
		}
		this.hbm$syncDirty |= mask;
	}

	@Override
	public final void markSyncEvent() {
		// Sets all three dirty bits, so an event also forces a fresh initial tag.
		this.hbm$syncDirty |= 7;
	}

	@Override
	public final void bindSync(SyncSource owner, int mask) {
		// Always throws: a block entity is only ever a root sync source.
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}

	@Override
	public final void unbindSync(SyncSource owner) {
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}

	/**
	 * Binds fields at most once until releaseSync unbinds them.
	 */
	private void hbm$syncBind() {
		if (this.hbm$syncBound) {
			return;
		}
		com.selnera.packet.SyncBindings.bindFields(this);
		this.hbm$syncBound = true;
	}

	@Override
	public void networkPackNT(int range) {
		// Returns when not watched, or when no unit is dirty and the current version has already
		// been sent.
		if (!this.hbm$syncWatched
				|| (this.hbm$syncDirty & 1) == 0
				&& this.hbm$syncSentVersion == this.hbm$syncVersion) {
			return;
		}
		Level level = this.getLevel();
		if (level == null || level.isClientSide()) return;
		ServerLevel server = (ServerLevel) level;
		SyncUnitState.Snapshot publication = hbm$syncGated(server);
		if (publication == null) return;
		// Records that a table entry exists, so a later gate with no trackers evicts it.
		this.hbm$syncedOnce = true;
		BeSyncTable.refresh(
			publication,
			this,
			server,
			this.getBlockPos(),
			BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()),
			range,
			this instanceof SyncAudience audience ? audience : null
		);
	}

	@Override
	public void networkPackNTTracking() {
		// Same gate as networkPackNT, but it sends to all tracking players with no range.
		if (!this.hbm$syncWatched
				|| (this.hbm$syncDirty & 1) == 0
				&& this.hbm$syncSentVersion == this.hbm$syncVersion) {
			return;
		}
		Level level = this.getLevel();
		if (level == null || level.isClientSide()) return;
		ServerLevel server = (ServerLevel) level;
		SyncUnitState.Snapshot publication = hbm$syncGated(server);
		if (publication != null) {
			PacketWire.sendSyncTracking(
				publication,
				server,
				this.getBlockPos(),
				BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType())
			);
		}
	}

	@Override
	public final void syncToTracking() {
		Level level = this.getLevel();
		if (level == null || level.isClientSide()) return;
		ServerLevel server = (ServerLevel) level;
		// Passing true means the current snapshot is sent even if its version was already sent.
		SyncUnitState.Snapshot publication = hbm$syncGated(server, true);
		if (publication != null) {
			PacketWire.sendSyncTracking(
				publication,
				server,
				this.getBlockPos(),
				BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType())
			);
		}
	}

	@Override
	public void markChanged() {
		ChunkUtil.markUnsaved(this);
	}

	/**
	 * When not relaying, this publishes only if units are dirty or nothing has been published yet,
	 * and otherwise returns the cached snapshot. When relaying, it relies on hbm$syncRelays having
	 * found a non-null state.
	 */
	private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
		hbm$syncBind();
		if (!hbm$syncRelays()) {
			if ((this.hbm$syncDirty & 1) != 0 || this.hbm$syncPublishedUnits == null) {
				if (this.hbm$syncUnitState == null) {
					this.hbm$syncUnitState = new SyncUnitState(schema);
				}
				this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & 4) != 0);
			} else {
				return this.hbm$syncPublishedUnits;
			}
		}
		this.hbm$syncUnits = 0L;
		// Clearing with ~5 removes bits 1 and 4 but keeps bit 2, so the initial tag is rebuilt
		// separately.
		this.hbm$syncDirty &= ~5;
		SyncUnitState.Snapshot current = this.hbm$syncUnitState.snapshot();
		// The version only rises when the snapshot object changes. The first publication takes a
		// SyncWire retain, which releaseSync gives back.
		if (this.hbm$syncPublishedUnits == current) {
			return current;
		}
		if (this.hbm$syncPublishedUnits == null) {
			SyncWire.retain(this);
		}
		this.hbm$syncPublishedUnits = current;
		this.hbm$syncVersion++;
		return current;
	}

	private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
		// Returns a capture state only in replay-compat mode, and only on the client or on a
		// replay server. Otherwise it returns null and callers decode straight into fields.
		if (!SyncWire.replayCompat()) return null;
		Level level = getLevel();
		if (level == null
				|| (!level.isClientSide() && !(level.getServer() instanceof WireReplayServer))) {
			return null;
		}
		if (this.hbm$syncUnitState == null) {
			this.hbm$syncUnitState = new SyncUnitState(schema);
		}
		return this.hbm$syncUnitState;
	}

	private boolean hbm$syncRelays() {
		// Relaying means server-side replay compat with a state that has captured data.
		return SyncWire.replayCompat()
				&& this.hbm$syncUnitState != null
				&& this.hbm$syncUnitState.captured()
				&& !getLevel().isClientSide();
	}

	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
		return hbm$syncGated(server, false);
	}

	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean includePublished) {
		if (!(this instanceof SyncUnitSchema schema)) return null;
		// With no trackers, watching is turned off, which makes both pack methods return at their
		// first check. The table entry is evicted once.
		if (!PacketWire.hasPlayersTracking(server, this.getBlockPos())) {
			syncWatching(false);
			if (this.hbm$syncedOnce) {
				this.hbm$syncedOnce = false;
				BeSyncTable.evict(server, this.getBlockPos(), this);
			}
			return null;
		}
		SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
		// Returns null when the version is unchanged unless includePublished is true. Otherwise it
		// records this version as sent.
		if (!includePublished && this.hbm$syncSentVersion == this.hbm$syncVersion) {
			return null;
		}
		this.hbm$syncSentVersion = this.hbm$syncVersion;
		return publication;
	}

	private void hbm$syncRemove() {
		releaseSync();
		syncWatching(false);
	}

	@Override
	public final void releaseSync() {
		if (this instanceof BlobSynced source) {
			source.syncBlob().release();
		}
		this.hbm$syncClientUnitRevision = 0L;
		if (this.getLevel() instanceof ServerLevel server) {
			PacketWire.dropSyncPosition(server, this.getBlockPos(), this);
		}
		if (this.getLevel() instanceof ServerLevel server) {
			this.hbm$syncedOnce = false;
			BeSyncTable.evict(server, this.getBlockPos(), this);
		}
		if (this.hbm$syncPublishedUnits != null) {
			this.hbm$syncPublishedUnits = null;
			SyncWire.release(this);
		}
		if (this.hbm$syncUnitState != null) {
			this.hbm$syncUnitState.release();
		}
		this.hbm$syncUnitState = null;
		this.hbm$syncUnits = 0L;
		this.hbm$syncInitial = null;
		this.hbm$syncDirty = 3;
		this.hbm$syncWatched = true;
		if (this.hbm$syncBound) {
			com.selnera.packet.SyncBindings.unbindFields(this);
			this.hbm$syncBound = false;
		}
	}

	@Override
	public final void syncWatching(boolean watched) {
		this.hbm$syncWatched = watched;
		if (this instanceof BlobSynced source) {
			source.syncBlob().watching(watched);
		}
	}

	private void hbm$syncLoad(ValueInput input) {
		// The layout is a VarLong revision, then unit bodies, then extras. Anything left over is a
		// decode error.
		var stored = input.read("hbmSync", com.mojang.serialization.Codec.BYTE_BUFFER);
		if (stored.isPresent()) {
			io.netty.buffer.ByteBuf bytes = io.netty.buffer.Unpooled.wrappedBuffer(stored.get());
			// The wrapped buffer is released in finally even when decoding throws.
			try {
				long revision = net.minecraft.network.VarLong.read(bytes);
				SyncUnitSchema schema = (SyncUnitSchema) this;
				SyncUnitState capture = hbm$syncCapture(schema);
				if (capture == null) {
					SyncUnitFrame.readUnits(schema, bytes, true);
				} else {
					// The client keeps the stored revision, while a replay server takes a fresh
					// one from SyncWire.
					SyncUnitFrame.readUnits(schema, bytes, true, capture, level.isClientSide() ? revision : SyncWire.nextRevision());
				}
				schema.readInitialExtras(bytes);
				if (capture != null && !level.isClientSide()) {
					schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
				} else {
					schema.afterInitialSyncUnits();
				}
				if (bytes.isReadable()) {
					throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
				}
				// Negation works with applyUnitSync. Stored -5 means revision 4 is ignored,
				// revision 6 on base 5 is refused because 5 != -5, and revision 6 on base 0 is
				// applied.
				this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
			} finally {
				bytes.release();
			}
			if (level != null && level.isClientSide()) {
				// The client reports 3 parts for blob carriers and 1 otherwise.
				int parts = this instanceof BlobSynced ? 3 : 1;
				com.selnera.client.ClientSyncRecovery.received(this.getBlockPos(), parts);
			}
		}
	}

	/**
	 * Used only on a server whose server is a WireReplayServer. It returns true if a frame or a
	 * blob was present, which replaces the normal load.
	 */
	private boolean hbm$syncRecorded(ValueInput input) {
		if (!(getLevel() instanceof ServerLevel server)
				|| !(server.getServer() instanceof WireReplayServer replay)) {
			return false;
		}
		var frame = input.read("hbmSyncFrame", com.mojang.serialization.Codec.BYTE_BUFFER);
		var blob = input.read("hbmSyncBlob", com.mojang.serialization.Codec.BYTE_BUFFER);
		if (frame.isEmpty() && blob.isEmpty()) {
			return false;
		}
		if (frame.isPresent()) {
			if (!(this instanceof SyncUnitSchema schema)) {
				throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
			}
			if (this.hbm$syncUnitState == null) {
				this.hbm$syncUnitState = new SyncUnitState(schema);
			}
			// Publishes the full mask first if there is no snapshot yet, so the recorded frame has
			// a base to apply to.
			if (this.hbm$syncUnitState.snapshot() == null) {
				this.hbm$syncUnitState.publish(schema.syncUnitMask());
			}
			io.netty.buffer.ByteBuf bytes = io.netty.buffer.Unpooled.wrappedBuffer(frame.get());
			try {
				// The first byte says whether the frame is full or a delta.
				boolean full = bytes.readBoolean();
				long mask = SyncUnitFrame.readUnits(
					schema,
					bytes,
					full,
					this.hbm$syncUnitState,
					SyncWire.nextRevision()
				);
				if (bytes.isReadable()) {
					throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
				}
				// A resend is scheduled only when the relay hook asks for one and the replay is
				// skipping viewer ticks.
				if (schema.afterRelayedSyncUnits(mask, false) && replay.skipsViewerTicks()) {
					replay.resendWhenCaughtUp(this);
				}
			} finally {
				bytes.release();
			}
		}
		if (blob.isPresent()) {
			if (!(this instanceof BlobSynced source)) {
				throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
			}
			io.netty.buffer.ByteBuf bytes = io.netty.buffer.Unpooled.wrappedBuffer(blob.get());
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
		// Recorded replay data replaces the whole normal load, including super.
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
	public final boolean applyUnitSync(long revision, long base, io.netty.buffer.ByteBuf body) {
		if (!(this instanceof SyncUnitSchema schema)) return false;
		// Stale or duplicate revisions count as handled and are not read.
		if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) return true;
		// A delta (base not 0) must build on exactly the current revision, or it is refused.
		if (base != 0L && base != this.hbm$syncClientUnitRevision) return false;
		SyncUnitState capture = hbm$syncCapture(schema);
		if (capture == null) {
			if (base == 0L) com.selnera.packet.SyncUnitFrame.readInitial(schema, body);
			else com.selnera.packet.SyncUnitFrame.read(schema, body);
		} else if (base == 0L) {
			com.selnera.packet.SyncUnitFrame.readUnits(schema, body, true, capture, revision);
			schema.afterInitialSyncUnits();
		} else {
			schema.afterSyncUnits(com.selnera.packet.SyncUnitFrame.readUnits(
				schema,
				body,
				false,
				capture,
				revision
			));
		}
		if (body.isReadable()) {
			throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
		}
		// After a successful apply the revision is stored as a positive value.
		this.hbm$syncClientUnitRevision = revision;
		return true;
	}

	@Override
	public final void syncTo(ServerPlayer player) {
		if (!(this instanceof SyncUnitSchema schema)) {
			return;
		}
		// When layout bit 2 is set and the initial data matches the units, the vanilla block
		// entity data packet is sent, built from getUpdateTag. endInitial always runs.
		if ((SyncWire.initialLayout(this.getClass()) & 2) != 0
				&& schema.initialMatchesSyncUnits()) {
			com.selnera.packet.ChunkTrackerIndex.beginInitial(player);
			try {
				player.connection.send(net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this));
			} finally {
				com.selnera.packet.ChunkTrackerIndex.endInitial();
			}
			return;
		}
		// Otherwise a unit frame from the current snapshot is sent, and blob carriers also send
		// their full blob.
		SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
		int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
		long base = publication.base(0L);
		long units = publication.selectedUnits(base);
		PacketWire.sendTo(
			publication.retainFrame(this.getBlockPos().asLong(), type, base, units),
			player
		);
		com.selnera.packet.ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
		if (this instanceof com.selnera.packet.BlobSynced source) {
			source.syncBlob().sendFull(player);
		}
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		if (!(this instanceof SyncUnitSchema schema)) {
			return super.getUpdateTag(registries);
		}
		// A replay-compat client re-encodes the snapshot it received. Every other case builds from
		// live state.
		if (SyncWire.replayCompat()
				&& getLevel() != null
				&& getLevel().isClientSide()) {
			return hbm$syncReceivedTag(registries, schema);
		}
		return hbm$syncUnitUpdateTag(registries, schema);
	}

	private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
		CompoundTag tag = super.getUpdateTag(registries);
		SyncUnitState state = this.hbm$syncUnitState;
		SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
		// With no received snapshot, the plain tag is returned.
		if (received == null) return tag;
		// The shared scratch is cleared before use, and the bytes are copied out because the
		// scratch is reused.
		io.netty.buffer.ByteBuf scratch = SyncWire.SCRATCH.get();
		scratch.clear();
		net.minecraft.network.VarLong.write(scratch, received.revision());
		received.writeBody(schema.syncUnitMask(), scratch);
		schema.writeInitialExtras(scratch);
		byte[] bytes = new byte[scratch.readableBytes()];
		scratch.getBytes(scratch.readerIndex(), bytes);
		tag.putByteArray("hbmSync", bytes);
		return tag;
	}

	private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
		hbm$syncBind();
		SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
		int layout = SyncWire.initialLayout(this.getClass());
		boolean published = (layout & 1) != 0 || hbm$syncRelays();
		// The cached tag is reused when it was built at the current version, and either published
		// data is used with layout bit 2 clear, or the initial bit is clear and no relay is
		// running.
		if (this.hbm$syncInitial != null
				&& this.hbm$syncInitialVersion == this.hbm$syncVersion
				&& (published && (layout & 2) == 0
					|| (this.hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
			this.hbm$syncDirty &= ~2;
			com.selnera.packet.ChunkTrackerIndex.initialSnapshot(
				this,
				publication,
				schema.initialMatchesSyncUnits()
			);
			return this.hbm$syncInitial;
		}
		io.netty.buffer.ByteBuf scratch = SyncWire.SCRATCH.get();
		scratch.clear();
		net.minecraft.network.VarLong.write(scratch, publication.revision());
		// Published layouts encode the snapshot, while others write the fields directly.
		if (published) {
			publication.writeBody(schema.syncUnitMask(), scratch);
		} else {
			com.selnera.packet.SyncUnitFrame.writeInitial(schema, scratch);
		}
		schema.writeInitialExtras(scratch);
		byte[] bytes = new byte[scratch.readableBytes()];
		scratch.getBytes(scratch.readerIndex(), bytes);
		CompoundTag tag = super.getUpdateTag(registries);
		tag.putByteArray("hbmSync", bytes);
		// Clears the initial bit and caches the tag along with its version for the reuse check
		// above.
		this.hbm$syncDirty &= ~2;
		this.hbm$syncInitialVersion = this.hbm$syncVersion;
		com.selnera.packet.ChunkTrackerIndex.initialSnapshot(
			this,
			publication,
			schema.initialMatchesSyncUnits()
		);
		this.hbm$syncInitial = tag;
		return tag;
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		// Always returns null, so no vanilla update packet is sent. A schema entity pushes its
		// sync to tracking players instead.
		if (this instanceof SyncUnitSchema) {
			syncToTracking();
		}
		return null;
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		// Removal releases sync resources and stops watching.
		hbm$syncRemove();
	}

	@Override
	public void clearRemoved() {
		super.clearRemoved();
		// Watching resumes when the entity is restored.
		syncWatching(true);
	}

}
