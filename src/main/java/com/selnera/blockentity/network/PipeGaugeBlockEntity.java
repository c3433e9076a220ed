/*
 * Samples the fluid pipe network under the gauge on each server tick, keeps a per-tick figure and
 * a 20-tick total, and serves both to radio readers and to clients. Value setters record which of
 * two sync units changed in a dirty bitmask. At the end of each tick, networkPackNT turns pending
 * units into a published snapshot and bumps a version counter, and it sends only when that version
 * differs from the last one sent and some player tracks the position. Clients apply unit frames,
 * or the "hbmSync" bytes of an update tag, in revision order, and accept deltas only on top of the
 * revision they hold. With replay compatibility on, received and recorded frames are captured into
 * the same unit state and relayed instead of republished.
 */
package com.selnera.blockentity.network;

import com.selnera.api.fluidmk2.FluidPipeGraph;
import com.selnera.api.fluidmk2.PipeData;
import com.selnera.api.redstoneoverradio.RadioValueProvider;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.network.FluidDuctGaugeBlock;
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
import com.selnera.util.TickPhase;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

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

import org.jspecify.annotations.Nullable;

/**
 * Block entity for the fluid duct gauge: reads the transfer of the pipe network it sits in,
 * per tick and summed over 20-tick intervals, syncs both to clients and exposes them as radio values.
 */
public class PipeGaugeBlockEntity extends BlockEntity implements BlockEntityTicks, GraphResident, Synced, SyncUnitSchema, RadioValueProvider {

	/**
	 * Function names offered to radio readers; getRadioValue answers exactly these two strings and
	 * returns null for anything else.
	 */
	private static final String[] DESCRIPTORS = {"VAL:deltatick", "VAL:deltasecond"};

	/** Units transferred during the most recently simulated tick. */
	private long tickTransfer;

	/** Units summed over the most recently completed averaging interval (20 ticks). */
	private long completedTransfer;

	/** Running total accumulating into the current interval. */
	private long accumulatedTransfer;

	/**
	 * Dirty bits: 1 means unit data changed, 2 means the cached update tag is stale, 4 marks an
	 * event that hbm$syncUnitSnapshot passes to publish. Starting at 3 forces a first publication
	 * and a first tag build.
	 */
	private int hbm$syncDirty = 3;
	/**
	 * hbm$syncVersion rises once per new published snapshot, and hbm$syncSentVersion is the
	 * version last handed to a send, so equal values mean there is nothing new to send.
	 */
	private int hbm$syncVersion, hbm$syncSentVersion;
	/**
	 * hbm$syncWatched is cleared when a gate finds no tracking player or on removal, and while it
	 * is false the networkPackNT variants return at once; hbm$syncedOnce records that the sync
	 * table holds an entry that must be evicted.
	 */
	private boolean hbm$syncBound, hbm$syncWatched = true, hbm$syncedOnce;
	/**
	 * Cached update tag and the version it was built for, reused by hbm$syncUnitUpdateTag while
	 * both still match.
	 */
	private CompoundTag hbm$syncInitial;
	private int hbm$syncInitialVersion;
	/**
	 * Bits of units changed since the last publication, bit 0 for tickTransfer and bit 1 for
	 * completedTransfer; cleared after each publish.
	 */
	private long hbm$syncUnits;
	/**
	 * Last unit revision applied on the client, stored negated when a loaded initial tag did not
	 * match the sync units; applyUnitSync compares incoming frames against it.
	 */
	private long hbm$syncClientUnitRevision;
	/**
	 * Created lazily by the first snapshot, capture or recorded frame; hbm$syncPublishedUnits is
	 * the snapshot last published from it, compared by identity to detect a new one.
	 */
	private SyncUnitState hbm$syncUnitState;
	private SyncUnitState.Snapshot hbm$syncPublishedUnits;

