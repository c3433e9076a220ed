/*
 * Runs a control-panel block with four keys that, when pressed, hand their rtty and command
 * strings to RadioSystem, and mirrors each key's state on clients. Each server tick lets every key
 * send or count down its press first, then publishes. KeyUnit setters push dirty bits up to the
 * entity, which turns pending key units into a SyncUnitState snapshot, bumps a version and sends
 * the snapshot to tracking players. Clients accept unit frames in revision order through
 * applyUnitSync, and the same encoding rides in the update tag under "hbmSync" for initial loads.
 * Removal releases every published reference and binding.
 */
package com.selnera.blockentity.machine.rbmk;

import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.client.ClientSyncRecovery;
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
import net.minecraft.network.VarLong;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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

public class RBMKKeyPadBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, GraphResident, MenuProvider, ScreenMenu.Host, SyncUnitSchema {

	/**
	 * Must agree with the four-bit mask 0b1111 used by syncUnitMask, syncArrayChanged and the
	 * static binding, where bit i stands for keys[i].
	 */
	public static final int KEYS = 4;
	/**
	 * A momentary press lasts CLICK_TICKS + 1 updates, because update tests the timer before
	 * decrementing it. With 7, the checks see 7, 6, 5, 4, 3, 2, 1, 0, and the release comes on the
	 * eighth update after the click.
	 */
	public static final int CLICK_TICKS = 7;

	/**
	 * Replace elements only through hbm$syncArraySet$RBMKKeyPadBlockEntity$keys, so the old key is
	 * unbound and the new one is bound and marked dirty.
	 */
	public final KeyUnit[] keys = new KeyUnit[KEYS];
	/**
	 * Bit 1 means unit data is pending and bit 2 means the cached update tag may be stale. Bit 4
	 * is set only by markSyncEvent and is passed to publish. Starting at 3 forces the first
	 * snapshot and the first update tag to be built.
	 */
	private int hbm$syncDirty = 3;
	/**
	 * Incremented only when hbm$syncUnitSnapshot yields a different snapshot object. A send is due
	 * while it differs from hbm$syncSentVersion.
	 */
	private int hbm$syncVersion;
	private int hbm$syncSentVersion;
	private boolean hbm$syncBound;
	/**
	 * Cleared once no player tracks the block. networkPackNT and networkPackNTTracking then return
	 * at once until syncWatching(true) runs again.
	 */
	private boolean hbm$syncWatched = true;
	/**
	 * Set once the snapshot has gone into BeSyncTable, so that losing all trackers evicts the
	 * table entry exactly once.
	 */
	private boolean hbm$syncedOnce;
	/**
	 * Cached result of hbm$syncUnitUpdateTag. It is reused only while hbm$syncInitialVersion still
	 * equals hbm$syncVersion.
	 */
	private CompoundTag hbm$syncInitial;
	private int hbm$syncInitialVersion;
	/**
	 * Key bits gathered since the last snapshot. They only grow while dirty bit 1 accompanies the
	 * change.
	 */
	private long hbm$syncUnits;
	/**
	 * Last applied client revision. A negative value means the loaded initial tag did not match
	 * the unit layout, so comparisons use its absolute value.
	 */
	private long hbm$syncClientUnitRevision;
	private SyncUnitState hbm$syncUnitState;
	/**
	 * Stays non-null after the first publication and holds the single SyncWire.retain reference
	 * that releaseSync gives back.
	 */
	private SyncUnitState.Snapshot hbm$syncPublishedUnits;

	static { SyncBindings.field(RBMKKeyPadBlockEntity.class, "keys", 3, 0b1111); }

