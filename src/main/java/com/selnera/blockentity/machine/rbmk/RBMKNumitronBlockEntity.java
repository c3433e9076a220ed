/*
 * Drives a block with two numeric display slots, each of which reads a decimal number from a named
 * radio channel on the server and keeps it in sync with clients. Every server tick, tickServer
 * updates each DisplayUnit, marks the chunk unsaved when a value moved, and then calls
 * networkPackNT to push dirty sync units to tracking players. Each DisplayUnit setter reports
 * changes to its bound owner, which ORs dirty bits and unit bits into hbm$syncDirty and
 * hbm$syncUnits. Snapshots built from those bits are versioned and sent as frames or embedded in
 * the update tag under "hbmSync", and clients apply them through hbm$syncLoad or applyUnitSync in
 * revision order.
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
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.Objects;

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
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class RBMKNumitronBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, GraphResident, MenuProvider, ScreenMenu.Host, SyncUnitSchema {

	public static final int DISPLAYS = 2;
	public final DisplayUnit[] displays;

	static {
		// Registers the displays array for sync with flags 3 and units 3L, so a change to it can
		// touch both slots' units.
		SyncBindings.field(RBMKNumitronBlockEntity.class, "displays", 3, 3L);
	}

	public RBMKNumitronBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RBMK_NUMITRON.get(), pos, state);
		this.displays = new DisplayUnit[DISPLAYS];
		// Goes through the array setter rather than a plain store, so each new slot is marked
		// dirty as unit 1L << i.
		for(int i = 0; i < displays.length; i++) hbm$syncArraySet$RBMKNumitronBlockEntity$displays(this.displays, i, new DisplayUnit(i));
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);

		// Each unit reads keys suffixed with its slot index, so slot 0 and slot 1 never collide in
		// the same tag.
		for(int i = 0; i < displays.length; i++) {
			this.displays[i].load(input, i);
		}
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);

		for(int i = 0; i < displays.length; i++) {
			this.displays[i].save(output, i);
		}
	}

	@Override
	public void tickServer() {
		for(int i = 0; i < displays.length; i++) {
			DisplayUnit digit = displays[i];
			// Keeps the old value so the chunk is only flagged for saving when a channel reading
			// actually moved the number.
			long prevValue = digit.value;
			digit.update(level);
			if(digit.value != prevValue) markChanged();
		}

		// Runs after all slots updated, so one call carries every change made this tick; it
		// returns early when nothing is dirty and the current version was already sent.
		networkPackNT(50);
	}

	/**
	 * index must be 0 or 1, or the array access throws; every field goes through its setter, so
	 * only fields whose value differs mark the slot dirty.
	 */
	public void configureDisplay(int index, boolean active, boolean polling, boolean shorten, boolean leading, String label, String rtty) {
		var d = this.displays[index];
		d.hbm$syncSet$DisplayUnit$active(active);
		d.hbm$syncSet$DisplayUnit$polling(polling);
		d.hbm$syncSet$DisplayUnit$shortenNumber(shorten);
		d.hbm$syncSet$DisplayUnit$leadingZeroes(leading);
		d.hbm$syncSet$DisplayUnit$label(label);
		d.hbm$syncSet$DisplayUnit$rtty(rtty);
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("container.rbmkNumitron");
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new ScreenMenu<>(ModMenus.RBMK_NUMITRON.get(), containerId, this);
	}

	@Override
	public boolean stillValid(Player player) {
		// Compares squared distances from the player's eyes to the block centre, so the menu stays
		// open within 15 blocks without taking a square root.
		return player.getEyePosition().distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) < 15.0F * 15.0F;
	}

	/**
	 * One display slot: its configuration plus the last number read, with setters that forward
	 * changes to the block entity it is bound to.
	 */
	public static class DisplayUnit implements SyncSource {

		public boolean shortenNumber;
		public long activeDigits;
		public boolean leadingZeroes;
		public boolean active; // Enabled
		public boolean polling; // True = resets the value to zero while the channel is silent
		public String label; // Display label
		public String rtty; // Target channel
		public long value; // Last value read from the channel
		private SyncSource hbm$syncOwner;
		private int hbm$syncMask;
		private int hbm$syncBindings;
		/**
		 * Unit bits this slot was bound with; zero means changes are forwarded as a plain mask
		 * change.
		 */
		private long hbm$syncUnits;

		static {
			// label and rtty are registered with no unit bits of their own, so their changes reach
			// the owner through this unit's binding.
			SyncBindings.field(DisplayUnit.class, "label", 3, 0L);
			SyncBindings.field(DisplayUnit.class, "rtty", 3, 0L);
		}

		public DisplayUnit(int index) {
			this.label = "";
			this.rtty = "";
			this.label = "Display " + (index + 1);
			this.activeDigits = 0b1111111;
			this.shortenNumber = true;
			this.leadingZeroes = true;
		}

		public void update(Level level) {
			// An inactive slot keeps its last value untouched, whatever the channel says.
			if(!active) return;
			long sigVal = 0;

			if(rtty != null && !rtty.isEmpty()) {
				var signal = RadioSystem.read(level, rtty);
				// A reading counts only if stamped this tick or the previous one: at game time 100
				// a stamp of 99 is kept and 98 is dropped as silent.
				if(signal != null && signal.stamp() < level.getGameTime() - 1) signal = null;
				if(signal != null) {
					try {
						// Text that does not parse as a long leaves sigVal at 0, so a fresh
						// non-numeric signal shows zero rather than the old value.
						sigVal = Long.parseLong(signal.text());
					} catch(Exception ex) {

					}
					hbm$syncSet$DisplayUnit$value(sigVal);
				} else if(polling) {
					hbm$syncSet$DisplayUnit$value(0L);
				}
			}
		}

		/**
		 * The field order here must match deserialize exactly, since the buffer carries no field
		 * tags.
		 */
		public void serialize(ByteBuf buf) {
			buf.writeBoolean(shortenNumber);
			buf.writeLong(activeDigits);
			buf.writeBoolean(leadingZeroes);
			buf.writeBoolean(active);
			buf.writeBoolean(polling);
			ByteBufCodecs.STRING_UTF8.encode(buf, label);
			ByteBufCodecs.STRING_UTF8.encode(buf, rtty);
			buf.writeLong(value);
		}

		public void deserialize(ByteBuf buf) {
			// Applied through setters so a client-side or relayed update also marks the owner
			// dirty for any change it brings.
			hbm$syncSet$DisplayUnit$shortenNumber(buf.readBoolean());
			hbm$syncSet$DisplayUnit$activeDigits(buf.readLong());
			hbm$syncSet$DisplayUnit$leadingZeroes(buf.readBoolean());
			hbm$syncSet$DisplayUnit$active(buf.readBoolean());
			hbm$syncSet$DisplayUnit$polling(buf.readBoolean());
			hbm$syncSet$DisplayUnit$label(ByteBufCodecs.STRING_UTF8.decode(buf));
			hbm$syncSet$DisplayUnit$rtty(ByteBufCodecs.STRING_UTF8.decode(buf));
			hbm$syncSet$DisplayUnit$value(buf.readLong());
		}

		public void load(ValueInput nbt, int i) {
			// Missing keys fall back to false, zero or empty, not to the constructor defaults, so
			// a tag without this slot's keys clears its settings.
			hbm$syncSet$DisplayUnit$shortenNumber(nbt.getBooleanOr("shorten_number" + i, false));
			hbm$syncSet$DisplayUnit$activeDigits(nbt.getLongOr("active_digits" + i, 0L));
			hbm$syncSet$DisplayUnit$leadingZeroes(nbt.getBooleanOr("leading_zeroes" + i, false));
			hbm$syncSet$DisplayUnit$active(nbt.getBooleanOr("active" + i, false));
			hbm$syncSet$DisplayUnit$polling(nbt.getBooleanOr("polling" + i, false));
			hbm$syncSet$DisplayUnit$label(nbt.getStringOr("label" + i, ""));
			hbm$syncSet$DisplayUnit$rtty(nbt.getStringOr("rtty" + i, ""));
			hbm$syncSet$DisplayUnit$value(nbt.getLongOr("value" + i, 0L));
		}

		public void save(ValueOutput nbt, int i) {
			nbt.putBoolean("shorten_number" + i, shortenNumber);
			nbt.putLong("active_digits" + i, activeDigits);
			nbt.putBoolean("leading_zeroes" + i, leadingZeroes);
			nbt.putBoolean("active" + i, active);
			nbt.putBoolean("polling" + i, polling);
			nbt.putString("label" + i, label);
			nbt.putString("rtty" + i, rtty);
			nbt.putLong("value" + i, value);
		}

		public final void hbm$syncSet$DisplayUnit$polling(boolean next) {
			if(polling != next) {
				polling = next;
				syncChanged(3);
			}
		}

		public final void hbm$syncSet$DisplayUnit$label(String next) {
			// A reference check first skips the common case of the same string instance; an equal
			// but distinct string is still stored, but does not mark the slot dirty.
			if(label != next) {
				boolean changed = !Objects.equals(label, next);
				label = next;
				if(changed) syncChanged(3);
			}
		}

		public final void hbm$syncSet$DisplayUnit$rtty(String next) {
			if(rtty != next) {
				boolean changed = !Objects.equals(rtty, next);
				rtty = next;
				if(changed) syncChanged(3);
			}
		}

		public final void hbm$syncSet$DisplayUnit$value(long next) {
			// Every setter ignores the mask passed on to syncChanged and forwards the owner's
			// bound mask instead.
			if(value != next) {
				value = next;
				syncChanged(3);
			}
		}

		public final void hbm$syncSet$DisplayUnit$active(boolean next) {
			if(active != next) {
				active = next;
				syncChanged(3);
			}
		}

		public final void hbm$syncSet$DisplayUnit$leadingZeroes(boolean next) {
			if(leadingZeroes != next) {
				leadingZeroes = next;
				syncChanged(3);
			}
		}

		public final void hbm$syncSet$DisplayUnit$activeDigits(long next) {
			if(activeDigits != next) {
				activeDigits = next;
				syncChanged(3);
			}
		}

		public final void hbm$syncSet$DisplayUnit$shortenNumber(boolean next) {
			if(shortenNumber != next) {
				shortenNumber = next;
				syncChanged(3);
			}
		}

		@Override
		public final boolean syncBound() { return hbm$syncOwner != null; }

		// Forwards changes to the owner with the mask and units this unit was bound with
		@Override
		public final void syncChanged(int mask) {
			if(hbm$syncOwner == null) return;
			// Units bound as zero make the owner treat this as a whole-object change; otherwise
			// only this slot's unit bits are reported.
			if(hbm$syncUnits == 0L) hbm$syncOwner.syncChanged(hbm$syncMask);
			else hbm$syncOwner.syncUnitsChanged(hbm$syncMask, hbm$syncUnits);
		}

		@Override
		public final void syncUnitsChanged(int mask, long units) {
			// Nested unit detail is dropped: any change inside this slot is reported with the unit
			// bits it was bound with.
			syncChanged(mask);
		}

		@Override
		public final void bindSync(SyncSource owner, int mask) {
			bindSyncUnits(owner, mask, 0L);
		}

		@Override
		public final void bindSyncUnits(SyncSource owner, int mask, long units) {
			// One unit may be bound more than once, but only ever to the same owner; a second
			// owner throws.
			if(hbm$syncOwner != null && hbm$syncOwner != owner) throw new IllegalStateException("Mutable sync state has two owners");
			hbm$syncOwner = owner;
			hbm$syncMask |= mask;
			hbm$syncUnits |= units;
			// Masks and units accumulate across bindings, and the field bindings are set up only
			// on the first one.
			if(hbm$syncBindings++ == 0) SyncBindings.bindFields(this, owner);
		}

		@Override
		public final void unbindSync(SyncSource owner) {
			assert hbm$syncOwner == owner;
			// Binding is counted, so only the call that matches the first bind tears the field
			// bindings down and clears masks and units.
			if(--hbm$syncBindings != 0) return;
			SyncBindings.unbindFields(this, owner);
			hbm$syncOwner = null;
			hbm$syncMask = 0;
			hbm$syncUnits = 0L;
		}
	}

	@Override
	public long syncUnitMask() {
		// Two units, bit 0 for slot 0 and bit 1 for slot 1, matching DISPLAYS.
		return 3L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf buf) {
		// Units outside the display range are rejected before the array is touched.
		if (unit < 0 || unit >= displays.length) throw new IllegalArgumentException();
		displays[unit].serialize(buf);
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf buf) {
		if (unit < 0 || unit >= displays.length) throw new IllegalArgumentException();
		displays[unit].deserialize(buf);
	}

	@Override
	public void bindSyncValue(Object value, int flags, long units) {
		// The displays array itself is bound by index, so each element gets its own unit instead
		// of the units passed in.
		if(value == displays) {
			SyncBindings.bindIndexed(this, value, flags, 0, 2, 0L);
			return;
		}
		SyncBindings.bindUnits(this, value, flags, units);
	}

	// Each display slot is its own sync unit; a negative index marks all of them
	@Override
	public void syncArrayChanged(Object value, int index, int flags, long units) {
		if(value == displays) {
			// Slot 1 gives 1L << 1 = 2L, slot 0 gives 1L; a negative index selects 3L, both slots.
			long selected = index < 0 ? 3L : 1L << index;
			// Binds the new element only when this entity is already bound, so its own later
			// changes report just this slot.
			if(index >= 0 && syncBound()) SyncBindings.bindUnits(this, displays[index], flags, selected);
			syncUnitsChanged(flags, selected);
			return;
		}
		if(units == 0L) syncChanged(flags);
		else syncUnitsChanged(flags, units);
	}

	@Override
	public final boolean syncBound() { return hbm$syncBound; }

	private boolean hbm$syncBound;
	/**
	 * Starts with bits 1 and 2 set, so the first pack and the first update tag both build fresh
	 * data.
	 */
	private int hbm$syncDirty = 3;
	private int hbm$syncVersion;
	private int hbm$syncSentVersion;
	private boolean hbm$syncWatched = true;
	private boolean hbm$syncedOnce;
	// Cached initial update tag and the version it was built for.
	private CompoundTag hbm$syncInitial;
	private int hbm$syncInitialVersion;
	private long hbm$syncUnits;
	/**
	 * Highest revision applied on the client; negative when the initial data did not match the
	 * sync units.
	 */
	private long hbm$syncClientUnitRevision;
	private SyncUnitState hbm$syncUnitState;
	private SyncUnitState.Snapshot hbm$syncPublishedUnits;

	// Replaces a display slot, unbinding the old unit and marking the slot dirty.
	public final DisplayUnit hbm$syncArraySet$RBMKNumitronBlockEntity$displays(DisplayUnit[] arr, int i, DisplayUnit v) {
		// Replacing a slot with the same instance does nothing; otherwise the old unit is unbound
		// before it is dropped.
		if (arr[i] != v) {
		if (arr == displays) {
			if (syncBound()) SyncBindings.unbind(this, arr[i]);
		}
		arr[i] = v;
		if (arr == displays) syncArrayChanged(arr, i, 3, 3L);
	}
		return v;
	}

	@Override
	public final void syncChanged(int mask) {
		this.hbm$syncDirty |= mask;
		// Bit 1 marks every unit of the schema dirty, here 3L.
		if((mask & 1) != 0 && this instanceof SyncUnitSchema unitSchema) {
			this.hbm$syncUnits |= unitSchema.syncUnitMask();
		}
	}

	@Override
	public final void syncUnitsChanged(int mask, long units) {
		if((mask & 1) != 0 && this instanceof SyncUnitSchema unitSchema) {
			// Only units inside the schema mask are kept, so stray bits above bit 1 are ignored.
			this.hbm$syncUnits |= units & unitSchema.syncUnitMask();
		}
		this.hbm$syncDirty |= mask;
	}

	@Override
	public final void markSyncEvent() {
		// Sets bits 1, 2 and 4; bit 4 is passed to the next publish as its flag.
		this.hbm$syncDirty |= 7;
	}

	@Override
	public final void bindSync(SyncSource owner, int generatedMask) {
		// The block entity is always the root of its sync tree, so binding it under an owner is
		// refused.
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}

	@Override
	public final void unbindSync(SyncSource owner) {
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}

	private void hbm$syncBind() {
		if(hbm$syncBound) return;
		SyncBindings.bindFields(this);
		hbm$syncBound = true;
	}

	@Override
	public void networkPackNT(int range) {
		// Skips all work when nobody watches, or when no units are dirty and the latest version
		// already went out.
		if(!hbm$syncWatched || ((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion)) return;
		Level level = getLevel();
		if(level == null || level.isClientSide()) return;
		ServerLevel serverLevel = (ServerLevel) level;
		var syncState = hbm$syncGated(serverLevel);
		if(syncState == null) return;
		hbm$syncedOnce = true;
		// Recorded so hbm$syncGated knows to evict this entry from the table when the last tracker
		// leaves.
		BeSyncTable.refresh(syncState, this, serverLevel, worldPosition,
			BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), range,
			this instanceof SyncAudience audience ? audience : null);
	}

	@Override
	public void networkPackNTTracking() {
		if(!hbm$syncWatched || ((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion)) return;
		Level level = getLevel();
		if(level == null || level.isClientSide()) return;
		ServerLevel serverLevel = (ServerLevel) level;
		var syncState = hbm$syncGated(serverLevel);
		if(syncState == null) return;
		PacketWire.sendSyncTracking(syncState, serverLevel, worldPosition,
			BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
	}

	@Override
	public final void syncToTracking() {
		Level level = getLevel();
		if(level == null || level.isClientSide()) return;
		ServerLevel serverLevel = (ServerLevel) level;
		// refresh = true sends the current snapshot even if its version was already sent.
		var syncState = hbm$syncGated(serverLevel, true);
		if(syncState == null) return;
		PacketWire.sendSyncTracking(syncState, serverLevel, worldPosition,
			BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
	}

	// Flags the chunk as needing to be saved.
	@Override
	public void markChanged() {
		ChunkUtil.markUnsaved(this);
	}

	private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
		// Binding happens lazily here, on the first snapshot or update tag, not at construction.
		hbm$syncBind();
		boolean relay = hbm$syncRelays();
		if(!relay) {
			// With no dirty units and a snapshot already published, the old snapshot is reused and
			// the version stays the same.
			if((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
			if(hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
			hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
		}
		hbm$syncUnits = 0L;
		// Clears bits 1 and 4 but keeps bit 2, which only getUpdateTag clears.
		hbm$syncDirty &= ~5;
		var syncState = hbm$syncUnitState.snapshot();
		// Only a newly published snapshot bumps the version.
		if(hbm$syncPublishedUnits == syncState) return syncState;
		// The first publish retains this entity with SyncWire; releaseSync makes the matching
		// release.
		if(hbm$syncPublishedUnits == null) SyncWire.retain(this);
		hbm$syncPublishedUnits = syncState;
		hbm$syncVersion++;
		return syncState;
	}

	// Unit state to capture incoming frames into; only on the client or a replay server.
	private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
		// Frames are captured into unit state only in replay-compatible mode, and only on a client
		// or a replay server.
		if(!SyncWire.replayCompat()) return null;
		Level level = getLevel();
		if(level == null || !level.isClientSide() && !(level.getServer() instanceof WireReplayServer)) return null;
		if(hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
		return hbm$syncUnitState;
	}
	private boolean hbm$syncRelays() {
		// True on a server whose unit state came from captured frames, so snapshots are relayed as
		// received instead of republished.
		return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured() && !getLevel().isClientSide();
	}

	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel level) {
		return hbm$syncGated(level, false);
	}

	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel level, boolean refresh) {
		if(!(this instanceof SyncUnitSchema schema)) return null;
		// With no tracking players, watching stops, so later packs return before building
		// snapshots.
		if(!PacketWire.hasPlayersTracking(level, worldPosition)) {
			// Nobody is tracking: stop sending until watched again.
			syncWatching(false);
			if(hbm$syncedOnce) {
				hbm$syncedOnce = false;
				BeSyncTable.evict(level, worldPosition, this);
			}
			return null;
		}
		var syncState = hbm$syncUnitSnapshot(schema);
		// Without refresh, an unchanged version means the snapshot was already sent and nothing
		// goes out.
		if(!refresh && hbm$syncSentVersion == hbm$syncVersion) return null;
		hbm$syncSentVersion = hbm$syncVersion;
		return syncState;
	}

	private void hbm$syncRemove() {
		// Releasing resets watching to true, so watching is turned off again afterwards for a
		// removed entity.
		releaseSync();
		syncWatching(false);
	}

	@Override public final void releaseSync() {
		if(this instanceof BlobSynced blobSynced) blobSynced.syncBlob().release();
		hbm$syncClientUnitRevision = 0L;
		if(getLevel() instanceof ServerLevel level) PacketWire.dropSyncPosition(level, worldPosition, this);
		// Clearing hbm$syncedOnce here keeps hbm$syncGated from evicting the entry a second time.
		if(getLevel() instanceof ServerLevel level) { hbm$syncedOnce = false; BeSyncTable.evict(level, worldPosition, this); }
		if(hbm$syncPublishedUnits != null) {
			hbm$syncPublishedUnits = null;
			SyncWire.release(this);
		}
		if(hbm$syncUnitState != null) hbm$syncUnitState.release();
		hbm$syncUnitState = null;
		hbm$syncUnits = 0L;
		hbm$syncInitial = null;
		// Resetting dirty bits to 3 and unbinding makes the next use rebuild and resend everything
		// from scratch.
		hbm$syncDirty = 3;
		hbm$syncWatched = true;
		if(hbm$syncBound) { SyncBindings.unbindFields(this); hbm$syncBound = false; }
	}
	@Override public final void syncWatching(boolean watched) {
		hbm$syncWatched = watched;
		if(this instanceof BlobSynced blobSynced) blobSynced.syncBlob().watching(watched);
	}

	private void hbm$syncLoad(ValueInput input) {
		// The payload is a varlong revision, then unit data, then schema extras, as written by
		// getUpdateTag.
		var data = input.read("hbmSync", Codec.BYTE_BUFFER);
		if(data.isPresent()) {
			var buf = Unpooled.wrappedBuffer(data.get());
			try {
				long revision = VarLong.read(buf);
				SyncUnitSchema unitSchema = (SyncUnitSchema) this;
				var syncState = hbm$syncCapture(unitSchema);
				if(syncState == null) SyncUnitFrame.readUnits(unitSchema, buf, true);
				else SyncUnitFrame.readUnits(unitSchema, buf, true, syncState, level.isClientSide() ? revision : SyncWire.nextRevision());
				unitSchema.readInitialExtras(buf);
				if(syncState != null && !level.isClientSide()) unitSchema.afterRelayedSyncUnits(unitSchema.syncUnitMask(), true);
				else unitSchema.afterInitialSyncUnits();
				// Leftover bytes mean writer and reader disagree on layout, so the load fails
				// instead of guessing.
				if(buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// A negative revision later forces applyUnitSync to refuse deltas based on it, so
				// only a full frame can follow.
				hbm$syncClientUnitRevision = unitSchema.initialMatchesSyncUnits() ? revision : -revision;
			} finally {
				buf.release();
			}
			if(level != null && level.isClientSide()) {
				// The client expects one part, or three when a blob is carried as well.
				int expected = this instanceof BlobSynced ? 3 : 1;
				ClientSyncRecovery.received(worldPosition, expected);
			}
		}
	}

	// Applies unit frames and blobs recorded for replay; false if none were stored.
	private boolean hbm$syncRecorded(ValueInput input) {
		// Only a replay server reads recorded frames; anywhere else the normal load path runs.
		if(!(getLevel() instanceof ServerLevel level) || !(level.getServer() instanceof WireReplayServer replay)) return false;
		var frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
		var blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
		if(frame.isEmpty() && blob.isEmpty()) return false;
		if(frame.isPresent()) {
			if(!(this instanceof SyncUnitSchema schema)) throw new DecoderException("Recorded unit state without a schema");
			if(hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
			// Publishes all units once so the recorded frame has a snapshot to apply against.
			if(hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(schema.syncUnitMask());
			var buf = Unpooled.wrappedBuffer(frame.get());
			try {
				// The leading boolean tells whether the frame is a full bootstrap or a delta.
				boolean bootstrap = buf.readBoolean();
				long changed = SyncUnitFrame.readUnits(schema, buf, bootstrap, hbm$syncUnitState, SyncWire.nextRevision());
				if(buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// When the hook asks for it and the replay skips viewer ticks, this entity is
				// queued to resend once caught up.
				if(schema.afterRelayedSyncUnits(changed, false) && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
			} finally {
				buf.release();
			}
		}
		if(blob.isPresent()) {
			if(!(this instanceof BlobSynced blobSynced)) throw new DecoderException("Recorded blob without a carrier");
			var buf = Unpooled.wrappedBuffer(blob.get());
			try { blobSynced.syncBlob().ingest(buf); } finally { buf.release(); }
			blobSynced.flushSyncBlob();
		}
		return true;
	}

	@Override
	public void loadWithComponents(ValueInput input) {
		// Recorded replay state replaces the normal load entirely, including the components load.
		if(SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
		super.loadWithComponents(input);
		hbm$syncLoad(input);
	}

	@Override
	public void loadCustomOnly(ValueInput input) {
		super.loadCustomOnly(input);
		hbm$syncLoad(input);
	}

	@Override
	public final boolean applyUnitSync(long revision, long baseRevision, ByteBuf payload) {
		if(!(this instanceof SyncUnitSchema schema)) return false;
		// Revisions at or below the last applied one are already applied and are acknowledged
		// without reading: with 5 stored, revision 4 returns true.
		if(revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
		// A delta must build on exactly the stored revision: with 5 stored, base 5 applies, base 6
		// returns false, and a stored -5 refuses every nonzero base.
		if(baseRevision != 0L && baseRevision != hbm$syncClientUnitRevision) return false;
		var syncState = hbm$syncCapture(schema);
		if(syncState == null) {
			// Base 0 marks a full initial frame, which any client state accepts.
			if(baseRevision == 0L) SyncUnitFrame.readInitial(schema, payload);
			else SyncUnitFrame.read(schema, payload);
		} else if(baseRevision == 0L) {
			SyncUnitFrame.readUnits(schema, payload, true, syncState, revision);
			schema.afterInitialSyncUnits();
		} else {
			schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, payload, false, syncState, revision));
		}
		if(payload.isReadable()) throw new DecoderException("Trailing machine sync unit data");
		hbm$syncClientUnitRevision = revision;
		return true;
	}

	@Override
	public final void syncTo(ServerPlayer player) {
		if(!(this instanceof SyncUnitSchema schema)) return;
		int initial = SyncWire.initialLayout(getClass());
		// When the vanilla update tag already holds a matching snapshot, the standard block entity
		// packet is sent instead of a unit frame.
		if((initial & 2) != 0 && schema.initialMatchesSyncUnits()) {
			// Vanilla block entity data carries the snapshot.
			ChunkTrackerIndex.beginInitial(player);
			try { player.connection.send((Packet<?>) ClientboundBlockEntityDataPacket.create(this)); }
			finally { ChunkTrackerIndex.endInitial(); }
			return;
		}
		var syncState = hbm$syncUnitSnapshot(schema);
		int id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
		// Base 0 yields a full frame carrying the units selected for that base.
		long base = syncState.base(0L);
		long units = syncState.selectedUnits(base);
		PacketWire.sendTo(syncState.retainFrame(getBlockPos().asLong(), id, base, units), player);
		// Records which revision this player now holds, so later deltas can build on it.
		ChunkTrackerIndex.snapshotSent(player, this, syncState.revision());
		if(this instanceof BlobSynced blobSynced) blobSynced.syncBlob().sendFull(player);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
		if(!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(provider);
		// On a replay-compatible client the tag is rebuilt from the snapshot last received, not
		// from a new publish.
		if(SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
			var tag = super.getUpdateTag(provider);
			var received = hbm$syncUnitState == null ? null : hbm$syncUnitState.snapshot();
			if(received == null) return tag;
			var buf = SyncWire.SCRATCH.get();
			buf.clear();
			VarLong.write(buf, received.revision());
			received.writeBody(schema.syncUnitMask(), buf);
			schema.writeInitialExtras(buf);
			// The bytes are copied out because the shared scratch buffer is cleared and reused by
			// the next caller.
			byte[] payload = new byte[buf.readableBytes()];
			buf.getBytes(buf.readerIndex(), payload);
			tag.putByteArray("hbmSync", payload);
			return tag;
		}
		hbm$syncBind();
		var syncState = hbm$syncUnitSnapshot(schema);
		int initial = SyncWire.initialLayout(getClass());
		boolean replay = (initial & 1) != 0 || hbm$syncRelays();
		// The cached tag is reused only for the same version, and either in replay layout without
		// bit 2 of the initial layout, or with no initial rebuild pending and no relaying.
		if(hbm$syncInitial != null && hbm$syncInitialVersion == hbm$syncVersion && (replay && (initial & 2) == 0 || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
			hbm$syncDirty &= ~2;
			ChunkTrackerIndex.initialSnapshot(this, syncState, schema.initialMatchesSyncUnits());
			return hbm$syncInitial;
		}

		var buf = SyncWire.SCRATCH.get();
		buf.clear();
		VarLong.write(buf, syncState.revision());
		// Replay layouts write the snapshot body for every schema unit; otherwise the schema's own
		// initial encoding is used.
		if(replay) syncState.writeBody(schema.syncUnitMask(), buf);
		else SyncUnitFrame.writeInitial(schema, buf);
		schema.writeInitialExtras(buf);
		byte[] payload = new byte[buf.readableBytes()];
		buf.getBytes(buf.readerIndex(), payload);

		var tag = super.getUpdateTag(provider);
		tag.putByteArray("hbmSync", payload);
		// Clearing bit 2 and recording the version lets the next call return this cached tag.
		hbm$syncDirty &= ~2;
		hbm$syncInitialVersion = hbm$syncVersion;
		ChunkTrackerIndex.initialSnapshot(this, syncState, schema.initialMatchesSyncUnits());
		hbm$syncInitial = tag;
		return tag;
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		// Updates go through this entity's own sync path, so no vanilla update packet is returned.
		if(this instanceof SyncUnitSchema) syncToTracking();
		return null;
	}
	@Override public void setRemoved() { super.setRemoved(); hbm$syncRemove(); }
	/**
	 * A re-added entity starts watching again, since removal had turned it off.
	 */
	@Override public void clearRemoved() { super.clearRemoved(); syncWatching(true); }
}