	public PipeGaugeBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PIPE_GAUGE.get(), pos, state);
	}

	/**
	 * The cast assumes this entity sits on a FluidDuctGaugeBlock; any other block would throw
	 * ClassCastException.
	 */
	@Override
	public void onGraphLoad(ServerLevel level) {
		// Restore this gauge's node in the pipe graph.
		((FluidDuctGaugeBlock) this.getBlockState().getBlock()).restoreNode(level, this.getBlockPos(), this.getBlockState());
	}

	@Override
	public void tickServer() {
		long gaugePosLong = this.getBlockPos().asLong();

		// Only a pipe carrying a fluid contributes to the count.
		LevelNodeGraph<PipeData> graph = FluidPipeGraph.graphAt((ServerLevel) this.getLevel(), gaugePosLong);
		// A missing graph or an empty fluid skips sampling, so both values keep what they last
		// held rather than dropping to zero.
		if (graph != null && graph.dataAt(gaugePosLong).fluid() != Fluids.EMPTY) {
			NodeNetwork<PipeData> network = graph.networkAt(gaugePosLong);
			if (network != null) {
				// The tracker value becomes this tick's figure through the setter, so a change
				// flags unit 0 for sync.
				hbm$syncSet$PipeGaugeBlockEntity$tickTransfer(network.tracker);

				// Every 20 ticks snapshot the interval total and start a new one.
				if (TickPhase.every(this, 20L)) {
					// The total is taken before this tick is added, so the closing tick counts
					// toward the next interval; for example, twenty ticks of 5 publish 100, and
					// the closing tick's 5 starts the new sum.
					hbm$syncSet$PipeGaugeBlockEntity$completedTransfer(this.accumulatedTransfer);
					this.accumulatedTransfer = 0L;
				}
				this.accumulatedTransfer += this.tickTransfer;
			}
		}

		// Runs on every tick, even when nothing was sampled, with a range of 25 passed to the sync
		// table; it returns early when nothing is dirty.
		this.networkPackNT(25);
	}

	public long getTransferredThisTick() {
		return this.tickTransfer;
	}

	public long getTransferredLastInterval() {
		return this.completedTransfer;
	}

	@Override
	public String[] getFunctionInfo() {
		return DESCRIPTORS;
	}

	@Override
	public @Nullable String getRadioValue(String func) {
		return switch (func) {
			case "VAL:deltatick" -> Long.toString(this.tickTransfer);
			case "VAL:deltasecond" -> Long.toString(this.completedTransfer);
			default -> null;
		};
	}

	@Override
	public long syncUnitMask() {
		// Two units, bits 0 and 1, matching the cases of writeSyncUnit and readSyncUnit.
		return 3L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf buf) {
		switch (unit) {
			// Each unit is a raw 8-byte long, and readSyncUnit must consume units in the same
			// layout.
			case 0 -> buf.writeLong(this.tickTransfer);
			case 1 -> buf.writeLong(this.completedTransfer);
			default -> throw new IllegalArgumentException("Unknown fluid gauge sync unit: " + unit);
		}
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf buf) {
		switch (unit) {
			// Received values are clamped to zero or more and go through the setters, so incoming
			// changes also flag their units.
			case 0 -> hbm$syncSet$PipeGaugeBlockEntity$tickTransfer(Math.max(0L, buf.readLong()));
			case 1 -> hbm$syncSet$PipeGaugeBlockEntity$completedTransfer(Math.max(0L, buf.readLong()));
			default -> throw new IllegalArgumentException("Unknown fluid gauge sync unit: " + unit);
		}
	}

	/** Setters that flag the matching sync unit when the value changes. */
	public final void hbm$syncSet$PipeGaugeBlockEntity$tickTransfer(long next) {
		// An equal value flags nothing, so a steady flow sends no frame; mask 3 marks both unit
		// data and the update tag stale, and unit bit 1L stands for tickTransfer.
		if (this.tickTransfer != next) {
			this.tickTransfer = next;
			syncUnitsChanged(3, 1L);
		}
	}

	public final void hbm$syncSet$PipeGaugeBlockEntity$completedTransfer(long next) {
		if (this.completedTransfer != next) {
			this.completedTransfer = next;
			syncUnitsChanged(3, 2L);
		}
	}

	@Override
	public final boolean syncBound() { return hbm$syncBound; }
	@Override
	public final void syncChanged(int mask) {
		hbm$syncDirty |= mask;
		// A unit-data change without unit detail marks every unit in the schema, here both.
		if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) this.hbm$syncUnits |= schema.syncUnitMask();
	}
	@Override
	public final void syncUnitsChanged(int mask, long units) {
		// Unit bits outside syncUnitMask are dropped, and unit bits are recorded only when the
		// mask includes bit 1.
		if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) this.hbm$syncUnits |= units & schema.syncUnitMask();
		this.hbm$syncDirty |= mask;
	}
	/**
	 * Sets all three dirty bits, including the event bit that the next publish receives.
	 */
	@Override
	public final void markSyncEvent() { this.hbm$syncDirty |= 7; }
	@Override
	public final void bindSync(SyncSource source, int mask) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }
	@Override
	public final void unbindSync(SyncSource source) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }

	/**
	 * Binds fields at most once, until releaseSync unbinds them.
	 */
	private void hbm$syncBind() {
		if (this.hbm$syncBound) return;
		SyncBindings.bindFields(this);
		this.hbm$syncBound = true;
	}

	@Override
	public void networkPackNT(int range) {
		// Cheap checks come first: nothing happens while unwatched, or when no unit data is dirty
		// and the current version was already sent.
		if (!this.hbm$syncWatched) return;
		if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion) return;
		Level level = this.getLevel();
		if (level == null || level.isClientSide()) return;
		ServerLevel sl = (ServerLevel) level;
		// Null means no player tracks the position or the version has not moved since the last
		// send.
		SyncUnitState.Snapshot publication = hbm$syncGated(sl);
		if (publication == null) return;
		// Recorded so a later gate that finds no tracking player evicts this entry from the sync
		// table.
		this.hbm$syncedOnce = true;
		BeSyncTable.refresh(publication, this, sl, this.getBlockPos(),
				BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range, this instanceof SyncAudience a ? a : null);
	}
	/** Like {@link #networkPackNT}, but sends straight to every player tracking this position instead of going through the sync table. */
	@Override
	public void networkPackNTTracking() {
		if (!this.hbm$syncWatched) return;
		if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion) return;
		Level level = this.getLevel();
		if (level == null || level.isClientSide()) return;
		ServerLevel sl = (ServerLevel) level;
		SyncUnitState.Snapshot publication = hbm$syncGated(sl);
		if (publication == null) return;
		// Unlike networkPackNT, this path does not set hbm$syncedOnce.
		PacketWire.sendSyncTracking(publication, sl, this.getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
	}
	@Override
	public final void syncToTracking() {
		Level level = this.getLevel();
		if (level == null || level.isClientSide()) return;
		ServerLevel sl = (ServerLevel) level;
		// Forced: the snapshot is sent even if its version was already sent, but still only when a
		// player tracks the position; the watched flag is not checked.
		SyncUnitState.Snapshot publication = hbm$syncGated(sl, true);
		if (publication == null) return;
		PacketWire.sendSyncTracking(publication, sl, this.getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
	}
	@Override
	public void markChanged() { ChunkUtil.markUnsaved(this); }

	private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
		hbm$syncBind();
		// While relaying captured frames, publish is skipped so the captured state stays as
		// received.
		if (!hbm$syncRelays()) {
			// With no pending unit data, the previous snapshot is reused, and the dirty bits and
			// pending units are left untouched.
			if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncPublishedUnits != null) return this.hbm$syncPublishedUnits;
			if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
			this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & 4) != 0);
		}
		// Pending units and dirty bits 1 and 4 are cleared after publishing; bit 2 stays set until
		// an update tag is built.
		this.hbm$syncUnits = 0L;
		this.hbm$syncDirty &= ~5;
		SyncUnitState.Snapshot current = this.hbm$syncUnitState.snapshot();
		if (this.hbm$syncPublishedUnits == current) return current;
		// The first publication retains this entity with SyncWire, and releaseSync releases it
		// when it drops the published snapshot.
		if (this.hbm$syncPublishedUnits == null) SyncWire.retain(this);
		this.hbm$syncPublishedUnits = current;
		// The version moves only when publish produced a new snapshot object, and that is what
		// gates sending.
		this.hbm$syncVersion++;
		return current;
	}
	private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
		// A capture state exists only with replay compatibility on, and only on a client level or
		// on a WireReplayServer.
		if (!SyncWire.replayCompat()) return null;
		Level level = this.getLevel();
		if (level == null || !(level.isClientSide() || level.getServer() instanceof WireReplayServer)) return null;
		if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
		return this.hbm$syncUnitState;
	}
	private boolean hbm$syncRelays() {
		// Relaying applies only to a captured state on the server side.
		return SyncWire.replayCompat() && this.hbm$syncUnitState != null && this.hbm$syncUnitState.captured() && !this.getLevel().isClientSide();
	}
	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel sl) {
		return hbm$syncGated(sl, false);
	}
	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel sl, boolean force) {
		if (this instanceof SyncUnitSchema schema) {
			// With no tracking player, watching stops and any sync-table entry is evicted, so
			// later networkPackNT calls return early until syncWatching(true).
			if (!PacketWire.hasPlayersTracking(sl, this.getBlockPos())) {
				syncWatching(false);
				if (this.hbm$syncedOnce) { this.hbm$syncedOnce = false; BeSyncTable.evict(sl, this.getBlockPos(), this); }
				return null;
			}
			SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
			// Unless forced, a send needs the version past the last sent one: with 4 sent, version
			// 4 returns null, while version 5 records 5 and returns the snapshot.
			if (!force && this.hbm$syncSentVersion == this.hbm$syncVersion) return null;
			this.hbm$syncSentVersion = this.hbm$syncVersion;
			return publication;
		}
		return null;
	}
	private void hbm$syncRemove() {
		releaseSync();
		// releaseSync sets watched back to true, so this call must follow it to leave a removed
		// entity unwatched.
		syncWatching(false);
	}
	@Override
	public final void releaseSync() {
		// Returns every sync field to its starting state, including dirty 3 and watched true, so a
		// reused entity republishes from scratch.
		if (this instanceof BlobSynced blob) blob.syncBlob().release();
		this.hbm$syncClientUnitRevision = 0L;
		if (this.getLevel() instanceof ServerLevel sl) PacketWire.dropSyncPosition(sl, this.getBlockPos(), this);
		if (this.getLevel() instanceof ServerLevel sl) { this.hbm$syncedOnce = false; BeSyncTable.evict(sl, this.getBlockPos(), this); }
		if (this.hbm$syncPublishedUnits != null) { this.hbm$syncPublishedUnits = null; SyncWire.release(this); }
		if (this.hbm$syncUnitState != null) this.hbm$syncUnitState.release();
		this.hbm$syncUnitState = null;
		this.hbm$syncUnits = 0L;
		this.hbm$syncInitial = null;
		this.hbm$syncDirty = 3;
		this.hbm$syncWatched = true;
		if (this.hbm$syncBound) { SyncBindings.unbindFields(this); this.hbm$syncBound = false; }
	}
	@Override
	public final void syncWatching(boolean watching) {
		this.hbm$syncWatched = watching;
		if (this instanceof BlobSynced blob) blob.syncBlob().watching(watching);
	}
	private void hbm$syncLoad(ValueInput in) {
		// The bytes are a VarLong revision, then the unit body, then the schema's extra initial
		// data; hbm$syncReceivedTag and hbm$syncUnitUpdateTag write the same layout.
		Optional<ByteBuffer> bytes = in.read("hbmSync", Codec.BYTE_BUFFER);
		if (bytes.isPresent()) {
			ByteBuf buf = Unpooled.wrappedBuffer(bytes.get());
			try {
				long revision = VarLong.read(buf);
				SyncUnitSchema schema = (SyncUnitSchema) this;
				SyncUnitState capture = hbm$syncCapture(schema);
				// On the client the tag's revision is kept, while a replay server assigns a fresh
				// one from SyncWire.
				if (capture == null) SyncUnitFrame.readUnits(schema, buf, true);
				else SyncUnitFrame.readUnits(schema, buf, true, capture, this.level.isClientSide() ? revision : SyncWire.nextRevision());
				schema.readInitialExtras(buf);
				// A server-side capture reports all units as relayed changes; otherwise the schema
				// gets its normal post-initial callback.
				if (capture != null && !this.level.isClientSide()) schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
				else schema.afterInitialSyncUnits();
				// Leftover bytes mean writer and reader disagree on the layout, and the load
				// fails.
				if (buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// For example, revision 12 is stored as 12 when the initial data matches the sync
				// units, otherwise as -12.
				this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
			} finally {
				buf.release();
			}
			if (this.level != null && this.level.isClientSide()) {
				int expected = this instanceof BlobSynced ? 3 : 1;
				ClientSyncRecovery.received(this.getBlockPos(), expected);
			}
		}
	}
	private boolean hbm$syncRecorded(ValueInput in) {
		// Recorded frames are read only on a WireReplayServer; elsewhere, or when neither key is
		// present, loading falls through to the normal path.
		if (!(this.getLevel() instanceof ServerLevel sl) || !(sl.getServer() instanceof WireReplayServer replay)) return false;
		Optional<ByteBuffer> frame = in.read("hbmSyncFrame", Codec.BYTE_BUFFER);
		Optional<ByteBuffer> blobBytes = in.read("hbmSyncBlob", Codec.BYTE_BUFFER);
		if (frame.isEmpty() && blobBytes.isEmpty()) return false;
		if (frame.isPresent()) {
			if (!(this instanceof SyncUnitSchema schema)) throw new DecoderException("Recorded unit state without a schema");
			if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
			// A first recorded frame needs a published snapshot to apply to, so all units are
			// published first.
			if (this.hbm$syncUnitState.snapshot() == null) this.hbm$syncUnitState.publish(schema.syncUnitMask());
			ByteBuf buf = Unpooled.wrappedBuffer(frame.get());
			try {
				// A leading boolean says whether the frame is initial, and readUnits returns the
				// mask of units it changed.
				boolean initial = buf.readBoolean();
				long delta = SyncUnitFrame.readUnits(schema, buf, initial, this.hbm$syncUnitState, SyncWire.nextRevision());
				if (buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// When relaying reports a change and the replay skips viewer ticks, the entity is
				// queued to be resent once the replay catches up.
				if (schema.afterRelayedSyncUnits(delta, false) && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
			} finally {
				buf.release();
			}
		}
		if (blobBytes.isPresent()) {
			if (!(this instanceof BlobSynced blob)) throw new DecoderException("Recorded blob without a carrier");
			ByteBuf buf = Unpooled.wrappedBuffer(blobBytes.get());
			try { blob.syncBlob().ingest(buf); } finally { buf.release(); }
			blob.flushSyncBlob();
		}
		return true;
	}
	@Override
	public void loadWithComponents(ValueInput in) {
		// A recorded frame replaces the normal load entirely, including the vanilla data.
		if (SyncWire.replayCompat() && hbm$syncRecorded(in)) return;
		super.loadWithComponents(in);
		hbm$syncLoad(in);
	}
	@Override
	public void loadCustomOnly(ValueInput in) { super.loadCustomOnly(in); hbm$syncLoad(in); }
	@Override
	public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
		if (!(this instanceof SyncUnitSchema schema)) return false;
		// With 5 held, revision 5 is ignored, revision 7 on base 6 returns false, and revision 7
		// on base 5 is applied; with -5 held, only base 0 frames apply.
		if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) return true;
		if (base != 0L && base != this.hbm$syncClientUnitRevision) {
			return false;
		}
		SyncUnitState capture = hbm$syncCapture(schema);
		if (capture == null) {
			// Base 0 means a full initial frame; any other base is a delta on the held revision.
			if (base == 0L) SyncUnitFrame.readInitial(schema, body);
			else SyncUnitFrame.read(schema, body);
		} else if (base == 0L) {
			SyncUnitFrame.readUnits(schema, body, true, capture, revision);
			schema.afterInitialSyncUnits();
		} else {
			schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
		}
		if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");
		// The plain revision is stored, so a negated value from a mismatched initial tag ends with
		// the first accepted frame.
		this.hbm$syncClientUnitRevision = revision;
		return true;
	}
	@Override
	public final void syncTo(ServerPlayer player) {
		if (!(this instanceof SyncUnitSchema schema)) return;
		// When the class layout has bit 2 and the initial data matches the units, the vanilla
		// block entity packet carries the state, and endInitial runs even if sending throws.
		if ((SyncWire.initialLayout(this.getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
			ChunkTrackerIndex.beginInitial(player);
			try {
				player.connection.send(ClientboundBlockEntityDataPacket.create(this));
			} finally {
				ChunkTrackerIndex.endInitial();
			}
			return;
		}
		SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
		int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
		// publication.base(0L) picks the base revision, selectedUnits picks the units included for
		// it, and the sent revision is then recorded for this player.
		long base = publication.base(0L);
		long mask = publication.selectedUnits(base);
		PacketWire.sendTo(publication.retainFrame(this.getBlockPos().asLong(), type, base, mask), player);
		ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
		if (this instanceof BlobSynced blob) blob.syncBlob().sendFull(player);
	}
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		if (this instanceof SyncUnitSchema schema) {
			// A client in replay mode re-encodes what it received instead of building from its own
			// fields.
			if (SyncWire.replayCompat() && this.getLevel() != null && this.getLevel().isClientSide()) return hbm$syncReceivedTag(registries, schema);
			return hbm$syncUnitUpdateTag(registries, schema);
		}
		return super.getUpdateTag(registries);
	}
	private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
		CompoundTag tag = super.getUpdateTag(registries);
		SyncUnitState state = this.hbm$syncUnitState;
		SyncUnitState.Snapshot current = state == null ? null : state.snapshot();
		if (current == null) return tag;
		// SCRATCH is shared scratch space, so it is cleared first and the bytes are copied out
		// before returning.
		ByteBuf buf = SyncWire.SCRATCH.get();
		buf.clear();
		VarLong.write(buf, current.revision());
		current.writeBody(schema.syncUnitMask(), buf);
		schema.writeInitialExtras(buf);
		byte[] bytes = new byte[buf.readableBytes()];
		buf.getBytes(buf.readerIndex(), bytes);
		tag.putByteArray("hbmSync", bytes);
		return tag;
	}
	private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
		hbm$syncBind();
		SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
		int layout = SyncWire.initialLayout(this.getClass());
		// Relay mode writes the published unit body; otherwise writeInitial encodes the current
		// fields.
		boolean relay = (layout & 1) != 0 || hbm$syncRelays();
		// The cached tag is reused only when it exists and matches the version, and either relay
		// mode applies without layout bit 2, or the tag-dirty bit is clear and nothing is
		// relaying.
		if (this.hbm$syncInitial == null || this.hbm$syncInitialVersion != this.hbm$syncVersion
				|| !(relay && (layout & 2) == 0 || (this.hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
			ByteBuf buf = SyncWire.SCRATCH.get();
			buf.clear();
			VarLong.write(buf, publication.revision());
			if (relay) publication.writeBody(schema.syncUnitMask(), buf);
			else SyncUnitFrame.writeInitial(schema, buf);
			schema.writeInitialExtras(buf);
			byte[] bytes = new byte[buf.readableBytes()];
			buf.getBytes(buf.readerIndex(), bytes);
			CompoundTag tag = super.getUpdateTag(registries);
			tag.putByteArray("hbmSync", bytes);
			// Both branches clear the tag-dirty bit and register the snapshot with
			// ChunkTrackerIndex, so a reused tag is recorded like a fresh one.
			this.hbm$syncDirty &= ~2;
			this.hbm$syncInitialVersion = this.hbm$syncVersion;
			ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
			this.hbm$syncInitial = tag;
		} else {
			this.hbm$syncDirty &= ~2;
			ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
		}
		return this.hbm$syncInitial;
	}
	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		// Returning null sends no vanilla update packet; the state goes out through syncToTracking
		// instead.
		if (this instanceof SyncUnitSchema) this.syncToTracking();
		return null;
	}
	@Override
	public void setRemoved() { super.setRemoved(); hbm$syncRemove(); }
	/**
	 * Watching resumes, so networkPackNT can send again.
	 */
	@Override
	public void clearRemoved() { super.clearRemoved(); syncWatching(true); }
}
