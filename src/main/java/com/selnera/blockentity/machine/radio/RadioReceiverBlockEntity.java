/*
 * Runs a radio receiver block that plays a radio channel's text as note block sounds, and keeps
 * its two settings in step between server and clients. On each server tick, while enabled with a
 * non-empty channel, it reads the channel; if the channel was written on the tick just before,
 * each note hit parsed from the text plays as a note block sound at the block. The tracked fields
 * channel and enabled are sync units 0 and 1, and their setters record the changed unit in a dirty
 * bitmask. networkPackNT turns pending units into a new snapshot version and hands it on, but only
 * while players track the position. On load, the "hbmSync" body and incoming unit frames are
 * decoded, and a stored revision makes stale or out-of-order frames get ignored or refused.
 */
package com.selnera.blockentity.machine.radio;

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
import com.selnera.sound.WorldSounds;
import com.selnera.util.ChunkUtil;
import com.selnera.util.NoteBuilder;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Utf8String;
import net.minecraft.network.VarLong;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class RadioReceiverBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, GraphResident, SyncUnitSchema, MenuProvider, ScreenMenu.Host {

	/// Tracked
	public String channel;
	public boolean enabled;

	static {
		// Registers the channel field with domain bits 0x3 and unit bit 0x1, the same values its
		// setter passes to syncUnitsChanged.
		SyncBindings.field(RadioReceiverBlockEntity.class, "channel", 3, 1L);
	}

	public RadioReceiverBlockEntity(final BlockPos pos, final BlockState state) {
		super(ModBlockEntities.RADIO_RECEIVER.get(), pos, state);
		// channel starts as null, so the setter sees a real change and marks unit 0.
		this.hbm$syncSet$RadioReceiverBlockEntity$channel("");
		// Both the unit domain (0x1) and the initial-tag domain (0x2) start dirty, so the first
		// publish and the first update tag are built from scratch.
		this.hbm$syncDirty = 0x3;
		this.hbm$syncWatched = true;
	}

	@Override
	public void tickServer() {
		// An empty channel name counts as tuned to nothing, so no lookup happens.
		if (this.enabled && !this.channel.isEmpty()) {
			RadioChannel ch = RadioSystem.read(this.level, this.channel);
			// Matching only the previous game tick plays each channel write once, instead of
			// replaying it on every tick while the text stays on the channel; a missing channel
			// reads as null.
			if (ch != null && ch.stamp() == this.level.getGameTime() - 1) {
				for (NoteBuilder.Hit hit : NoteBuilder.translate(ch.text())) {
					SoundEvent sound = switch (hit.instrument()) {
						case PIANO -> SoundEvents.NOTE_BLOCK_HARP.value();
						case BASSDRUM -> SoundEvents.NOTE_BLOCK_BASEDRUM.value();
						case SNARE -> SoundEvents.NOTE_BLOCK_SNARE.value();
						case CLICKS -> SoundEvents.NOTE_BLOCK_HAT.value();
						case BASSGUITAR -> SoundEvents.NOTE_BLOCK_BASS.value();
						case FLUTE -> SoundEvents.NOTE_BLOCK_FLUTE.value();
						case BELL -> SoundEvents.NOTE_BLOCK_BELL.value();
						case CHIME -> SoundEvents.NOTE_BLOCK_CHIME.value();
						case GUITAR -> SoundEvents.NOTE_BLOCK_GUITAR.value();
						case XYLO -> SoundEvents.NOTE_BLOCK_XYLOPHONE.value();
						case IRONXYLO -> SoundEvents.NOTE_BLOCK_IRON_XYLOPHONE.value();
						case COWBELL -> SoundEvents.NOTE_BLOCK_COW_BELL.value();
						case DIDGERIDOO -> SoundEvents.NOTE_BLOCK_DIDGERIDOO.value();
						case BIT -> SoundEvents.NOTE_BLOCK_BIT.value();
						case BANJO -> SoundEvents.NOTE_BLOCK_BANJO.value();
						case PLING -> SoundEvents.NOTE_BLOCK_PLING.value();
						case ZOMBIE -> SoundEvents.NOTE_BLOCK_IMITATE_ZOMBIE.value();
						case SKELETON -> SoundEvents.NOTE_BLOCK_IMITATE_SKELETON.value();
						case DRAGON -> SoundEvents.NOTE_BLOCK_IMITATE_ENDER_DRAGON.value();
						case CREEPER -> SoundEvents.NOTE_BLOCK_IMITATE_CREEPER.value();
						case WITHER -> SoundEvents.NOTE_BLOCK_IMITATE_WITHER_SKELETON.value();
						case PIGLIN -> SoundEvents.NOTE_BLOCK_IMITATE_PIGLIN.value();
						case TRUMPET -> SoundEvents.NOTE_BLOCK_TRUMPET.value();
						case TRUMPET_EXPOSED -> SoundEvents.NOTE_BLOCK_TRUMPET_EXPOSED.value();
						case TRUMPET_WEATHERED -> SoundEvents.NOTE_BLOCK_TRUMPET_WEATHERED.value();
						case TRUMPET_OXIDIZED -> SoundEvents.NOTE_BLOCK_TRUMPET_OXIDIZED.value();
					};
					// Folds note and octave into one note block index. For example, note ordinal 3
					// in octave ordinal 1 gives 15, which vanilla maps to a pitch of
					// 2^((15-12)/12), about 1.19.
					float pitch = NoteBlock.getPitchFromNote(hit.note().ordinal() + 12 * hit.octave().ordinal());
					WorldSounds.play(this.level, null, this.worldPosition, sound, SoundSource.RECORDS, 3.0F, pitch);
				}
			}
		}
		// Runs on every tick, enabled or not; it returns early when nothing is pending or no one
		// is watching.
		networkPackNT(15);
	}

	/**
	 * Applies optional field updates and marks the block entity dirty once if either value differs.
	 */
	public void updateSettings(boolean hasChannel, String nextChannel, boolean hasEnabled, boolean nextEnabled) {
		boolean changed = false;
		if (hasChannel && !this.channel.equals(nextChannel)) {
			this.hbm$syncSet$RadioReceiverBlockEntity$channel(nextChannel);
			changed = true;
		}
		if (hasEnabled && this.enabled != nextEnabled) {
			this.hbm$syncSet$RadioReceiverBlockEntity$enabled(nextEnabled);
			changed = true;
		}
		// The setters have already marked the sync units; setChanged is only for saving, and it
		// runs once even when both fields change.
		if (changed) setChanged();
	}

	@Override
	public boolean stillValid(Player player) {
		// The limit of 256 is 16 blocks squared, measured from the block's centre.
		return player.distanceToSqr(worldPosition.getX() + 0.5D, worldPosition.getY() + 0.5D, worldPosition.getZ() + 0.5D) < 256.0D;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("container.radiorec");
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new ScreenMenu<>(ModMenus.RADIO_REC.get(), containerId, this);
	}

	@Override
	public long syncUnitMask() {
		// Two units: bit 0x1 is unit 0 (channel) and bit 0x2 is unit 1 (enabled), matching the
		// unit bits the setters report.
		return 0x3L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		switch (unit) {
			// The 32767 length limit must stay equal on the read side or the decoder rejects the
			// string.
			case 0 -> Utf8String.write(output, this.channel, 32767);
			case 1 -> output.writeBoolean(this.enabled);
			// Only units 0 and 1 exist; any other index is a schema mismatch and fails loudly.
			default -> throw new IllegalArgumentException();
		}
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		switch (unit) {
			// Received values go through the setters, so a decoded change also marks its unit.
			case 0 -> this.hbm$syncSet$RadioReceiverBlockEntity$channel(Utf8String.read(input, 32767));
			case 1 -> this.hbm$syncSet$RadioReceiverBlockEntity$enabled(input.readBoolean());
			default -> throw new IllegalArgumentException();
		}
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// The keys "channel" and "isOn" must match saveAdditional; a missing key falls back to an
		// empty channel and off.
		this.hbm$syncSet$RadioReceiverBlockEntity$channel(input.getStringOr("channel", ""));
		this.hbm$syncSet$RadioReceiverBlockEntity$enabled(input.getBooleanOr("isOn", false));
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putString("channel", this.channel);
		output.putBoolean("isOn", this.enabled);
	}

	// region Tracked field writers — mark the exact machine sync unit on change.

	public final void hbm$syncSet$RadioReceiverBlockEntity$channel(String next) {
		// The reference check skips the common no-op cheaply; Objects.equals then handles the null
		// channel of a freshly built entity. An equal string in a different object is stored but
		// marks nothing.
		if (this.channel != next) {
			boolean changed = !Objects.equals(this.channel, next);
			this.channel = next;
			// Domains 0x3 dirty both the unit publish and the cached initial tag; unit bit 0x1 is
			// the channel.
			if (changed) syncUnitsChanged(0x3, 0x1L);
		}
	}

	public final void hbm$syncSet$RadioReceiverBlockEntity$enabled(boolean next) {
		if (this.enabled != next) {
			this.enabled = next;
			syncUnitsChanged(0x3, 0x2L);
		}
	}

	// endregion

	// region Synced

	private int hbm$syncDirty;
	/**
	 * syncVersion rises once per newly published snapshot, and syncSentVersion records the last
	 * version handed out. When they are equal, there is nothing new to send.
	 */
	private int hbm$syncVersion, hbm$syncSentVersion;
	/**
	 * Guards hbm$syncBind so fields are bound once, until releaseSync unbinds them.
	 */
	private boolean hbm$syncBound;
	/**
	 * Set false when no players track the block; networkPackNT and networkPackNTTracking then
	 * return at once until watching is turned back on.
	 */
	private boolean hbm$syncWatched;
	/// Whether a snapshot has been refreshed into the sync table since the last eviction.
	private boolean hbm$syncedOnce;
	/// A cached snapshot, invalidated by the dirty bits.
	private CompoundTag hbm$syncInitial;
	/// Records which snapshot version [#hbm$syncInitial] describes.
	private int hbm$syncInitialVersion;
	/// Units changed since the last publish.
	private long hbm$syncUnits;
	/// Last applied revision; negative when the initial body did not match the sync units.
	private long hbm$syncClientUnitRevision;
	/// Unit state used for publishing and for captured frames.
	private SyncUnitState hbm$syncUnitState;
	/// Holds the most recently published snapshot; a new change replaces only this reference.
	private SyncUnitState.Snapshot hbm$syncPublishedUnits;

	@Override public final boolean syncBound() { return this.hbm$syncBound; }

	@Override public final void syncChanged(final int domains) {
		this.hbm$syncDirty |= domains;
		// A whole-domain change marks every unit in the schema, so the next publish covers the
		// full state.
		if ((domains & 0x1) != 0 && this instanceof SyncUnitSchema schema) this.hbm$syncUnits |= schema.syncUnitMask();
	}
	@Override public final void syncUnitsChanged(final int domains, final long units) {
		// Unit bits outside the schema mask are dropped. For example, units 0x6 becomes 0x2 with
		// mask 0x3.
		if ((domains & 0x1) != 0 && this instanceof SyncUnitSchema schema) this.hbm$syncUnits |= units & schema.syncUnitMask();
		this.hbm$syncDirty |= domains;
	}
	/// Marks every domain dirty: rebuild the initial body and publish a full snapshot.
	@Override public final void markSyncEvent() {
		// Bit 0x4 makes the next publish a full one, and bits 0x1 and 0x2 force a new snapshot and
		// a new initial tag.
		this.hbm$syncDirty |= 0x7;
	}
	@Override public final void bindSync(final SyncSource owner, final int index) {
		// A block entity is always a root sync source, so being bound or unbound as a child is
		// refused.
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}
	@Override public final void unbindSync(final SyncSource owner) {
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}
	private void hbm$syncBind() {
		if (this.hbm$syncBound) return;
		SyncBindings.bindFields(this);
		this.hbm$syncBound = true;
	}

	@Override
	public void networkPackNT(int radius) {
		// Nothing to do unless watched, and either units are dirty or a published version has not
		// been sent yet.
		if (!this.hbm$syncWatched || ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion)) return;
		Level unitWorld = this.getLevel();
		if (unitWorld == null || unitWorld.isClientSide()) return;
		ServerLevel unitLevel = (ServerLevel) unitWorld;
		SyncUnitState.Snapshot unitSnapshot = this.hbm$syncGated(unitLevel);
		if (unitSnapshot == null) return;
		// Records that the sync table now holds an entry for this position, so hbm$syncGated knows
		// to evict it later.
		this.hbm$syncedOnce = true;
		BeSyncTable.refresh(unitSnapshot, this, unitLevel, this.getBlockPos(),
				BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), radius,
				(Object) this instanceof SyncAudience audience ? audience : null);
	}

	@Override
	public void networkPackNTTracking() {
		// Same gate as networkPackNT, but the snapshot goes straight to tracking players rather
		// than through the sync table with a radius.
		if (!this.hbm$syncWatched || ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion)) return;
		Level unitWorld = this.getLevel();
		if (unitWorld == null || unitWorld.isClientSide()) return;
		ServerLevel unitLevel = (ServerLevel) unitWorld;
		SyncUnitState.Snapshot unitSnapshot = this.hbm$syncGated(unitLevel);
		if (unitSnapshot != null)
			PacketWire.sendSyncTracking(unitSnapshot, unitLevel, this.getBlockPos(),
					BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
	}

	/// Sends the current snapshot to all tracking players, even if this version was already sent.
	@Override public final void syncToTracking() {
		Level unitWorld = this.getLevel();
		if (unitWorld == null || unitWorld.isClientSide()) return;
		ServerLevel unitLevel = (ServerLevel) unitWorld;
		// force skips the already-sent check, but no players tracking still yields null and
		// nothing is sent.
		SyncUnitState.Snapshot unitSnapshot = this.hbm$syncGated(unitLevel, true);
		if (unitSnapshot != null)
			PacketWire.sendSyncTracking(unitSnapshot, unitLevel, this.getBlockPos(),
					BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
	}
	/// Marks the owning chunk as unsaved.
	@Override public void markChanged() { ChunkUtil.markUnsaved(this); }

	/// Publishes pending units and returns the current snapshot, bumping the version when it changed.
	private SyncUnitState.Snapshot hbm$syncUnitSnapshot(final SyncUnitSchema layout) {
		this.hbm$syncBind();
		boolean replayRelay = this.hbm$syncRelays();
		// When relaying captured frames, the captured state already holds the snapshot, so no new
		// publish happens here.
		if (!replayRelay) {
			// Unit domain clean and a snapshot already exists: reuse it without bumping the
			// version.
			if ((this.hbm$syncDirty & 0x1) == 0 && this.hbm$syncPublishedUnits != null)
				return this.hbm$syncPublishedUnits;
			if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(layout);
			// Publishes the pending unit bits; bit 0x4 asks for a full publish.
			this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & 0x4) != 0);
		}
		this.hbm$syncUnits = 0L;
		// Clears the unit and full-publish bits but leaves 0x2, which only the update tag clears.
		this.hbm$syncDirty &= ~0x5;
		SyncUnitState.Snapshot current = this.hbm$syncUnitState.snapshot();
		// An unchanged snapshot object means nothing new was published, so the version stays put.
		if (this.hbm$syncPublishedUnits == current) return current;
		// The first published snapshot retains this entity in SyncWire; releaseSync drops that
		// retain when it clears the reference.
		if (this.hbm$syncPublishedUnits == null) SyncWire.retain(this);
		this.hbm$syncPublishedUnits = current;
		// The bump is what lets hbm$syncGated hand the snapshot out once.
		++this.hbm$syncVersion;
		return current;
	}

	/// Returns the unit state that captures frames on the client or a replay server, otherwise null.
	private SyncUnitState hbm$syncCapture(final SyncUnitSchema layout) {
		if (!SyncWire.replayCompat()) return null;
		Level level = this.getLevel();
		// Capture happens only on the client or on a replay server, and only when replay
		// compatibility is on.
		if (level == null || !(level.isClientSide() || level.getServer() instanceof WireReplayServer)) return null;
		if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(layout);
		return this.hbm$syncUnitState;
	}

	private boolean hbm$syncRelays() {
		// True only server-side, once the unit state holds captured frames, which happens on a
		// replay server.
		return SyncWire.replayCompat() && this.hbm$syncUnitState != null && this.hbm$syncUnitState.captured()
				&& !this.getLevel().isClientSide();
	}

	private SyncUnitState.Snapshot hbm$syncGated(final ServerLevel level) { return hbm$syncGated(level, false); }
	private SyncUnitState.Snapshot hbm$syncGated(final ServerLevel level, final boolean force) {
		if ((Object) this instanceof SyncUnitSchema layout) {
			// With no trackers, watching stops and any sync table entry is evicted once;
			// hbm$syncedOnce keeps the eviction from repeating.
			if (!PacketWire.hasPlayersTracking(level, this.getBlockPos())) {
				this.syncWatching(false);
				if (this.hbm$syncedOnce) {
					this.hbm$syncedOnce = false;
					BeSyncTable.evict(level, this.getBlockPos(), this);
				}
				return null;
			}
			// The snapshot is built even when it will not be sent, so versions keep advancing with
			// the state.
			SyncUnitState.Snapshot snapshot = this.hbm$syncUnitSnapshot(layout);
			// Returns null when this version has already gone out, unless forced.
			if (!force && this.hbm$syncSentVersion == this.hbm$syncVersion) return null;
			this.hbm$syncSentVersion = this.hbm$syncVersion;
			return snapshot;
		}
		return null;
	}

	private void hbm$syncRemove() {
		this.releaseSync();
		// releaseSync ends by setting watched to true, so this call must come after it to leave a
		// removed entity unwatched.
		this.syncWatching(false);
	}

	@Override
	public final void releaseSync() {
		if ((Object) this instanceof BlobSynced source) source.syncBlob().release();
		// A revision of 0 means only initial bodies (base 0) apply next, because any delta base
		// other than 0 no longer matches.
		this.hbm$syncClientUnitRevision = 0L;
		if (this.getLevel() instanceof ServerLevel level) PacketWire.dropSyncPosition(level, this.getBlockPos(), this);
		if (this.getLevel() instanceof ServerLevel level) {
			this.hbm$syncedOnce = false;
			BeSyncTable.evict(level, this.getBlockPos(), this);
		}
		if (this.hbm$syncPublishedUnits != null) {
			this.hbm$syncPublishedUnits = null;
			SyncWire.release(this);
		}
		if (this.hbm$syncUnitState != null) this.hbm$syncUnitState.release();
		this.hbm$syncUnitState = null;
		this.hbm$syncUnits = 0L;
		this.hbm$syncInitial = null;
		// Restores the constructor's dirty state so a reused entity republishes and rebuilds its
		// initial tag from scratch.
		this.hbm$syncDirty = 0x3;
		this.hbm$syncWatched = true;
		if (this.hbm$syncBound) {
			SyncBindings.unbindFields(this);
			this.hbm$syncBound = false;
		}
	}

	@Override public final void syncWatching(boolean watching) {
		this.hbm$syncWatched = watching;
		// Keeps a blob carrier's watched state in step with this one.
		if ((Object) this instanceof BlobSynced source) source.syncBlob().watching(watching);
	}

	/// Applies the sync body stored under "hbmSync", if the tag has one.
	private void hbm$syncLoad(final ValueInput input) {
		// The body holds a VarLong revision, then the unit data, then the initial extras, and must
		// be consumed exactly.
		java.util.Optional<java.nio.ByteBuffer> preserved = input.read("hbmSync", Codec.BYTE_BUFFER);
		if (preserved.isPresent()) {
			ByteBuf buf = Unpooled.wrappedBuffer(preserved.get());
			try {
				long revision = VarLong.read(buf);
				SyncUnitSchema schema = (SyncUnitSchema) this;
				SyncUnitState capture = this.hbm$syncCapture(schema);
				// Without capture, units are read straight into the fields. With capture, the
				// client keeps the received revision, while a replay server assigns a fresh one
				// from SyncWire.
				if (capture == null) SyncUnitFrame.readUnits(schema, buf, true);
				else SyncUnitFrame.readUnits(schema, buf, true, capture,
						this.level.isClientSide() ? revision : SyncWire.nextRevision());
				schema.readInitialExtras(buf);
				// A replay server treats the body as relayed units; everything else runs the initial hook.
				if (capture != null && !this.level.isClientSide())
					schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
				else schema.afterInitialSyncUnits();
				if (buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// A negative revision marks an initial body that did not match the units. The
				// stale check uses the absolute value, but no delta base can equal it. For
				// example, stored -5 ignores a frame with revision 4, refuses revision 7 on base
				// 5, and accepts a base-0 frame.
				this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
			} finally {
				// Releases the wrapped buffer even when decoding throws.
				buf.release();
			}
			// Report the received parts to client sync recovery.
			if (this.level != null && this.level.isClientSide()) {
				// Blob carriers report three received parts, others one.
				int parts = (Object) this instanceof BlobSynced ? 3 : 1;
				com.selnera.client.ClientSyncRecovery.received(this.getBlockPos(), parts);
			}
		}
	}

	private boolean hbm$syncRecorded(final ValueInput input) {
		// Recorded frames are honoured only on a replay server; elsewhere the normal load runs.
		if (!(this.getLevel() instanceof ServerLevel level && level.getServer() instanceof WireReplayServer replay)) {
			return false;
		}
		java.util.Optional<java.nio.ByteBuffer> preserved = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
		java.util.Optional<java.nio.ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
		// A tag with neither recorded key falls back to the normal load.
		if (preserved.isEmpty() && blob.isEmpty()) return false;
		if (preserved.isPresent()) {
			if (!(this instanceof SyncUnitSchema schema)) throw new DecoderException("Recorded unit state without a schema");
			if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
			// Publish a full base snapshot before applying the first recorded frame.
			if (this.hbm$syncUnitState.snapshot() == null) this.hbm$syncUnitState.publish(schema.syncUnitMask());
			ByteBuf buf = Unpooled.wrappedBuffer(preserved.get());
			try {
				// A recorded frame starts with a flag saying whether it is an initial body or a
				// delta.
				boolean initial = buf.readBoolean();
				long units = SyncUnitFrame.readUnits(schema, buf, initial, this.hbm$syncUnitState, SyncWire.nextRevision());
				if (buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// If the relayed-units hook asks for it and the replay server skips viewer ticks,
				// this entity is queued to be resent once replay catches up.
				if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
			} finally {
				buf.release();
			}
		}
		if (blob.isPresent()) {
			if (!((Object) this instanceof BlobSynced source)) throw new DecoderException("Recorded blob without a carrier");
			ByteBuf buf = Unpooled.wrappedBuffer(blob.get());
			try { source.syncBlob().ingest(buf); } finally { buf.release(); }
			// Flushes after ingest so the blob's new contents take effect.
			source.flushSyncBlob();
		}
		return true;
	}

	@Override public void loadWithComponents(final ValueInput input) {
		// A recorded frame replaces the whole normal load, including the component load.
		if (SyncWire.replayCompat() && this.hbm$syncRecorded(input)) return;
		super.loadWithComponents(input);
		this.hbm$syncLoad(input);
	}
	@Override public void loadCustomOnly(final ValueInput input) { super.loadCustomOnly(input); this.hbm$syncLoad(input); }

	@Override public final boolean applyUnitSync(final long revision, final long base, final ByteBuf body) {
		if (this instanceof SyncUnitSchema plan) {
			// Returns true for an already-applied or older revision, so the caller treats the
			// frame as handled and drops it.
			if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) return true;
			// Refuses a delta built on a revision this entity does not hold. For example, with
			// stored 10, a frame with revision 12 on base 10 applies and stores 12, while revision
			// 14 on base 13 returns false.
			if (base != 0L && base != this.hbm$syncClientUnitRevision) return false;
			SyncUnitState capture = this.hbm$syncCapture(plan);
			if (capture == null) {
				if (base == 0L) SyncUnitFrame.readInitial(plan, body);
				else SyncUnitFrame.read(plan, body);
			} else if (base == 0L) {
				SyncUnitFrame.readUnits(plan, body, true, capture, revision);
				plan.afterInitialSyncUnits();
			} else plan.afterSyncUnits(SyncUnitFrame.readUnits(plan, body, false, capture, revision));
			// Leftover bytes mean the sender and receiver schemas disagree.
			if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");
			this.hbm$syncClientUnitRevision = revision;
			return true;
		}
		return false;
	}
	@Override public final void syncTo(final ServerPlayer player) {
		if (this instanceof SyncUnitSchema plan) {
			// When layout bit 2 is set and the initial body matches the units, the vanilla data
			// packet carries the initial tag. Otherwise an explicit unit frame is sent.
			if ((SyncWire.initialLayout(this.getClass()) & 2) != 0
					&& plan.initialMatchesSyncUnits()) {
				ChunkTrackerIndex.beginInitial(player);
				// The finally block ends the initial-send scope even if sending throws.
				try { player.connection.send(ClientboundBlockEntityDataPacket.create(this)); }
				finally { ChunkTrackerIndex.endInitial(); }
			} else {
				SyncUnitState.Snapshot snapshot = this.hbm$syncUnitSnapshot(plan);
				int blockEntity = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
				// Base 0 selects a frame that stands alone, as applyUnitSync reads a base of 0 as
				// an initial body.
				long serverBase = snapshot.base(0L);
				long mask = snapshot.selectedUnits(serverBase);
				PacketWire.sendTo(snapshot.retainFrame(this.getBlockPos().asLong(), blockEntity, serverBase, mask), player);
				// Records which revision this player now holds.
				ChunkTrackerIndex.snapshotSent(player, this, snapshot.revision());
				if ((Object) this instanceof BlobSynced source) source.syncBlob().sendFull(player);
			}
		}
	}

	@Override public CompoundTag getUpdateTag(final HolderLookup.Provider registries) {
		if (this instanceof SyncUnitSchema plan) {
			// A replay-compatible client re-encodes what it received instead of building from its
			// own fields.
			if (SyncWire.replayCompat() && this.getLevel() != null && this.getLevel().isClientSide())
				return this.hbm$syncReceivedTag(registries, plan);
			return this.hbm$syncUnitUpdateTag(registries, plan);
		}
		return super.getUpdateTag(registries);
	}

	/// Re-encodes the last received snapshot into the update tag.
	private CompoundTag hbm$syncReceivedTag(final HolderLookup.Provider registries,
			final SyncUnitSchema plan) {
		CompoundTag tag = super.getUpdateTag(registries);
		SyncUnitState state = this.hbm$syncUnitState;
		SyncUnitState.Snapshot snapshot = state == null ? null : state.snapshot();
		// Nothing received yet, so only the vanilla tag is returned.
		if (snapshot == null) return tag;
		ByteBuf buf = SyncWire.SCRATCH.get();
		buf.clear();
		// Writes the same layout that hbm$syncLoad reads: revision, unit body, then extras.
		VarLong.write(buf, snapshot.revision());
		snapshot.writeBody(plan.syncUnitMask(), buf);
		plan.writeInitialExtras(buf);
		// Copied out because the scratch buffer is cleared and reused by the next encode.
		byte[] bytes = new byte[buf.readableBytes()];
		buf.getBytes(buf.readerIndex(), bytes);
		tag.putByteArray("hbmSync", bytes);
		return tag;
	}

	private CompoundTag hbm$syncUnitUpdateTag(final HolderLookup.Provider registries, final SyncUnitSchema plan) {
		this.hbm$syncBind();
		SyncUnitState.Snapshot snapshot = this.hbm$syncUnitSnapshot(plan);
		int layout = SyncWire.initialLayout(this.getClass());
		// Layout bit 1 or an active relay means the published snapshot is written rather than the
		// live fields.
		boolean relay = (layout & 1) != 0 || this.hbm$syncRelays();
		// Reuse the cached tag while its version is current and the layout or dirty bits allow it.
		if (this.hbm$syncInitial != null && this.hbm$syncInitialVersion == this.hbm$syncVersion
				&& (relay && (layout & 2) == 0
				|| (this.hbm$syncDirty & 2) == 0 && !this.hbm$syncRelays())) {
			// Reusing the cached tag still clears the initial-tag dirty bit and re-reports the
			// snapshot to ChunkTrackerIndex.
			this.hbm$syncDirty &= ~0x2;
			ChunkTrackerIndex.initialSnapshot(this, snapshot, plan.initialMatchesSyncUnits());
			return this.hbm$syncInitial;
		}
		ByteBuf buf = SyncWire.SCRATCH.get();
		buf.clear();
		VarLong.write(buf, snapshot.revision());
		// The relay path writes every schema unit from the published snapshot; otherwise the
		// initial body is written from the current fields.
		if (relay) snapshot.writeBody(plan.syncUnitMask(), buf);
		else SyncUnitFrame.writeInitial(plan, buf);
		plan.writeInitialExtras(buf);
		byte[] bytes = new byte[buf.readableBytes()];
		buf.getBytes(buf.readerIndex(), bytes);
		CompoundTag tag = super.getUpdateTag(registries);
		tag.putByteArray("hbmSync", bytes);
		this.hbm$syncDirty &= ~0x2;
		// Ties the cached tag to this version so a later version bump forces a rebuild.
		this.hbm$syncInitialVersion = this.hbm$syncVersion;
		ChunkTrackerIndex.initialSnapshot(this, snapshot, plan.initialMatchesSyncUnits());
		this.hbm$syncInitial = tag;
		return tag;
	}

	/// Sends the sync snapshot to tracking players instead of a vanilla update packet.
	@Override public Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
		// Returning null suppresses the vanilla packet; syncToTracking sends the unit snapshot
		// instead.
		if (this instanceof SyncUnitSchema) this.syncToTracking();
		return null;
	}

	/**
	 * Vanilla removal runs first, then sync state is released and watching stops.
	 */
	@Override public void setRemoved() { super.setRemoved(); this.hbm$syncRemove(); }
	/**
	 * A restored entity starts watching again so networkPackNT resumes sending.
	 */
	@Override public void clearRemoved() { super.clearRemoved(); this.syncWatching(true); }

	// endregion
}