	/**
	 * Keys are installed through the array setter. Because nothing is bound yet, each call only
	 * ORs bit i into hbm$syncUnits; the KeyUnit constructor's own setters do nothing because the
	 * key has no owner yet.
	 */
	public RBMKKeyPadBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RBMK_KEYPAD.get(), pos, state);

		for(int i = 0; i < keys.length; i++) {
			hbm$syncArraySet$RBMKKeyPadBlockEntity$keys(keys, i, new KeyUnit(this, i));
		}
	}

	/**
	 * Keys update before publishing, so a release or a toggle that happens this tick goes out in
	 * the same tick's snapshot.
	 */
	@Override
	public void tickServer() {

		for(KeyUnit key : keys) key.update(level);

		this.networkPackNT(50);
	}

	/**
	 * Each key reads fields suffixed with its index. Loading goes through the sync setters, so
	 * only values that differ from the current ones mark the key dirty.
	 */
	@Override protected void loadAdditional(ValueInput in) { super.loadAdditional(in); for(int i = 0; i < keys.length; i++) keys[i].load(in, i); }
	@Override
	protected void saveAdditional(ValueOutput out) { super.saveAdditional(out); for(int i = 0; i < keys.length; i++) keys[i].save(out, i); }

	/**
	 * index must be 0 to 3, or the array access throws. color is clamped to 24 bits: -5 becomes 0
	 * and 0x1000000 becomes 0xFFFFFF. Each setter marks the key dirty only when its value actually
	 * changes.
	 */
	public void configureKey(int index, boolean active, boolean polling, int color, String label, String rtty, String command) {
		KeyUnit key = this.keys[index];
		key.hbm$syncSet$KeyUnit$active(active);
		key.hbm$syncSet$KeyUnit$polling(polling);
		key.hbm$syncSet$KeyUnit$color(Mth.clamp(color, 0x000000, 0xFFFFFF));
		key.hbm$syncSet$KeyUnit$label(label);
		key.hbm$syncSet$KeyUnit$rtty(rtty);
		key.hbm$syncSet$KeyUnit$command(command);
	}

	@Override public Component getDisplayName() { return Component.translatable("container.rbmkKeyPad"); }
	@Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) { return new ScreenMenu<>(ModMenus.RBMK_KEYPAD.get(), id, this); }

	@Override
	public boolean stillValid(Player player) {
		// Compares squared distances from the eye to the block centre, so the menu stays open
		// within 15 blocks. For example, 10 blocks along x and 11 along z gives 100 + 121 = 221,
		// which is below 225.
		return player.getEyePosition().distanceToSqr(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5, this.worldPosition.getZ() + 0.5) < 15 * 15;
	}

	@Override public long syncUnitMask() { return 0b1111; }
	/**
	 * The unit number is the key index, and writeSyncUnit and readSyncUnit reject anything outside
	 * 0 to 3.
	 */
	@Override public void writeSyncUnit(int unit, ByteBuf buf) {
		if(unit < 0 || unit >= keys.length) throw new IllegalArgumentException();
		this.keys[unit].serialize(buf);
	}
	@Override public void readSyncUnit(int unit, ByteBuf buf) {
		if(unit < 0 || unit >= keys.length) throw new IllegalArgumentException();
		this.keys[unit].deserialize(buf);
	}

	/**
	 * The keys array is bound as an indexed span covering elements 0 to KEYS. Any other owner is
	 * bound with the unit bits it brings.
	 */
	@Override
	public void bindSyncValue(Object owner, int dirty, long units) {
		if(owner == keys) {
			SyncBindings.bindIndexed(this, owner, dirty, 0, KEYS, 0);
		} else {
			SyncBindings.bindUnits(this, owner, dirty, units);
		}
	}

	/**
	 * For the keys array, the passed units are replaced by a selection. Index 2 selects 0b0100,
	 * and a negative index selects all four keys. A key placed after binding is bound to exactly
	 * its own bit.
	 */
	@Override
	public void syncArrayChanged(Object owner, int index, int dirty, long units) {
		if(owner == keys) {
			long selected = index < 0 ? 0b1111 : 1L << index;
			if(index >= 0 && syncBound()) SyncBindings.bindUnits(this, keys[index], dirty, selected);
			syncUnitsChanged(dirty, selected);
		} else if(units == 0L) {
			syncChanged(dirty);
		} else {
			syncUnitsChanged(dirty, units);
		}
	}

	// The generated assignments update changed values and route their dirty bits to the owner span.
	public final KeyUnit hbm$syncArraySet$RBMKKeyPadBlockEntity$keys(KeyUnit[] values, int index, KeyUnit value) {
		// Storing the same reference again does nothing. The outgoing key is unbound first so that
		// it stops reporting into this entity.
		if(values[index] != value) {
			if(values == keys && syncBound()) SyncBindings.unbind(this, values[index]);
			values[index] = value;
			if(values == keys) syncArrayChanged(values, index, 3, 0b1111);
		}
		return value;
	}

	@Override public final boolean syncBound() { return hbm$syncBound; }

	@Override
	public final void syncChanged(int dirty) {
		// A whole-object change with bit 1 marks every unit in the schema mask pending, not just
		// one key.
		hbm$syncDirty |= dirty;
		if((dirty & 1) != 0 && this instanceof SyncUnitSchema schema) hbm$syncUnits |= schema.syncUnitMask();
	}

	@Override
	public final void syncUnitsChanged(int dirty, long units) {
		// Units outside the schema are dropped. For example, 0b10010 keeps only 0b0010.
		if((dirty & 1) != 0 && this instanceof SyncUnitSchema schema) hbm$syncUnits |= units & schema.syncUnitMask();
		hbm$syncDirty |= dirty;
	}

	/**
	 * Raises all three dirty bits at once, including the bit 4 that publish receives.
	 */
	@Override public final void markSyncEvent() {
		hbm$syncDirty |= 7;
	}

	/**
	 * The entity is always the root of its sync tree, so both attach calls refuse.
	 */
	@Override
	public final void bindSync(SyncSource owner, int dirty) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }

	@Override
	public final void unbindSync(SyncSource owner) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }

	private void hbm$syncBind() {
		// Idempotent: field bindings are registered once until releaseSync unbinds them.
		if(hbm$syncBound) return;
		SyncBindings.bindFields(this);
		hbm$syncBound = true;
	}

	@Override
	public void networkPackNT(int range) {
		// Because && binds tighter than ||, this returns when unwatched, or when no unit bit is
		// pending and the latest version was already sent.
		if(!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
		Level level = getLevel();
		if(level == null || level.isClientSide()) return;
		ServerLevel server = (ServerLevel)level;
		// A null result means nobody tracks the block or nothing new has been published since the
		// last send.
		SyncUnitState.Snapshot publication = hbm$syncGated(server);
		if(publication == null) return;
		hbm$syncedOnce = true;
		// range, 50 from tickServer, is handed to BeSyncTable together with the registry id of the
		// block entity type.
		BeSyncTable.refresh(publication, this, server, getBlockPos(),
			BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), range,
			this instanceof SyncAudience audience ? audience : null);
	}

	/**
	 * Same gate as networkPackNT, but sends straight to tracking players instead of refreshing the
	 * table entry.
	 */
	@Override
	public void networkPackNTTracking() {
		if(!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
		Level level = getLevel();
		if(level == null || level.isClientSide()) return;
		ServerLevel server = (ServerLevel)level;
		SyncUnitState.Snapshot publication = hbm$syncGated(server);
		if(publication != null) PacketWire.sendSyncTracking(publication, server, getBlockPos(),
			BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
	}

	/**
	 * Passing true returns the snapshot even when its version was already sent, so tracking
	 * players get it again. It still requires at least one tracker.
	 */
	@Override public final void syncToTracking() {
		Level level = getLevel();
		if(level == null || level.isClientSide()) return;
		ServerLevel server = (ServerLevel)level;
		SyncUnitState.Snapshot publication = hbm$syncGated(server, true);
		if(publication != null) PacketWire.sendSyncTracking(publication, server, getBlockPos(),
			BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
	}

	@Override public void markChanged() { ChunkUtil.markUnsaved(this); }

	/**
	 * In relay mode the captured state is reused instead of publishing local changes. Otherwise
	 * the last snapshot is returned untouched when nothing is pending, and the state is created
	 * lazily before publishing the pending bits.
	 */
	private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
		hbm$syncBind();
		if(!hbm$syncRelays()) {
			if((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
			if(hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
			hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
		}
		// Clears pending units and dirty bits 1 and 4, but keeps bit 2 so the cached update tag is
		// still rebuilt later.
		hbm$syncUnits = 0;
		hbm$syncDirty &= ~5;
		SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
		if(hbm$syncPublishedUnits == current) return current;
		// The SyncWire reference is taken only on the first publication, pairing with the single
		// release in releaseSync.
		if(hbm$syncPublishedUnits == null) SyncWire.retain(this);
		hbm$syncPublishedUnits = current; hbm$syncVersion++;
		return current;
	}

	/**
	 * Returns a capture state only in replay-compatible mode, and only on the client or on a
	 * WireReplayServer. A null result makes callers decode straight into the key fields.
	 */
	private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
		if(!SyncWire.replayCompat()) return null;
		Level level = getLevel();
		if(level == null) return null;
		if(!(level.isClientSide() || level.getServer() instanceof WireReplayServer)) return null;
		if(hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
		return hbm$syncUnitState;
	}

	/**
	 * True for a server entity whose state was captured from recorded frames. Snapshots then come
	 * from that state instead of from local changes.
	 */
	private boolean hbm$syncRelays() {
		return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured()
			&& !getLevel().isClientSide();
	}

	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel level) {
		return hbm$syncGated(level, false);
	}

	/**
	 * Without trackers this stops watching and evicts the table entry once, if one was ever sent.
	 * Otherwise it records the sent version, so a repeat call with published false returns null
	 * until the version moves.
	 */
	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel level, boolean published) {
		if(this instanceof SyncUnitSchema schema) {
			if(!PacketWire.hasPlayersTracking(level, getBlockPos())) {
				syncWatching(false);
				if(!hbm$syncedOnce) return null;
				hbm$syncedOnce = false;
				BeSyncTable.evict(level, getBlockPos(), this);
				return null;
			}
			SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
			if(!published && hbm$syncSentVersion == hbm$syncVersion) return null;
			hbm$syncSentVersion = hbm$syncVersion;
			return publication;
		}
		return null;
	}

	private void hbm$syncRemove() {
		releaseSync();
		syncWatching(false);
	}

	@Override
	public final void releaseSync() {
		if(this instanceof BlobSynced blob) blob.syncBlob().release();
		hbm$syncClientUnitRevision = 0;
		if(getLevel() instanceof ServerLevel level) PacketWire.dropSyncPosition(level, getBlockPos(), this);
		if(getLevel() instanceof ServerLevel level) {
			hbm$syncedOnce = false;
			BeSyncTable.evict(level, getBlockPos(), this);
		}
		if(hbm$syncPublishedUnits != null) {
			hbm$syncPublishedUnits = null;
			SyncWire.release(this);
		}
		if(hbm$syncUnitState != null) hbm$syncUnitState.release();
		hbm$syncUnitState = null;
		hbm$syncUnits = 0;
		hbm$syncInitial = null;
		hbm$syncDirty = 3;
		hbm$syncWatched = true;
		if(hbm$syncBound) { SyncBindings.unbindFields(this); hbm$syncBound = false; }
	}

	@Override public final void syncWatching(boolean watching) {
		hbm$syncWatched = watching;
		if(this instanceof BlobSynced blob) blob.syncBlob().watching(watching);
	}

	/**
	 * Decodes the "hbmSync" bytes in the order hbm$syncUnitUpdateTag writes them: a VarLong
	 * revision, the unit body, then the initial extras. Leftover bytes are rejected, and the
	 * wrapped buffer is released even if decoding throws.
	 */
	private void hbm$syncLoad(ValueInput in) {
		Optional<ByteBuffer> saved = in.read("hbmSync", Codec.BYTE_BUFFER);
		if(saved.isPresent()) {
			ByteBuf buf = Unpooled.wrappedBuffer(saved.get());
			try {
				long revision = VarLong.read(buf);
				SyncUnitSchema schema = (SyncUnitSchema)this;
				SyncUnitState capture = hbm$syncCapture(schema);
				if(capture == null) SyncUnitFrame.readUnits(schema, buf, true);
				else SyncUnitFrame.readUnits(schema, buf, true, capture,
					level.isClientSide() ? revision : SyncWire.nextRevision());
				schema.readInitialExtras(buf);
				if(capture == null || level.isClientSide()) {
					schema.afterInitialSyncUnits();
				} else {
					schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
				}
				if(buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// The revision is stored with its sign flipped when the initial tag does not match
				// the units, so applyUnitSync later refuses delta frames built on it.
				hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
			} finally {
				buf.release();
			}
			if(level != null && level.isClientSide()) {
				// On the client this reports the initial sync as received, expecting 1, or 3 for
				// carriers that also hold a blob.
				int expected = this instanceof BlobSynced ? 3 : 1;
				ClientSyncRecovery.received(getBlockPos(), expected);
			}
		}
	}

	/**
	 * Only on a WireReplayServer: applies recorded "hbmSyncFrame" data, whose first byte says
	 * whether it is a full frame, and "hbmSyncBlob" data. Returning true makes loadWithComponents
	 * skip normal loading entirely.
	 */
	private boolean hbm$syncRecorded(ValueInput in) {
		if(!(getLevel() instanceof ServerLevel level) ||
			!(level.getServer() instanceof WireReplayServer replay)) return false;
		Optional<ByteBuffer> unitSave = in.read("hbmSyncFrame", Codec.BYTE_BUFFER);
		Optional<ByteBuffer> blobSave = in.read("hbmSyncBlob", Codec.BYTE_BUFFER);
		if(unitSave.isEmpty() && blobSave.isEmpty()) return false;
		if(unitSave.isPresent()) {
			if(!(this instanceof SyncUnitSchema schema)) throw new DecoderException("Recorded unit state without a schema");
			if(hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
			// Seeds an empty state with a full-mask publication so that incoming frames have a
			// base to apply onto.
			if(hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(schema.syncUnitMask());
			ByteBuf buf = Unpooled.wrappedBuffer(unitSave.get());
			try {
				boolean full = buf.readBoolean();
				long changed = SyncUnitFrame.readUnits(schema, buf, full, hbm$syncUnitState, SyncWire.nextRevision());
				if(buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// If the relayed change requests follow-up and the replay skips viewer ticks, the
				// entity is queued to be resent once the replay catches up.
				if(schema.afterRelayedSyncUnits(changed, false) && replay.skipsViewerTicks()) {
					replay.resendWhenCaughtUp(this);
				}
			} finally {
				buf.release();
			}
		}
		if(blobSave.isPresent()) {
			if(!(this instanceof BlobSynced blob)) throw new DecoderException("Recorded blob without a carrier");
			ByteBuf buf = Unpooled.wrappedBuffer(blobSave.get());
			try {
				blob.syncBlob().ingest(buf);
			} finally {
				buf.release();
			}
			blob.flushSyncBlob();
		}
		return true;
	}

	@Override
	public void loadWithComponents(ValueInput in) {
		if(SyncWire.replayCompat() && hbm$syncRecorded(in)) return;
		super.loadWithComponents(in);
		hbm$syncLoad(in);
	}

	@Override
	public void loadCustomOnly(ValueInput in) {
		super.loadCustomOnly(in);
		hbm$syncLoad(in);
	}

	/**
	 * Frames at or below the current revision are treated as handled and ignored. A delta must
	 * name the exact current revision as its base. For example, at 5 a frame with base 5 and
	 * revision 7 applies, while base 4 returns false. At -5 every delta is refused until a full
	 * frame with base 0 arrives.
	 */
	@Override public final boolean applyUnitSync(long revision, long base, ByteBuf units) {
		if(!(this instanceof SyncUnitSchema schema)) return false;
		if(revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
		if(base != 0 && base != hbm$syncClientUnitRevision) return false;
		SyncUnitState capture = hbm$syncCapture(schema);
		if(capture == null) {
			if(base == 0) SyncUnitFrame.readInitial(schema, units);
			else SyncUnitFrame.read(schema, units);
		} else if(base == 0) {
			SyncUnitFrame.readUnits(schema, units, true, capture, revision);
			schema.afterInitialSyncUnits();
		} else {
			schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, units, false, capture, revision));
		}
		if(units.isReadable()) throw new DecoderException("Trailing machine sync unit data");
		// Stored positive, so later deltas can chain from it.
		hbm$syncClientUnitRevision = revision;
		return true;
	}

	@Override
	public final void syncTo(ServerPlayer player) {
		if(!(this instanceof SyncUnitSchema schema)) return;
		// When layout bit 2 is set and the initial tag matches the units, the vanilla block-entity
		// packet built from getUpdateTag is used. It is bracketed by beginInitial and endInitial,
		// which run even if sending throws.
		if((SyncWire.initialLayout(getClass()) & 2) != 0 &&
			schema.initialMatchesSyncUnits()) {
			ChunkTrackerIndex.beginInitial(player);
			try {
				player.connection.send(ClientboundBlockEntityDataPacket.create(this));
			} finally {
				ChunkTrackerIndex.endInitial();
			}
			return;
		}
		// Otherwise a unit frame is sent, built from the current snapshot with the units chosen
		// for base(0). The tracker then records the snapshot's revision for this player.
		SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
		int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
		long base = publication.base(0);
		long units = publication.selectedUnits(base);
		PacketWire.sendTo(publication.retainFrame(getBlockPos().asLong(), type, base, units), player);
		ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
		if(this instanceof BlobSynced blob) blob.syncBlob().sendFull(player);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
		if(this instanceof SyncUnitSchema schema) {
			// A replay client re-encodes what it received, because it has no server-side state to
			// publish.
			if(SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
				return hbm$syncReceivedTag(lookup, schema);
			}
			return hbm$syncUnitUpdateTag(lookup, schema);
		}
		return super.getUpdateTag(lookup);
	}

	/**
	 * Falls back to the plain tag until a snapshot has been received. The layout matches the
	 * server tag: revision, full-mask body, extras.
	 */
	private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider lookup, SyncUnitSchema schema) {
		CompoundTag tag = super.getUpdateTag(lookup);
		SyncUnitState received = hbm$syncUnitState;
		SyncUnitState.Snapshot publication = received == null ? null : received.snapshot();
		if(publication == null) return tag;
		// The shared scratch buffer is cleared before use and copied out into a fresh array, so
		// the tag never refers to it.
		ByteBuf scratch = SyncWire.SCRATCH.get(); scratch.clear();
		VarLong.write(scratch, publication.revision());
		publication.writeBody(schema.syncUnitMask(), scratch);
		schema.writeInitialExtras(scratch);
		byte[] encoded = new byte[scratch.readableBytes()];
		scratch.getBytes(scratch.readerIndex(), encoded);
		tag.putByteArray("hbmSync", encoded);
		return tag;
	}

	private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider lookup, SyncUnitSchema schema) {
		hbm$syncBind();
		SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
		int layout = SyncWire.initialLayout(getClass());
		// Direct mode writes the published snapshot body. Otherwise SyncUnitFrame.writeInitial
		// encodes from the live fields, which is why dirty bit 2 matters only on that path.
		boolean direct = (layout & 1) != 0 || hbm$syncRelays();
		// Reuse the cached initial tag while it still matches the published version.
		if(hbm$syncInitial != null && hbm$syncInitialVersion == hbm$syncVersion &&
			(direct && (layout & 2) == 0 || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
			// The cached tag is current, so the stale-tag bit is cleared before reuse.
			hbm$syncDirty &= ~2;
			// The tracker is told which snapshot the tag carries on both the cached path and the
			// rebuilt path.
			ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
			return hbm$syncInitial;
		}
		ByteBuf buf = SyncWire.SCRATCH.get(); buf.clear();
		VarLong.write(buf, publication.revision());
		if(direct) publication.writeBody(schema.syncUnitMask(), buf);
		else SyncUnitFrame.writeInitial(schema, buf);
		schema.writeInitialExtras(buf);
		byte[] encoded = new byte[buf.readableBytes()];
		buf.getBytes(buf.readerIndex(), encoded);
		CompoundTag tag = super.getUpdateTag(lookup);
		tag.putByteArray("hbmSync", encoded);
		hbm$syncDirty &= ~2;
		// Stamping the version ties the cached tag to the snapshot it encodes.
		hbm$syncInitialVersion = hbm$syncVersion;
		ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
		hbm$syncInitial = tag;
		return tag;
	}

	/**
	 * Changes go out through syncToTracking, and returning null leaves vanilla with no packet of
	 * its own to send.
	 */
	@Override public Packet<ClientGamePacketListener> getUpdatePacket() {
		if(this instanceof SyncUnitSchema) syncToTracking();
		return null;
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		// Releases after super.setRemoved, dropping the table entry and the SyncWire reference
		// while the level is still reachable.
		hbm$syncRemove();
	}

	@Override
	public void clearRemoved() {
		super.clearRemoved();
		// A reinstated entity starts watching again so that networkPackNT resumes.
		syncWatching(true);
	}

	/**
	 * One key's state. As a SyncSource bound to the panel, each setter's change is forwarded
	 * upward with the mask and units recorded at bind time.
	 */
	public static class KeyUnit implements SyncSource {

		private final RBMKKeyPadBlockEntity panel;
		public boolean polling;
		public boolean isPressed;
		public int color;
		public String label;
		public String rtty;
		public String command;
		public boolean active;
		/**
		 * Lives only on the server tick path; serialize and save never write it.
		 */
		public int clickTimer;
		private SyncSource hbm$syncOwner;
		private int hbm$syncMask;
		private int hbm$syncBindings;
		/**
		 * Unit bits ORed from every bind. When zero, changes are reported to the owner as
		 * whole-object changes.
		 */
		private long hbm$syncUnits;

		static { SyncBindings.field(KeyUnit.class, "label", 3, 0); SyncBindings.field(KeyUnit.class, "rtty", 3, 0); SyncBindings.field(KeyUnit.class, "command", 3, 0); }

		/**
		 * The strings start empty and a default color is chosen by index: red, yellow, blue,
		 * green. An index of 4 or more keeps color 0. The label becomes "Button 1" to "Button 4".
		 * None of these calls reach the panel, because no owner is bound yet.
		 */
		public KeyUnit(RBMKKeyPadBlockEntity panel, int i) {
			hbm$syncSet$KeyUnit$label("");
			hbm$syncSet$KeyUnit$rtty("");
			hbm$syncSet$KeyUnit$command("");
			this.panel = panel;
			if(i == 0) hbm$syncSet$KeyUnit$color(0xFF0000);
			if(i == 1) hbm$syncSet$KeyUnit$color(0xFFFF00);
			if(i == 2) hbm$syncSet$KeyUnit$color(0x0080FF);
			if(i == 3) hbm$syncSet$KeyUnit$color(0x00FF00);
			hbm$syncSet$KeyUnit$label("Button " + (i + 1));
		}

		/**
		 * Inactive keys ignore clicks. A momentary key sends once if canSend holds and starts its
		 * timer. A polling key only toggles isPressed, and update then sends while it stays
		 * pressed. The sound pitch is 1.0 for pressed and 0.75 for released.
		 */
		public void click(Level world) {

			if(!active) return;

			if(!polling) {

				if(canSend()) RadioSystem.send(world, rtty, command);
				hbm$syncSet$KeyUnit$isPressed(true);
				clickTimer = CLICK_TICKS;

				panel.markChanged();

			} else {
				hbm$syncSet$KeyUnit$isPressed(!isPressed);
				panel.setChanged();
			}

			BlockPos pos = panel.getBlockPos();
			WorldSounds.machine(world, null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 1.0F, isPressed ? 1.0F : 0.75F);
		}

		/**
		 * A pressed polling key sends on every tick it stays pressed. A momentary key only counts
		 * down and releases itself.
		 */
		public void update(Level level) {

			if(!active) return;

			if(polling && isPressed && canSend()) RadioSystem.send(level, rtty, command);
			if(!polling && isPressed) {
				if(clickTimer-- <= 0) {
					hbm$syncSet$KeyUnit$isPressed(false);
					panel.markChanged();
				}
			}
		}

		public boolean canSend() {
			// Both rtty and command must be non-null and non-empty before anything is sent.
			return rtty != null && !rtty.isEmpty() && command != null && !command.isEmpty();
		}

		/**
		 * Field order must match deserialize exactly: three booleans, an int, then three UTF-8
		 * strings.
		 */
		public void serialize(ByteBuf buf) {
			buf.writeBoolean(active);
			buf.writeBoolean(polling);
			buf.writeBoolean(isPressed);
			buf.writeInt(color);
			ByteBufCodecs.STRING_UTF8.encode(buf, label);
			ByteBufCodecs.STRING_UTF8.encode(buf, rtty);
			ByteBufCodecs.STRING_UTF8.encode(buf, command);
		}

		/**
		 * Decoding through the setters marks only the fields that actually differ.
		 */
		public void deserialize(ByteBuf buf) {
			this.hbm$syncSet$KeyUnit$active(buf.readBoolean());
			this.hbm$syncSet$KeyUnit$polling(buf.readBoolean());
			this.hbm$syncSet$KeyUnit$isPressed(buf.readBoolean());
			this.hbm$syncSet$KeyUnit$color(buf.readInt());
			this.hbm$syncSet$KeyUnit$label(ByteBufCodecs.STRING_UTF8.decode(buf));
			this.hbm$syncSet$KeyUnit$rtty(ByteBufCodecs.STRING_UTF8.decode(buf));
			this.hbm$syncSet$KeyUnit$command(ByteBufCodecs.STRING_UTF8.decode(buf));
		}

		/**
		 * Missing entries fall back to inactive, color 0 and empty strings. This differs from the
		 * constructor's defaults, so a saved key never shows "Button n" unless that label was
		 * saved.
		 */
		public void load(ValueInput in, int i) {
			hbm$syncSet$KeyUnit$active(in.getBooleanOr("active" + i, false));
			hbm$syncSet$KeyUnit$polling(in.getBooleanOr("polling" + i, false));
			hbm$syncSet$KeyUnit$isPressed(in.getBooleanOr("isPressed" + i, false));
			hbm$syncSet$KeyUnit$color(in.getIntOr("color" + i, 0));
			hbm$syncSet$KeyUnit$label(in.getStringOr("label" + i, ""));
			hbm$syncSet$KeyUnit$rtty(in.getStringOr("rtty" + i, ""));
			hbm$syncSet$KeyUnit$command(in.getStringOr("command" + i, ""));
		}

		/**
		 * Key names carry the key index, so key 2 writes "color2", "label2" and so on.
		 */
		public void save(ValueOutput out, int i) {
			out.putBoolean("active" + i, active);
			out.putBoolean("polling" + i, polling);
			out.putBoolean("isPressed" + i, isPressed);
			out.putInt("color" + i, color);
			out.putString("label" + i, label);
			out.putString("rtty" + i, rtty);
			out.putString("command" + i, command);
		}

		public final void hbm$syncSet$KeyUnit$polling(boolean value) {
			if(this.polling != value) { this.polling = value; syncChanged(3); }
		}

		public final void hbm$syncSet$KeyUnit$isPressed(boolean value) {
			if(this.isPressed != value) { this.isPressed = value; syncChanged(3); }
		}

		public final void hbm$syncSet$KeyUnit$color(int value) {
			if(this.color != value) { this.color = value; syncChanged(3); }
		}

		/**
		 * The reference check comes first, and equals then decides dirtiness. An equal but
		 * distinct string is stored without marking anything.
		 */
		public final void hbm$syncSet$KeyUnit$label(String value) {
			if(this.label != value) { boolean changed = !Objects.equals(this.label, value); this.label = value; if(changed) syncChanged(3); }
		}

		public final void hbm$syncSet$KeyUnit$rtty(String value) {
			if(this.rtty != value) { boolean changed = !Objects.equals(this.rtty, value); this.rtty = value; if(changed) syncChanged(3); }
		}

		public final void hbm$syncSet$KeyUnit$command(String value) {
			if(this.command != value) { boolean changed = !Objects.equals(this.command, value); this.command = value; if(changed) syncChanged(3); }
		}

		public final void hbm$syncSet$KeyUnit$active(boolean value) {
			if(this.active != value) { this.active = value; syncChanged(3); }
		}

		@Override public final boolean syncBound() { return hbm$syncOwner != null; }
		/**
		 * The dirty argument is ignored. The mask from binding is reported instead, as a unit
		 * change when unit bits were bound. For example, a key bound with units 0b0100 reports
		 * only that bit.
		 */
		@Override public final void syncChanged(int dirty) {
			if(hbm$syncOwner == null) return;
			if(hbm$syncUnits == 0) hbm$syncOwner.syncChanged(hbm$syncMask);
			else hbm$syncOwner.syncUnitsChanged(hbm$syncMask, hbm$syncUnits);
		}
		@Override public final void syncUnitsChanged(int dirty, long units) { syncChanged(dirty); }
		@Override public final void bindSync(SyncSource owner, int dirty) { bindSyncUnits(owner, dirty, 0); }
		/**
		 * Only one owner is allowed, and repeat binds by that owner are counted. The mask and
		 * units accumulate by OR, and field bindings are registered only on the first bind.
		 */
		@Override public final void bindSyncUnits(SyncSource owner, int dirty, long units) {
			if(hbm$syncOwner != null && hbm$syncOwner != owner) throw new IllegalStateException("Mutable sync state has two owners");
			hbm$syncOwner = owner;
			hbm$syncMask |= dirty;
			hbm$syncUnits |= units;
			if(hbm$syncBindings++ == 0) SyncBindings.bindFields(this, owner);
		}
		/**
		 * Each bind needs its own unbind. Bindings are cleared only when the count returns to
		 * zero, and the owner check runs only with assertions enabled.
		 */
		@Override public final void unbindSync(SyncSource owner) {
			assert hbm$syncOwner == owner;
			if(--hbm$syncBindings != 0) return;
			SyncBindings.unbindFields(this, owner);
			hbm$syncOwner = null;
			hbm$syncMask = 0;
			hbm$syncUnits = 0;
		}
	}
}
