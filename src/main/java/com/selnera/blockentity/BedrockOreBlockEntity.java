/*
 * Holds the ore stack, optional acid fluid, tier, color and shape shown by a bedrock ore block,
 * saves them with the world and sends them to clients as four numbered sync units. Every field
 * setter compares old and new, then calls syncUnitsChanged, which ORs a dirty mask and one unit
 * bit into pending state. The server-side send paths first check for tracking players in
 * hbm$syncGated, then publish pending units through hbm$syncUnitSnapshot, which bumps a version so
 * each publication goes out once. Initial state travels as the "hbmSync" bytes of the update tag
 * and is read back by hbm$syncLoad, while later deltas go through applyUnitSync under a revision
 * check. On clients, afterSyncUnits derives the tint and requests a re-render; on replay servers,
 * units are captured into a shared SyncUnitState and recorded frames can replace the normal load.
 */
package com.selnera.blockentity;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.client.StackColor;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.material.MaterialShape;
import com.selnera.inventory.material.Materials;
import com.selnera.items.MaterialShapeRoster;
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
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.VarLong;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

// Stores the ore shown by a bedrock ore block.
public class BedrockOreBlockEntity extends BlockEntity implements Synced, SyncUnitSchema {
	/**
	 * Set to ItemStack.EMPTY by the constructor and changed only through its setter, so sync
	 * bindings and unit bit 1 (unit 0) stay in step with the stored instance.
	 */
	public ItemStack resource;
	// Acid fluid tied to this ore, if any.
	public @Nullable FluidStackNTM acid;
	/**
	 * Sent as unit 2 (bit 4).
	 */
	public int tier;
	/**
	 * A nonzero value overrides the tint derived from the resource; it shares unit 3 (bit 8) with
	 * shape.
	 */
	public int color;
	public int shape;
	/**
	 * Client-side render color, computed in afterSyncUnits and never saved or sent.
	 */
	public int tint;
	/**
	 * Shape value for which a re-render was last requested, compared in afterSyncUnits to skip
	 * redundant block updates.
	 */
	private int meshShape;
	/**
	 * Bit 1 lets the next snapshot publish pending units, bit 2 makes the cached update tag stale,
	 * and bit 4 is passed to publish as its flag; setters OR in 3.
	 */
	private int hbm$syncDirty;
	/**
	 * Bumped each time hbm$syncUnitSnapshot yields a snapshot object different from the last one.
	 */
	private int hbm$syncVersion;
	/**
	 * Version last handed out by hbm$syncGated; when it equals hbm$syncVersion, there is nothing
	 * new to send.
	 */
	private int hbm$syncSentVersion;
	/**
	 * True once SyncBindings.bindFields has run; the resource and acid setters rebind only while
	 * this is set.
	 */
	private boolean hbm$syncBound;
	/**
	 * Cleared when no player tracks the position, which makes both networkPack methods return at
	 * once.
	 */
	private boolean hbm$syncWatched;
	/**
	 * Set after BeSyncTable.refresh, so the table entry is evicted only once when tracking stops.
	 */
	private boolean hbm$syncedOnce;
	private CompoundTag hbm$syncInitial;
	private int hbm$syncInitialVersion;
	private long hbm$syncUnits;
	/**
	 * Revision of the last applied state; stored negated when the initial data did not match the
	 * sync units, so staleness checks use the absolute value but delta bases must match exactly.
	 */
	private long hbm$syncClientUnitRevision;
	private SyncUnitState hbm$syncUnitState;
	/**
	 * A non-null value means this entity holds a SyncWire.retain, which releaseSync gives back.
	 */
	private SyncUnitState.Snapshot hbm$syncPublishedUnits;

	static {
		// Same mask and unit values that the resource and acid setters pass to bindSyncValue.
		SyncBindings.field(BedrockOreBlockEntity.class, "resource", 3, 1L);
		SyncBindings.field(BedrockOreBlockEntity.class, "acid", 3, 2L);
	}
	
