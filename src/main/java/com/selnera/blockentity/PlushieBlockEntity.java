/*
 * Holds a plushie block's type, saves it by id and copies it to clients through a unit-based sync
 * scheme in which the type is sync unit 0, encoded as one byte. The type setter marks the unit and
 * the initial tag dirty, and it moves the field bindings when they are active. The server send
 * paths go through hbm$syncGated, which publishes dirty units into a SyncUnitState, raises a
 * version when the snapshot changes and skips positions no player tracks. Clients apply the
 * "hbmSync" bytes of the update tag and later unit frames in revision order. Client ticks also
 * keep a squish timer and reset the misery factor when no press sits below.
 */
package com.selnera.blockentity;

import com.selnera.tileentity.machine.TileEntityMachinePress;
import com.selnera.tileentity.machine.TileEntityMachineEPress;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.generic.PlushieBlock;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.items.block.TrinketBlockItem;
import com.selnera.packet.BeSyncTable;
import com.selnera.packet.SyncAudience;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;
import com.selnera.packet.SyncUnitFrame;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.WireReplayServer;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class PlushieBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, SyncUnitSchema {

	public PlushieBlock.Plushie type;

	public static ItemStack stackOf(PlushieBlock.Plushie type) {
		return type.stack();
	}

	public static PlushieBlock.Plushie typeOf(ItemStack stack) {
		// Gives NONE for any stack whose item is not a TrinketBlockItem carrying a Plushie type,
		// so callers never get null.
		return stack.getItem() instanceof TrinketBlockItem<?> trinket && trinket.type instanceof PlushieBlock.Plushie type ? type : PlushieBlock.PlushieType.NONE;
	}

	/**
	 * squishUntil is an absolute game time. Squishing at time 100 sets it to 111, so squishTimer
	 * reports 6 at time 105 and is clamped to 0 from 111 on.
	 */
	private static final int SQUISH_TICKS = 11;
	private long squishUntil;

	/**
	 * The shown code only clears miseryFactor on the client; lastMiseryFactor keeps the value from
	 * the previous tick.
	 */
	public float miseryFactor;
	public float lastMiseryFactor;

	public void squish() {
		this.squishUntil = this.level.getGameTime() + SQUISH_TICKS;
	}

	public long squishTimer() {
		return Math.max(0, this.squishUntil - this.level.getGameTime());
	}

	/**
	 * hbm$syncDirty bits: 1 means units must be published, 2 means the cached initial tag is
	 * stale, 4 is passed to publish as its flag. The version counts published snapshots, and
	 * hbm$syncSentVersion is the last version handed out.
	 */
	private int hbm$syncDirty;
	private int hbm$syncVersion;
	private int hbm$syncSentVersion;
	private boolean hbm$syncBound;
	private boolean hbm$syncWatched;
	private boolean hbm$syncedOnce;
	private CompoundTag hbm$syncInitial;
	private int hbm$syncInitialVersion;
	private long hbm$syncUnits;
	private long hbm$syncClientUnitRevision;
	private SyncUnitState hbm$syncUnitState;
	private SyncUnitState.Snapshot hbm$syncPublishedUnits;

	public PlushieBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.NTM_PLUSHIE.get(), pos, state);
		// Going through the setter means type starts as NONE rather than null. Because the field
		// starts null, the call also marks unit 0 dirty; syncBound is still false here, so no
		// rebinding happens.
		this.hbm$syncSet$PlushieBlockEntity$type(PlushieBlock.PlushieType.NONE);
		this.hbm$syncDirty = 3;
		this.hbm$syncWatched = true;
	}

	@Override
	public void tickClient() {
		this.lastMiseryFactor = this.miseryFactor;

		// The misery factor is zeroed whenever the block below is neither kind of press.
		BlockEntity be = this.level.getBlockEntity(this.worldPosition.below());
		if(!(be instanceof TileEntityMachinePress) && !(be instanceof TileEntityMachineEPress))
			this.miseryFactor = 0;
	}

	@Override
	protected void saveAdditional(ValueOutput out) {
		super.saveAdditional(out);
		out.putString("type", this.type.id());
	}

	@Override
	protected void loadAdditional(ValueInput in) {
		super.loadAdditional(in);
		// A missing or unknown id loads as NONE.
		this.hbm$syncSet$PlushieBlockEntity$type(PlushieBlock.TYPES.byName(in.getStringOr("type", ""), PlushieBlock.PlushieType.NONE));
	}

	@Override
	public long syncUnitMask() {
		// This schema has a single unit, bit 0.
		return 1L << 0;
	}

	@Override
	public void writeSyncUnit(int unit, io.netty.buffer.ByteBuf output) {
		if (unit != 0)
			throw new IllegalArgumentException();
		// The type travels as its index in TYPES via writeByte, and readSyncUnit maps the byte
		// back with byIndex.
		output.writeByte(com.selnera.blocks.generic.PlushieBlock.TYPES.index(this.type));
	}

	@Override
	public void readSyncUnit(int unit, io.netty.buffer.ByteBuf input) {
		if (unit != 0)
			throw new IllegalArgumentException();
		// Uses the setter so a received change is marked dirty and rebound like a local one.
		this.hbm$syncSet$PlushieBlockEntity$type(com.selnera.blocks.generic.PlushieBlock.TYPES.byIndex(input.readByte()));
	}

	/**
	 * An identical value returns early without dirtying anything. When bound, the old value is
	 * unbound before the assignment and the new one is bound after it, so bindings always follow
	 * the current object. Mask 3 dirties both the units and the initial tag, and unit bits 1
	 * select unit 0.
	 */
	public final void hbm$syncSet$PlushieBlockEntity$type(PlushieBlock.Plushie value) {
		if(this.type == value)
			return;
		boolean rebind = this.syncBound();
		if (rebind)
			SyncBindings.unbind(this, this.type);
		this.type = value;
		if (rebind)
			this.bindSyncValue(value, 3, 1L);
		this.syncUnitsChanged(3, 1L);
	}

	static {
		// Registers the type field with the same mask 3 and unit bits 1 that the setter uses.
		SyncBindings.field(PlushieBlockEntity.class, "type", 3, 1L);
	}

	@Override
	public final boolean syncBound() {
		return this.hbm$syncBound;
	}

	@Override
	public final void syncChanged(int mask) {
		// Mask bit 1 marks every unit in the schema.
		this.hbm$syncDirty |= mask;
		if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema)
			this.hbm$syncUnits |= schema.syncUnitMask();
	}

	@Override
	public final void syncUnitsChanged(int mask, long units) {
		// Units outside the schema mask are dropped. For example, units 0b11 against mask 1 add
		// only bit 0.
		if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema)
			this.hbm$syncUnits |= units & schema.syncUnitMask();
		this.hbm$syncDirty |= mask;
	}

	@Override
	public final void markSyncEvent() {
		// Setting 7 forces a publish, invalidates the initial tag and makes the next publish pass
		// true as its flag.
		this.hbm$syncDirty |= 7;
	}

	@Override
	public final void bindSync(SyncSource owner, int slot) {
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}

	@Override
	public final void unbindSync(SyncSource owner) {
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}

	/**
	 * Idempotent; releaseSync clears the flag so a later bind runs again.
	 */
	private void hbm$syncBind() {
		if (this.hbm$syncBound)
			return;
		SyncBindings.bindFields(this);
		this.hbm$syncBound = true;
	}

	@Override
	public void networkPackNT(int range) {
		// Returns early when not watched, or when no units are dirty and the current version has
		// already been sent.
		if (!this.hbm$syncWatched || ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion)) return;
		Level level = this.getLevel();
		if (level == null || level.isClientSide()) return;
		ServerLevel server = (ServerLevel) level;
		SyncUnitState.Snapshot snap = hbm$syncGated(server);
		if (snap == null) return;
		this.hbm$syncedOnce = true;
		// Passes the registry id of the block entity type and, if this object is also a
		// SyncAudience, that audience.
		BeSyncTable.refresh(snap, this, server, this.getBlockPos(),
			net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range,
			this instanceof SyncAudience audience ? audience : null);
	}

	@Override
	public void networkPackNTTracking() {
		if (!this.hbm$syncWatched || ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion)) return;
		Level level = this.getLevel();
		if (level == null || level.isClientSide()) return;
		ServerLevel server = (ServerLevel) level;
		SyncUnitState.Snapshot snap = hbm$syncGated(server);
		if (snap != null)
			com.selnera.packet.PacketWire.sendSyncTracking(snap, server, this.getBlockPos(),
				net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
	}

	/** Force an update out to the tracking clients, even if nothing changed since the last one. */
	@Override
	public final void syncToTracking() {
		Level level = this.getLevel();
		if (level == null || level.isClientSide()) return;
		ServerLevel server = (ServerLevel) level;
		// full=true skips the already-sent check in hbm$syncGated, so even an unchanged snapshot
		// goes out.
		SyncUnitState.Snapshot snap = hbm$syncGated(server, true);
		if (snap != null)
			com.selnera.packet.PacketWire.sendSyncTracking(snap, server, this.getBlockPos(),
				net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
	}

	/** Like {@link #setChanged()}, marks the containing chunk as unsaved. */
	@Override
	public void markChanged() {
		ChunkUtil.markUnsaved(this);
	}

	private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
		this.hbm$syncBind();
		// In relay mode nothing is published here; the snapshot comes from the captured state,
		// which hbm$syncRelays guarantees is non-null.
		if (!this.hbm$syncRelays()) {
			// With no unit dirt, the cached snapshot is returned and the counters stay as they
			// are.
			if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncPublishedUnits != null)
				return this.hbm$syncPublishedUnits;
			if (this.hbm$syncUnitState == null)
				this.hbm$syncUnitState = new SyncUnitState(schema);
			this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & 4) != 0);
		}
		this.hbm$syncUnits = 0;
		// Only bits 1 and 4 are cleared. Bit 2 stays set so hbm$syncUnitUpdateTag still rebuilds
		// its cached tag.
		this.hbm$syncDirty &= ~5;
		SyncUnitState.Snapshot snap = this.hbm$syncUnitState.snapshot();
		// The version moves only when the snapshot object changes. The first publication retains
		// this entity with SyncWire, and releaseSync releases it again.
		if (this.hbm$syncPublishedUnits != snap) {
			if (this.hbm$syncPublishedUnits == null)
				com.selnera.packet.SyncWire.retain(this);
			this.hbm$syncPublishedUnits = snap;
			this.hbm$syncVersion++;
		}
		return snap;
	}

	private com.selnera.packet.SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
		// Capturing happens only in replay-compat mode, on a client level or under a
		// WireReplayServer; the state is created on first use.
		if (!com.selnera.packet.SyncWire.replayCompat())
			return null;
		Level level = this.getLevel();
		if (level == null || !(level.isClientSide() || level.getServer() instanceof WireReplayServer))
			return null;
		if (this.hbm$syncUnitState == null)
			this.hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
		return this.hbm$syncUnitState;
	}

	private boolean hbm$syncRelays() {
		return com.selnera.packet.SyncWire.replayCompat()
			&& this.hbm$syncUnitState != null
			&& this.hbm$syncUnitState.captured()
			&& !this.getLevel().isClientSide();
	}

	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
		return hbm$syncGated(server, false);
	}

	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean full) {
		if (this instanceof SyncUnitSchema schema) {
			// With no tracking players, watching stops and the table entry is evicted once, if it
			// was ever sent. Dirt is kept for later.
			if (!com.selnera.packet.PacketWire.hasPlayersTracking(server, this.getBlockPos())) {
				this.syncWatching(false);
				if (this.hbm$syncedOnce) {
					this.hbm$syncedOnce = false;
					com.selnera.packet.BeSyncTable.evict(server, this.getBlockPos(), this);
				}
				return null;
			}
			SyncUnitState.Snapshot snap = hbm$syncUnitSnapshot(schema);
			// A non-full call returns null when this version was already sent; otherwise the
			// version is recorded as sent.
			if (!full && this.hbm$syncSentVersion == this.hbm$syncVersion) return null;
			this.hbm$syncSentVersion = this.hbm$syncVersion;
			return snap;
		}
		return null;
	}

	private void hbm$syncRemove() {
		// releaseSync sets watched back to true, so syncWatching(false) has to come after it for a
		// removed entity to stay unwatched.
		this.releaseSync();
		this.syncWatching(false);
	}

	/** Releases retained sync state and resets the sync bookkeeping so the entity can be loaded again. */
	@Override
	public final void releaseSync() {
		if (this instanceof com.selnera.packet.BlobSynced source)
			source.syncBlob().release();
		this.hbm$syncClientUnitRevision = 0L;
		if (this.getLevel() instanceof ServerLevel server) {
			// Drops the wire position, evicts the table entry, releases the retained snapshot and
			// the unit state, then resets the dirt to 3 so that the next load republishes
			// everything.
			com.selnera.packet.PacketWire.dropSyncPosition(server, this.getBlockPos(), this);
		}
		if (this.getLevel() instanceof ServerLevel server) {
			this.hbm$syncedOnce = false;
			com.selnera.packet.BeSyncTable.evict(server, this.getBlockPos(), this);
		}
		if (this.hbm$syncPublishedUnits != null) {
			this.hbm$syncPublishedUnits = null;
			com.selnera.packet.SyncWire.release(this);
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
			SyncBindings.unbindFields(this);
			this.hbm$syncBound = false;
		}
	}

	/** Stopped tracking keeps field dirt but never reaches a wire. */
	@Override
	public final void syncWatching(boolean watched) {
		this.hbm$syncWatched = watched;
		if (this instanceof com.selnera.packet.BlobSynced source) source.syncBlob().watching(watched);
	}

	private void hbm$syncLoad(ValueInput input) {
		// The layout read back is a VarLong revision, then all units, then the schema's initial
		// extras; any trailing byte is an error. When the tag has no "hbmSync", nothing is read.
		Optional<ByteBuffer> opt = input.read("hbmSync", (Codec) Codec.BYTE_BUFFER);
		if (opt.isEmpty())
			return;
		ByteBuf stream = Unpooled.wrappedBuffer(opt.get());
		try {
			long revision = VarLong.read(stream);
			SyncUnitSchema schema = (SyncUnitSchema) this;
			SyncUnitState capture = this.hbm$syncCapture(schema);
			if (capture == null)
				SyncUnitFrame.readUnits(schema, stream, true);
			else
				SyncUnitFrame.readUnits(schema, stream, true, capture,
					this.level.isClientSide() ? revision : com.selnera.packet.SyncWire.nextRevision());
			schema.readInitialExtras(stream);
			if (capture != null && !this.level.isClientSide())
				schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
			else
				schema.afterInitialSyncUnits();
			if (stream.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
			// A revision is stored negated when the initial data does not match the units. For
			// example, -5 makes applyUnitSync ignore revision 5 (5 <= |−5|) and reject a delta
			// with base 5 (5 ≠ −5), but accept a full frame with base 0.
			this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
		} finally {
			// Released in finally so the wrapper is freed even when decoding throws.
			stream.release();
		}
		if (this.level != null && this.level.isClientSide()) {
			// Blob carriers report 3 parts to recovery and other entities report 1.
			int parts = this instanceof com.selnera.packet.BlobSynced ? 3 : 1;
			ClientSyncRecovery.received(this.getBlockPos(), parts);
		}
	}

	private boolean hbm$syncRecorded(ValueInput input) {
		Level level = this.getLevel();
		// Applies only on a server hosted by a WireReplayServer. With neither a recorded frame nor
		// a blob it returns false, and normal loading proceeds.
		if (!(level instanceof ServerLevel server) || !(server.getServer() instanceof WireReplayServer replay)) return false;
		Optional<ByteBuffer> opt = input.read("hbmSyncFrame", (Codec) Codec.BYTE_BUFFER);
		Optional<ByteBuffer> blob = input.read("hbmSyncBlob", (Codec) Codec.BYTE_BUFFER);
		if (opt.isEmpty() && blob.isEmpty()) return false;
		if (opt.isPresent()) {
			if (!(this instanceof SyncUnitSchema schema)) throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
			if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
			// An empty state is first seeded with the full unit mask so that partial frames have a
			// base to apply onto.
			if (this.hbm$syncUnitState.snapshot() == null) this.hbm$syncUnitState.publish(schema.syncUnitMask());
			ByteBuf stream = Unpooled.wrappedBuffer(opt.get());
			try {
				// A recorded frame starts with a boolean saying whether it holds all units.
				boolean full = stream.readBoolean();
				long fields = SyncUnitFrame.readUnits(schema, stream, full, this.hbm$syncUnitState, com.selnera.packet.SyncWire.nextRevision());
				if (stream.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
				// When the relayed units ask for it and the replay skips viewer ticks, a resend is
				// queued for when the replay catches up.
				if (schema.afterRelayedSyncUnits(fields, false) && replay.skipsViewerTicks())
					replay.resendWhenCaughtUp(this);
			} finally {
				stream.release();
			}
		}
		if (blob.isPresent()) {
			if (!(this instanceof com.selnera.packet.BlobSynced source)) throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
			ByteBuf payload = Unpooled.wrappedBuffer(blob.get());
			try {
				source.syncBlob().ingest(payload);
			} finally {
				payload.release();
			}
			source.flushSyncBlob();
		}
		return true;
	}

	@Override
	public void loadWithComponents(ValueInput input) {
		// Recorded replay data replaces the normal component load entirely.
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
		// Duplicates and older revisions count as handled. A delta whose base differs from the
		// stored revision returns false; base 0 marks a full frame.
		if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) return true;
		if (base != 0L && base != this.hbm$syncClientUnitRevision) return false;
		com.selnera.packet.SyncUnitState capture = this.hbm$syncCapture(schema);
		if (capture == null) {
			if (base == 0L)
				SyncUnitFrame.readInitial(schema, body);
			else
				SyncUnitFrame.read(schema, body);
		} else if (base == 0L) {
			SyncUnitFrame.readUnits(schema, body, true, capture, revision);
			schema.afterInitialSyncUnits();
		} else {
			schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
		}
		if (body.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
		// The revision is recorded only after the body has been read completely without trailing
		// bytes.
		this.hbm$syncClientUnitRevision = revision;
		return true;
	}

	@Override
	public final void syncTo(ServerPlayer player) {
		if (this instanceof SyncUnitSchema schema) {
			// When layout bit 2 is set and the initial data matches the units, the vanilla data
			// packet is sent instead, bracketed by beginInitial and endInitial; finally guarantees
			// endInitial runs.
			if ((com.selnera.packet.SyncWire.initialLayout(this.getClass()) & 2) != 0
					&& schema.initialMatchesSyncUnits()) {
				com.selnera.packet.ChunkTrackerIndex.beginInitial(player);
				try {
					player.connection.send(ClientboundBlockEntityDataPacket.create(this));
				} finally {
					com.selnera.packet.ChunkTrackerIndex.endInitial();
				}
				return;
			}
			SyncUnitState.Snapshot snap = hbm$syncUnitSnapshot(schema);
			int id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
			long base = snap.base(0L);
			long units = snap.selectedUnits(base);
			// Otherwise a frame built from the current snapshot goes to this player, the sent
			// revision is noted, and blob carriers send their full blob.
			com.selnera.packet.PacketWire.sendTo(snap.retainFrame(this.getBlockPos().asLong(), id, base, units), player);
			com.selnera.packet.ChunkTrackerIndex.snapshotSent(player, this, snap.revision());
			if (this instanceof com.selnera.packet.BlobSynced source)
				source.syncBlob().sendFull(player);
		}
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider access) {
		if (this instanceof SyncUnitSchema schema) {
			// A replay-compat client rebuilds the tag from the state it received instead of
			// publishing.
			if (com.selnera.packet.SyncWire.replayCompat() && this.getLevel() != null && this.getLevel().isClientSide())
				return hbm$syncReceivedTag(access, schema);
			return hbm$syncUnitUpdateTag(access, schema);
		}
		return super.getUpdateTag(access);
	}

	private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider access, SyncUnitSchema schema) {
		CompoundTag tag = super.getUpdateTag(access);
		SyncUnitState state = this.hbm$syncUnitState;
		SyncUnitState.Snapshot snapshot = state == null ? null : state.snapshot();
		// Without a snapshot only the plain tag is returned. Otherwise the bytes follow the same
		// order that hbm$syncLoad reads.
		if (snapshot == null) return tag;
		// SCRATCH is shared, so it is cleared first and its bytes are copied out into an array.
		io.netty.buffer.ByteBuf scratch = com.selnera.packet.SyncWire.SCRATCH.get();
		scratch.clear();
		VarLong.write(scratch, snapshot.revision());
		snapshot.writeBody(schema.syncUnitMask(), scratch);
		schema.writeInitialExtras(scratch);
		byte[] data = new byte[scratch.readableBytes()];
		scratch.getBytes(scratch.readerIndex(), data);
		tag.putByteArray("hbmSync", data);
		return tag;
	}

	private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider access, SyncUnitSchema schema) {
		this.hbm$syncBind();
		SyncUnitState.Snapshot snapshot = hbm$syncUnitSnapshot(schema);
		int layout = com.selnera.packet.SyncWire.initialLayout(this.getClass());
		// relay means the body is written from the snapshot rather than from live fields.
		boolean relay = (layout & 1) != 0 || this.hbm$syncRelays();
		// reuse the cached initial tag while it still matches the published version
		if (this.hbm$syncInitial != null && this.hbm$syncInitialVersion == this.hbm$syncVersion
				&& (relay && (layout & 2) == 0 || (this.hbm$syncDirty & 2) == 0 && !this.hbm$syncRelays())) {
			// Serving the cached tag still clears bit 2 and reports the snapshot to
			// ChunkTrackerIndex.
			this.hbm$syncDirty &= ~2;
			com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, snapshot, schema.initialMatchesSyncUnits());
			return this.hbm$syncInitial;
		}
		io.netty.buffer.ByteBuf scratch = com.selnera.packet.SyncWire.SCRATCH.get();
		scratch.clear();
		VarLong.write(scratch, snapshot.revision());
		if (relay)
			snapshot.writeBody(schema.syncUnitMask(), scratch);
		else
			com.selnera.packet.SyncUnitFrame.writeInitial(schema, scratch);
		schema.writeInitialExtras(scratch);
		byte[] data = new byte[scratch.readableBytes()];
		scratch.getBytes(scratch.readerIndex(), data);
		CompoundTag tag = super.getUpdateTag(access);
		tag.putByteArray("hbmSync", data);
		this.hbm$syncDirty &= ~2;
		// Tying the cached tag to the current version lets the next call detect when a newer
		// snapshot has been published.
		this.hbm$syncInitialVersion = this.hbm$syncVersion;
		com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, snapshot, schema.initialMatchesSyncUnits());
		this.hbm$syncInitial = tag;
		return tag;
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		// The update goes out through syncToTracking, and null stops vanilla from sending its own
		// packet.
		if (this instanceof SyncUnitSchema) this.syncToTracking();
		return null;
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		this.hbm$syncRemove();
	}

	/** Resumes sync watching once the entity is back in the level. */
	@Override
	public void clearRemoved() {
		super.clearRemoved();
		// Removal turned watching off; this turns it back on.
		this.syncWatching(true);
	}
}