	/**
	 * Setting dirty to 3 and watched to true gives the same start state that releaseSync restores,
	 * so the first networkPackNT call passes its early returns.
	 */
	public BedrockOreBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.BEDROCK_ORE.get(), pos, state);
		hbm$syncSet$BedrockOreBlockEntity$resource(ItemStack.EMPTY);
		this.hbm$syncDirty = 3;
		this.hbm$syncWatched = true;
	}
	
	/**
	 * Updates the rendered ore data and marks it for syncing to nearby clients.
	 */
	public void setData(ItemStack resource, @Nullable FluidStackNTM acid, int color, int tier, int shape) {
		// Each setter marks units only when its field changes; resource and acid compare by
		// reference, so passing the same stack instance marks nothing.
		hbm$syncSet$BedrockOreBlockEntity$resource(resource);
		hbm$syncSet$BedrockOreBlockEntity$acid(acid);
		hbm$syncSet$BedrockOreBlockEntity$color(color);
		hbm$syncSet$BedrockOreBlockEntity$tier(tier);
		hbm$syncSet$BedrockOreBlockEntity$shape(shape);
		this.setChanged();
	}
	
	// A missing stored item falls back to iron powder for rendering.
	private static ItemStack orIronPowder(ItemStack stack) {
		// Used only on load and when decoding unit 0, so setData can still store an empty stack,
		// which saveAdditional then omits.
		return stack.isEmpty() ? new ItemStack(MaterialShapeRoster.require(MaterialShape.DUST, Materials.IRON)) : stack;
	}

	@Override
	protected void saveAdditional(ValueOutput out) {
		super.saveAdditional(out);
		// The ore stack, acid, tier, color and shape are saved.
		if(!resource.isEmpty()) out.store("resource", ItemStack.CODEC, resource);
		// The acid is written as its fluid registry key plus amount; an id that resolves to
		// Fluids.EMPTY on load yields null.
		if(acid != null) {
			out.putString("acid", BuiltInRegistries.FLUID.getKey(acid.type()).toString());
			out.putLong("acid_amount", acid.amount());
		}
		out.putInt("tier", tier);
		out.putInt("color", color);
		out.putInt("shape", shape);
	}

	@Override
	protected void loadAdditional(ValueInput in) {
		super.loadAdditional(in);
		// Loading goes through the setters, so every changed field also queues its sync unit.
		hbm$syncSet$BedrockOreBlockEntity$resource(orIronPowder(in.read("resource", ItemStack.CODEC).orElse(ItemStack.EMPTY)));
		// The saved acid fluid id is looked up in the fluid registry.
		String acidName = in.getStringOr("acid", "");
		if(!acidName.isEmpty()) {
			Fluid f = BuiltInRegistries.FLUID.getValue(Identifier.parse(acidName));
			// A missing acid_amount loads as 0.
			hbm$syncSet$BedrockOreBlockEntity$acid(f != Fluids.EMPTY ? new FluidStackNTM(f, in.getLongOr("acid_amount", 0L)) : null);
		} else {
			hbm$syncSet$BedrockOreBlockEntity$acid(null);
		}
		// Missing keys load as 0; a color of 0 makes the client derive the tint from the resource.
		hbm$syncSet$BedrockOreBlockEntity$tier(in.getIntOr("tier", 0));
		hbm$syncSet$BedrockOreBlockEntity$color(in.getIntOr("color", 0));
		hbm$syncSet$BedrockOreBlockEntity$shape(in.getIntOr("shape", 0));
	}

	// All four sync units.
	@Override
	public long syncUnitMask() {
		// Bit n stands for unit n in writeSyncUnit; for example, the tier setter's 4L is bit 2,
		// which is unit 2.
		return 0b1111;
	}

	// Resource, acid, tier, and color/shape are written as separate sync units.
	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		switch (unit) {
			// Item stacks need a registry-aware buffer, so this requires level to be set.
			case 0 -> ItemStack.OPTIONAL_STREAM_CODEC.encode(new RegistryFriendlyByteBuf(output, level.registryAccess()), resource);
			case 1 -> {
				// An id of -1 marks no acid, and the amount follows only a real id: 4 bytes for
				// none, 12 bytes with acid; readSyncUnit reads in the same order.
				output.writeInt(acid == null ? -1 : BuiltInRegistries.FLUID.getId(acid.type()));
				if(acid != null) output.writeLong(acid.amount());
			}
			case 2 -> output.writeInt(tier);
			case 3 -> {
				output.writeInt(color);
				output.writeInt(shape);
			}
			// Any unit outside 0 to 3 throws.
			default -> throw new IllegalArgumentException();
		}
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		switch (unit) {
			case 0 -> hbm$syncSet$BedrockOreBlockEntity$resource(orIronPowder(ItemStack.OPTIONAL_STREAM_CODEC.decode(new RegistryFriendlyByteBuf(input, level.registryAccess()))));
			case 1 -> {
				int id = input.readInt();
				// A negative id means no amount follows, so nothing more is read for this unit.
				if(id < 0) hbm$syncSet$BedrockOreBlockEntity$acid(null);
				else {
					Fluid type = BuiltInRegistries.FLUID.byId(id);
					long amount = input.readLong();
					// The amount is read before the EMPTY check, so the buffer stays aligned even
					// when the acid is dropped.
					hbm$syncSet$BedrockOreBlockEntity$acid(type == Fluids.EMPTY ? null : new FluidStackNTM(type, amount));
				}
			}
			case 2 -> hbm$syncSet$BedrockOreBlockEntity$tier(input.readInt());
			case 3 -> {
				hbm$syncSet$BedrockOreBlockEntity$color(input.readInt());
				hbm$syncSet$BedrockOreBlockEntity$shape(input.readInt());
			}
			default -> throw new IllegalArgumentException();
		}
	}

	@Override
	public void afterSyncUnits(long units) {
		// Recompute the tint and re-render when resource or color/shape change on the client.
		if((units & (1 << 0 | 1 << 3)) != 0 && level.isClientSide()) {
			int oldTint = tint;
			tint = color != 0 ? color : StackColor.amplified(resource);
			// Nothing visible changed, so no block update is sent.
			if(tint == oldTint && shape == meshShape) return;
			meshShape = shape;
			BlockState state = getBlockState();
			level.sendBlockUpdated(worldPosition, state, state, 0);
		}
	}

	public final void hbm$syncSet$BedrockOreBlockEntity$resource(ItemStack next) {
		// The old value is unbound and the new one bound while bindings are active, so bindings
		// always follow the current instance; unit bit 1 is unit 0.
		if (this.resource != next) {
			boolean bound = this.syncBound();
			if (bound) SyncBindings.unbind(this, this.resource);
			this.resource = next;
			if (bound) this.bindSyncValue(next, 3, 1L);
			this.syncUnitsChanged(3, 1L);
		}
	}

	public final void hbm$syncSet$BedrockOreBlockEntity$acid(FluidStackNTM next) {
		// Same rebinding as resource, under unit bit 2 (unit 1).
		if (this.acid != next) {
			boolean bound = this.syncBound();
			if (bound) SyncBindings.unbind(this, this.acid);
			this.acid = next;
			if (bound) this.bindSyncValue(next, 3, 2L);
			this.syncUnitsChanged(3, 2L);
		}
	}

	public final void hbm$syncSet$BedrockOreBlockEntity$tier(int next) {
		if (this.tier != next) {
			this.tier = next;
			this.syncUnitsChanged(3, 4L);
		}
	}

	/**
	 * Color and shape both mark bit 8, so changing either resends both in unit 3.
	 */
	public final void hbm$syncSet$BedrockOreBlockEntity$color(int next) {
		if (this.color != next) {
			this.color = next;
			this.syncUnitsChanged(3, 8L);
		}
	}

	public final void hbm$syncSet$BedrockOreBlockEntity$shape(int next) {
		if (this.shape != next) {
			this.shape = next;
			this.syncUnitsChanged(3, 8L);
		}
	}

	@Override
	public final boolean syncBound() {
		return this.hbm$syncBound;
	}

	// Marks the given sync parts dirty; a block change queues every unit.
	@Override
	public final void syncChanged(int mask) {
		this.hbm$syncDirty |= mask;
		// This class implements SyncUnitSchema, so mask bit 1 here queues all four units.
		if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
			this.hbm$syncUnits |= schema.syncUnitMask();
		}
	}

	@Override
	public final void syncUnitsChanged(int mask, long units) {
		if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
			// Units are clipped to syncUnitMask, so for example 16L adds no unit but still sets
			// the dirty mask.
			this.hbm$syncUnits |= units & schema.syncUnitMask();
		}
		this.hbm$syncDirty |= mask;
	}

	@Override
	public final void markSyncEvent() {
		// Sets bits 1, 2 and 4 without adding units, forcing a publish with its flag set and a
		// rebuilt update tag.
		this.hbm$syncDirty |= 7;
	}

	// Block entity snapshots have no enclosing SyncSource.
	@Override
	public final void bindSync(SyncSource owner, int mask) {
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}

	@Override
	public final void unbindSync(SyncSource owner) {
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}

	// Binds the synced fields once.
	private void hbm$syncBind() {
		// Idempotent, so every snapshot and update-tag path can call it first.
		if (this.hbm$syncBound) return;
		SyncBindings.bindFields(this);
		this.hbm$syncBound = true;
	}

	@Override
	public void networkPackNT(int range) {
		if (!this.hbm$syncWatched) return;
		// Skips work when no units are pending and the current version was already sent.
		if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion) return;
		Level level = this.getLevel();
		if (level != null && !level.isClientSide()) {
			ServerLevel server = (ServerLevel) level;
			SyncUnitState.Snapshot publication = hbm$syncGated(server);
			// Null means no player is tracking or no new version exists.
			if (publication == null) return;
			// Recorded so that losing all trackers later evicts this table entry.
			this.hbm$syncedOnce = true;
			BeSyncTable.refresh(publication, this, server, this.getBlockPos(),
					BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range,
					this instanceof SyncAudience audience ? audience : null);
		}
	}

	/**
	 * Same gating as networkPackNT, but sends straight to tracking players instead of refreshing
	 * BeSyncTable.
	 */
	@Override
	public void networkPackNTTracking() {
		if (!this.hbm$syncWatched) return;
		if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion) return;
		Level level = this.getLevel();
		if (level != null && !level.isClientSide()) {
			ServerLevel server = (ServerLevel) level;
			SyncUnitState.Snapshot publication = hbm$syncGated(server);
			if (publication != null) {
				PacketWire.sendSyncTracking(publication, server, this.getBlockPos(),
						BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
			}
		}
	}

	/**
	 * Has no watched or dirty check and passes includePublished, so it resends the current
	 * snapshot even if that version was already sent.
	 */
	@Override
	public final void syncToTracking() {
		Level level = this.getLevel();
		if (level == null || level.isClientSide()) return;
		ServerLevel server = (ServerLevel) level;
		SyncUnitState.Snapshot publication = hbm$syncGated(server, true);
		if (publication != null) {
			PacketWire.sendSyncTracking(publication, server, this.getBlockPos(),
					BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
		}
	}

	@Override
	public void markChanged() {
		ChunkUtil.markUnsaved(this);
	}

	// Publishes pending units and returns the current snapshot.
	private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
		// Fields are bound before publishing, so bound values feed the unit state.
		this.hbm$syncBind();
		// When relaying captured replay state, local pending units are not published; the captured
		// snapshot is used as is.
		if (!this.hbm$syncRelays()) {
			// Reuses the last snapshot when nothing is pending.
			if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncPublishedUnits != null) {
				return this.hbm$syncPublishedUnits;
			}
			if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
			this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & 4) != 0);
		}
		// Pending units and bits 1 and 4 are cleared, while bit 2 is left for the update-tag cache
		// to clear.
		this.hbm$syncUnits = 0L;
		this.hbm$syncDirty &= ~5;
		// hbm$syncUnitState is non-null on every path that reaches here.
		SyncUnitState.Snapshot current = this.hbm$syncUnitState.snapshot();
		// The same snapshot object leaves the version unchanged, so gated sends return null.
		if (this.hbm$syncPublishedUnits == current) return current;
		// The first publication takes the SyncWire hold that releaseSync gives back.
		if (this.hbm$syncPublishedUnits == null) SyncWire.retain(this);
		this.hbm$syncPublishedUnits = current;
		++this.hbm$syncVersion;
		return current;
	}

	// Returns the unit state to capture into on clients and replay servers, or null.
	private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
		// Returns null unless replay compat is on and this is a client or a replay server.
		if (!SyncWire.replayCompat()) return null;
		Level level = this.getLevel();
		if (level == null || (!level.isClientSide()
				&& !(level.getServer() instanceof WireReplayServer))) return null;
		if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
		return this.hbm$syncUnitState;
	}

	private boolean hbm$syncRelays() {
		// True only on a server whose unit state was filled from captured data.
		return SyncWire.replayCompat() && this.hbm$syncUnitState != null
				&& this.hbm$syncUnitState.captured() && !this.getLevel().isClientSide();
	}

	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
		return this.hbm$syncGated(server, false);
	}

	// Prepares a packet only when tracking players need this BE.
	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean includePublished) {
		if (!(this instanceof SyncUnitSchema schema)) return null;
		// With no trackers, the entity is marked unwatched and its table entry is evicted once.
		if (!PacketWire.hasPlayersTracking(server, this.getBlockPos())) {
			this.syncWatching(false);
			if (this.hbm$syncedOnce) {
				this.hbm$syncedOnce = false;
				BeSyncTable.evict(server, this.getBlockPos(), this);
			}
			return null;
		}
		SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
		// A version already handed out yields null unless includePublished is set.
		if (!includePublished && this.hbm$syncSentVersion == this.hbm$syncVersion) return null;
		this.hbm$syncSentVersion = this.hbm$syncVersion;
		return publication;
	}

	// Drops tracking state when the block entity is removed.
	private void hbm$syncRemove() {
		// releaseSync resets watched to true, so syncWatching(false) must come after it.
		this.releaseSync();
		this.syncWatching(false);
	}

	// Releases all sync state and resets it to fully dirty.
	@Override
	public final void releaseSync() {
		if (this instanceof BlobSynced source) source.syncBlob().release();
		// With revision 0, the next applyUnitSync accepts any positive revision, but only as a
		// full frame with base 0.
		this.hbm$syncClientUnitRevision = 0L;
		if (this.getLevel() instanceof ServerLevel server) PacketWire.dropSyncPosition(server, this.getBlockPos(), this);
		if (this.getLevel() instanceof ServerLevel server) {
			this.hbm$syncedOnce = false;
			BeSyncTable.evict(server, this.getBlockPos(), this);
		}
		// The hold is given back only if one was taken.
		if (this.hbm$syncPublishedUnits != null) {
			this.hbm$syncPublishedUnits = null;
			SyncWire.release(this);
		}
		if (this.hbm$syncUnitState != null) this.hbm$syncUnitState.release();
		this.hbm$syncUnitState = null;
		this.hbm$syncUnits = 0L;
		this.hbm$syncInitial = null;
		// Restores the constructor's start state.
		this.hbm$syncDirty = 3;
		this.hbm$syncWatched = true;
		if (this.hbm$syncBound) {
			SyncBindings.unbindFields(this);
			this.hbm$syncBound = false;
		}
	}

	// Records whether any player is watching this block entity.
	@Override
	public final void syncWatching(boolean watched) {
		this.hbm$syncWatched = watched;
		if (this instanceof BlobSynced source) source.syncBlob().watching(watched);
	}

	private void hbm$syncLoad(ValueInput input) {
		// Applies the sync units stored in the update tag.
		Optional<ByteBuffer> stored = input.read("hbmSync", (Codec) Codec.BYTE_BUFFER);
		if (stored.isPresent()) {
			// The wrapped buffer is released in finally even if decoding throws.
			ByteBuf bytes = Unpooled.wrappedBuffer(stored.get());
			try {
				// Layout is a VarLong revision, then units, then initial extras, matching what the
				// update-tag writers produce.
				long revision = VarLong.read(bytes);
				SyncUnitSchema schema = (SyncUnitSchema) this;
				SyncUnitState capture = hbm$syncCapture(schema);
				if (capture == null) {
					SyncUnitFrame.readUnits(schema, bytes, true);
				} else {
					// Clients keep the received revision, while a replay server assigns a fresh
					// one.
					SyncUnitFrame.readUnits(schema, bytes, true, capture,
							this.level.isClientSide() ? revision : SyncWire.nextRevision());
				}
				schema.readInitialExtras(bytes);
				// A replay server relays the full unit mask; everywhere else, the initial hook
				// runs.
				if (capture != null && !this.level.isClientSide()) {
					schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
				} else {
					schema.afterInitialSyncUnits();
				}
				// Reader and writer must consume the same bytes; any leftover counts as corrupt.
				if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// For example, revision 7 with non-matching initial data is stored as -7.
				this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
			} finally {
				bytes.release();
			}
			if (this.level != null && this.level.isClientSide()) {
				// Report the received parts to client sync recovery.
				int parts = this instanceof BlobSynced ? 3 : 1;
				ClientSyncRecovery.received(this.getBlockPos(), parts);
			}
		}
	}

	// Applies recorded sync frames on a replay server.
	private boolean hbm$syncRecorded(ValueInput input) {
		// Off a replay server this returns false, so the normal load runs.
		if (!(this.getLevel() instanceof ServerLevel server)
				|| !(server.getServer() instanceof WireReplayServer replay)) return false;
		Optional<ByteBuffer> frame = input.read("hbmSyncFrame", (Codec) Codec.BYTE_BUFFER);
		Optional<ByteBuffer> blob = input.read("hbmSyncBlob", (Codec) Codec.BYTE_BUFFER);
		// Neither recorded key present also falls back to the normal load.
		if (frame.isEmpty() && blob.isEmpty()) return false;
		if (frame.isPresent()) {
			if (!(this instanceof SyncUnitSchema schema)) throw new DecoderException("Recorded unit state without a schema");
			if (this.hbm$syncUnitState == null) this.hbm$syncUnitState = new SyncUnitState(schema);
			// Start from a full publication before applying the recorded frame.
			if (this.hbm$syncUnitState.snapshot() == null) this.hbm$syncUnitState.publish(schema.syncUnitMask());
			ByteBuf bytes = Unpooled.wrappedBuffer(frame.get());
			try {
				// The frame's first byte says whether it is full or a delta.
				boolean full = bytes.readBoolean();
				long units = SyncUnitFrame.readUnits(schema, bytes, full, this.hbm$syncUnitState,
						SyncWire.nextRevision());
				if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// When the relay hook asks for it and the replay skips viewer ticks, the entity is
				// resent once the replay catches up.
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
			// The blob is ingested first, then flushed.
			source.flushSyncBlob();
		}
		return true;
	}

	// On replay servers a recorded frame replaces the normal load.
	@Override
	public void loadWithComponents(ValueInput input) {
		if (SyncWire.replayCompat() && this.hbm$syncRecorded(input)) return;
		super.loadWithComponents(input);
		// The "hbmSync" bytes are applied after the vanilla load has set the saved fields.
		this.hbm$syncLoad(input);
	}

	@Override
	public void loadCustomOnly(ValueInput input) {
		super.loadCustomOnly(input);
		// Applies the same "hbmSync" bytes, without the recorded-frame path.
		this.hbm$syncLoad(input);
	}

	@Override
	public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
		if (!(this instanceof SyncUnitSchema schema)) return false;
		// Stale revisions are ignored; a delta on the wrong base is refused.
		if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) return true;
		if (base != 0L && base != this.hbm$syncClientUnitRevision) return false;
		SyncUnitState capture = hbm$syncCapture(schema);
		if (capture == null) {
			// Base 0 is a full frame; any other base is a delta on top of the stored revision.
			if (base == 0L) SyncUnitFrame.readInitial(schema, body);
			else SyncUnitFrame.read(schema, body);
		} else if (base == 0L) {
			SyncUnitFrame.readUnits(schema, body, true, capture, revision);
			schema.afterInitialSyncUnits();
		} else {
			schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
		}
		if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");
		// Stored positive, so the next delta must name this exact revision as its base.
		this.hbm$syncClientUnitRevision = revision;
		return true;
	}

	@Override
	public final void syncTo(ServerPlayer player) {
		if (!(this instanceof SyncUnitSchema schema)) return;
		// Layouts with full initial NBT send the vanilla block entity data packet.
		if ((SyncWire.initialLayout(this.getClass()) & 2) != 0
				&& schema.initialMatchesSyncUnits()) {
			// Mark the packet as an initial send for the tracker index.
			ChunkTrackerIndex.beginInitial(player);
			try {
				// endInitial runs in finally, so the tracker index leaves initial mode even if the
				// send throws.
				player.connection.send(ClientboundBlockEntityDataPacket.create(this));
			} finally {
				ChunkTrackerIndex.endInitial();
			}
			return;
		}
		// Otherwise, a unit frame built from the current snapshot is sent, and the revision is
		// recorded per player.
		SyncUnitState.Snapshot publication = this.hbm$syncUnitSnapshot(schema);
		int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
		long base = publication.base(0L);
		long units = publication.selectedUnits(base);
		PacketWire.sendTo(publication.retainFrame(
				this.getBlockPos().asLong(), type, base, units), player);
		// Remember which revision this player received.
		ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
		// The blob full state follows the unit frame.
		if (this instanceof BlobSynced source) source.syncBlob().sendFull(player);
	}

	// The update tag carries the sync units under "hbmSync".
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		if (!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(registries);
		// On clients with replay compat, forward the state received so far.
		if (SyncWire.replayCompat() && this.getLevel() != null && this.getLevel().isClientSide()) {
			return this.hbm$syncReceivedTag(registries, schema);
		}
		return hbm$syncUnitUpdateTag(registries, schema);
	}

	private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
		CompoundTag tag = super.getUpdateTag(registries);
		SyncUnitState state = this.hbm$syncUnitState;
		SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
		// With nothing received yet, the tag carries no "hbmSync" bytes.
		if (received == null) return tag;
		// Encode into the shared scratch before copying into the target update tag.
		ByteBuf scratch = SyncWire.SCRATCH.get();
		scratch.clear();
		VarLong.write(scratch, received.revision());
		received.writeBody(schema.syncUnitMask(), scratch);
		schema.writeInitialExtras(scratch);
		// The bytes are copied out because the scratch buffer is shared and cleared on its next
		// use.
		byte[] bytes = new byte[scratch.readableBytes()];
		scratch.getBytes(scratch.readerIndex(), bytes);
		tag.putByteArray("hbmSync", bytes);
		return tag;
	}

	private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
		this.hbm$syncBind();
		SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
		int layout = SyncWire.initialLayout(this.getClass());
		// A published layout or a relay writes the snapshot body; otherwise, the fields are
		// encoded directly.
		boolean published = (layout & 1) != 0 || hbm$syncRelays();
		// Reuse the cached tag while it still matches the published version.
		if (this.hbm$syncInitial != null && this.hbm$syncInitialVersion == this.hbm$syncVersion
				&& (published && (layout & 2) == 0
					|| ((this.hbm$syncDirty & 2) == 0 && !hbm$syncRelays()))) {
			// Clearing bit 2 here mirrors the rebuild path, so the next call can hit the cache
			// again.
			this.hbm$syncDirty &= ~2;
			ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
			return this.hbm$syncInitial;
		}
		// Encode into the shared scratch buffer.
		ByteBuf scratch = SyncWire.SCRATCH.get();
		scratch.clear();
		VarLong.write(scratch, publication.revision());
		if (published) publication.writeBody(schema.syncUnitMask(), scratch);
		else SyncUnitFrame.writeInitial(schema, scratch);
		schema.writeInitialExtras(scratch);
		byte[] bytes = new byte[scratch.readableBytes()];
		scratch.getBytes(scratch.readerIndex(), bytes);
		// The tag is built fresh and cached together with the version it was encoded at.
		CompoundTag tag = super.getUpdateTag(registries);
		tag.putByteArray("hbmSync", bytes);
		this.hbm$syncDirty &= ~2;
		this.hbm$syncInitialVersion = this.hbm$syncVersion;
		ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
		this.hbm$syncInitial = tag;
		return tag;
	}

	// State is synced through syncToTracking instead of a vanilla packet.
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		// Returning null means vanilla sends no packet; syncToTracking has already sent the state.
		if (this instanceof SyncUnitSchema) this.syncToTracking();
		return null;
	}

	// Drop watchers and diff state when the block entity becomes unloaded.
	@Override
	public void setRemoved() {
		super.setRemoved();
		// Runs after the vanilla removal, dropping bindings, retained snapshots and table entries.
		this.hbm$syncRemove();
	}
	/**
	 * Re-enables watching, so networkPack calls resume after the entity is reloaded.
	 */
	@Override
	public void clearRemoved() {
		super.clearRemoved();
		this.syncWatching(true);
	}
}
