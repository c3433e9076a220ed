/*
 * Runs a cargo elevator core that raises and lowers a platform over a 3x3 footprint and keeps
 * clients in step with it. On the server, tickServer may first merge this elevator into one
 * directly below. It then moves extension toward target by 0.1 per tick and carries entities
 * standing on the platform. tickClient eases toward the last extension received from the server.
 * The synced fields platformVisible, height and extension change only through their hbm$syncSet
 * setters, which mark sync units dirty. networkPackNT then publishes those units as versioned
 * snapshots, and the update tag carries the initial state under "hbmSync", which the load methods
 * read back.
 */
package com.selnera.blockentity.machine;

import com.selnera.api.redstoneoverradio.RadioCommandParser;
import com.selnera.api.redstoneoverradio.RadioControlHandler;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.machine.CargoElevatorBlock;
import com.selnera.blocks.machine.CargoElevatorShape;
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
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;
import java.util.List;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public final class CargoElevatorBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, SyncUnitSchema, RadioControlHandler {
	/**
	 * Only "FUN:setextension" is acted on by runRadioFunction; the "VAL:extension" entry is only
	 * listed through getFunctionInfo.
	 */
	private static final String[] RADIO_COMMANDS = {"VAL:extension", "FUN:setextension"};
	/**
	 * Applied after a rider has been lifted to the new platform top, so the rider ends the tick
	 * pressed down onto the platform.
	 */
	private static final Vec3 DOWNWARD_SETTLE = new Vec3(0.0D, -0.125D, 0.0D);

	private boolean platformVisible;
	private int height;
	/**
	 * Platform offset above the base, in blocks; tickServer keeps it within 0 to height.
	 */
	private double extension;
	/**
	 * Extension that tickServer moves toward; set through toggleTarget, setTarget or the radio
	 * command.
	 */
	private int target;
	private double previousExtension;
	/**
	 * Last extension read from a sync unit; tickClient converges on it.
	 */
	private double receivedExtension;
	/**
	 * Remaining client ticks over which the gap to receivedExtension is spread.
	 */
	private int correctionTicks;
	/**
	 * Starts true so the first server tick looks for an elevator directly below to merge into.
	 */
	private boolean lowerCheckPending = true;
	/**
	 * Cache keys for collisionShape; -1 and NaN never equal a live value (NaN compares unequal
	 * even to itself), so the first call always builds the shape.
	 */
	private int shapeHeight = -1;
	private double shapeExtension = Double.NaN;
	private VoxelShape preparedShape = Shapes.empty();
	private AABB[] preparedBoxes = new AABB[0];
	/**
	 * Bit 1 means units are waiting to be published, bit 2 means the cached initial tag is stale,
	 * and bit 4 is handed to SyncUnitState.publish as its flag; it starts at 3 so the first
	 * publication and the first update tag are both built.
	 */
	private int hbm$syncDirty = 3;
	/**
	 * Incremented once per new snapshot; hbm$syncSentVersion trails it until that snapshot has
	 * gone out.
	 */
	private int hbm$syncVersion;
	private int hbm$syncSentVersion;
	private boolean hbm$syncBound;
	private boolean hbm$syncWatched = true;
	private boolean hbm$syncedOnce;
	private CompoundTag hbm$syncInitial;
	private int hbm$syncInitialVersion;
	/**
	 * Unit bits changed since the last publish, bit 0 being platformVisible, bit 1 height and bit
	 * 2 extension.
	 */
	private long hbm$syncUnits;
	/**
	 * Revision of the last unit data applied on this side; a negative value marks an initial tag
	 * that did not match the unit layout, and applyUnitSync compares against its absolute value.
	 */
	private long hbm$syncClientUnitRevision;
	private SyncUnitState hbm$syncUnitState;
	private SyncUnitState.Snapshot hbm$syncPublishedUnits;

	public CargoElevatorBlockEntity(BlockPos position, BlockState state) {
		super(ModBlockEntities.CARGO_ELEVATOR.get(), position, state);
	}

	/**
	 * Block states the block reports as cell states get no block entity, so only the core position
	 * holds one.
	 */
	public static @Nullable CargoElevatorBlockEntity create(BlockPos position, BlockState state) {
		CargoElevatorBlock block = (CargoElevatorBlock) state.getBlock();
		if (block.isCellState(state)) return null;
		return new CargoElevatorBlockEntity(position, state);
	}

	public int height() {
		return height;
	}

	public double extension() {
		return extension;
	}

	public double previousExtension() {
		return previousExtension;
	}

	public double receivedExtension() {
		return receivedExtension;
	}

	public boolean platformVisible() {
		return platformVisible;
	}

	public int target() {
		return target;
	}

	/**
	 * Linear blend for rendering; with previous 1.0, extension 1.1 and partialTick 0.5 it returns
	 * 1.05.
	 */
	public double renderExtension(float partialTick) {
		return previousExtension + (extension - previousExtension) * partialTick;
	}

	public void requestLowerCheck() {
		lowerCheckPending = true;
	}

	@Override
	public void tickServer() {
		// Captured before any change so the check further down can tell whether the platform moved
		// this tick.
		previousExtension = extension;
		if (lowerCheckPending) {
			lowerCheckPending = false;
			CargoElevatorBlock block = (CargoElevatorBlock) this.getBlockState().getBlock();
			CargoElevatorBlockEntity lower = block.elevator(this.level, this.worldPosition.below());
			// Merges only with a different elevator directly below in the same column. The lower
			// one grows by this elevator's height plus its own base layer, so a lower height of 2
			// and a height of 1 here give 4. This entity is removed and the tick returns at once,
			// since this block is no longer a core.
			if (lower != null && lower != this && lower.worldPosition.getX() == this.worldPosition.getX() && lower.worldPosition.getZ() == this.worldPosition.getZ()) {
				lower.hbm$syncSet$CargoElevatorBlockEntity$height(lower.height + (height + 1));
				block.fillSpace(this.level, lower.worldPosition, lower.getBlockState().getValue(MultiblockCoreBlock.FACING));
				this.level.removeBlockEntity(this.worldPosition);
				lower.setChanged();
				return;
			}
		}
		// Done once: flag 2 sends the CORE part change to clients without notifying neighbours.
		if (!platformVisible) {
			hbm$syncSet$CargoElevatorBlockEntity$platformVisible(true);
			this.level.setBlock(this.worldPosition, this.getBlockState().setValue(CargoElevatorBlock.PART, CargoElevatorBlock.Part.CORE), 2);
		}
		// Steps 0.1 per tick and clamps against target so the last step lands exactly on it;
		// extension 2.95 with target 3 becomes 3.0, not 3.05.
		if (extension < target) hbm$syncSet$CargoElevatorBlockEntity$extension(Math.clamp(extension + 0.1D, 0.0D, target));
		else if (extension > target) hbm$syncSet$CargoElevatorBlockEntity$extension(Math.clamp(extension - 0.1D, target, height));
		// Pulls a loaded or stale extension back into 0 to height, for example after height was
		// lowered.
		hbm$syncSet$CargoElevatorBlockEntity$extension(Math.clamp(extension, 0.0D, height));
		if (extension != previousExtension) {
			this.setChanged();
			moveRiders();
		}
		// Called every tick; it sends nothing unless units are pending or a newer snapshot is
		// unsent.
		networkPackNT(300);
	}

	@Override
	public void tickClient() {
		previousExtension = extension;
		// With extension 1.0, received 1.6 and 3 ticks left, the value goes to 1.2, then 1.4, then
		// 1.6; after that it copies receivedExtension directly.
		if (correctionTicks > 0) {
			hbm$syncSet$CargoElevatorBlockEntity$extension(extension + (receivedExtension - extension) / correctionTicks);
			correctionTicks--;
		} else {
			hbm$syncSet$CargoElevatorBlockEntity$extension(receivedExtension);
		}
		if (extension != previousExtension) moveRiders();
	}

	/**
	 * Sweeps the vertical band between the old and new platform tops over a slightly inset 3x3
	 * footprint. Entities whose feet lie in that band are moved to the new top and marked on
	 * ground. Server-side players are skipped here. The top is the base Y plus 1 plus extension,
	 * matching the top face of the platform box in collisionShape.
	 */
	private void moveRiders() {
		double oldTop = this.worldPosition.getY() + 1.0D + previousExtension;
		double newTop = this.worldPosition.getY() + 1.0D + extension;
		double low = Math.min(oldTop, newTop);
		double high = Math.max(oldTop, newTop);
		AABB sweep = new AABB(this.worldPosition.getX() - 0.99D, low, this.worldPosition.getZ() - 0.99D,
				this.worldPosition.getX() + 1.99D, high, this.worldPosition.getZ() + 1.99D);
		List<Entity> riders = this.level.getEntitiesOfClass(Entity.class, sweep);
		for (Entity rider : riders) {
			double feet = rider.getBoundingBox().minY;
			if (feet < low || feet > high || rider instanceof ServerPlayer) continue;
			rider.move(MoverType.SHULKER_BOX, new Vec3(0, newTop - feet, 0));
			rider.setOnGround(true);
			rider.move(MoverType.SHULKER_BOX, DOWNWARD_SETTLE);
		}
	}

	/**
	 * Grows the shaft by one layer only if all nine positions of the layer above the top can take
	 * blocks. Each must be inside build height, loaded and replaceable; otherwise it returns false
	 * with nothing changed. For a base at Y 64 with height 2, the layer at Y 67 is checked.
	 */
	public boolean addSection() {
		BlockPos.MutableBlockPos next = new BlockPos.MutableBlockPos();
		int y = this.worldPosition.getY() + height + 1;
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) {
				next.set(this.worldPosition.getX() + x, y, this.worldPosition.getZ() + z);
				if (this.level.isOutsideBuildHeight(next) || !this.level.hasChunkAt(next) || !this.level.getBlockState(next).canBeReplaced()) return false;
			}
		}
		hbm$syncSet$CargoElevatorBlockEntity$height(height + 1);
		((CargoElevatorBlock) this.getBlockState().getBlock()).fillSpace(this.level, this.worldPosition, this.getBlockState().getValue(MultiblockCoreBlock.FACING));
		this.setChanged();
		return true;
	}

	/**
	 * Flips between the bottom and the full height.
	 */
	public void toggleTarget() {
		setTarget(target == 0 ? height : 0);
	}

	/**
	 * A repeated value returns early, so setChanged runs only on a real change.
	 */
	public void setTarget(int selected) {
		if (target == selected) return;
		target = selected;
		this.setChanged();
	}

	/**
	 * Easing is restarted only for values strictly between 0 and height. At either end the
	 * remaining correctionTicks are kept, and when none remain the next client tick snaps to the
	 * value.
	 */
	public void receiveExtension(double received) {
		receivedExtension = received;
		if (received > 0 && received < height) correctionTicks = 3;
	}

	/**
	 * Coordinates are relative to the core block. There are four 0.25-wide corner posts from 0 to
	 * height+1 at the outer corners of the 3x3 footprint, and a 0.25-thick platform slab whose top
	 * sits at 1+extension. The shape is rebuilt only when height or extension differ from the
	 * cached keys.
	 */
	public VoxelShape collisionShape() {
		if (height != shapeHeight || extension != shapeExtension) {
			preparedBoxes = new AABB[]{
					new AABB(-1, 0, -1, -0.75, height + 1, -0.75),
					new AABB(-1, 0, 1.75, -0.75, height + 1, 2),
					new AABB(1.75, 0, -1, 2, height + 1, -0.75),
					new AABB(1.75, 0, 1.75, 2, height + 1, 2),
					new AABB(-1, 0.75 + extension, -1, 2, 1 + extension, 2),
			};
			VoxelShape geometry = Shapes.empty();
			for (AABB box : preparedBoxes) {
				geometry = Shapes.or(geometry, Shapes.create(box));
			}
			preparedShape = new CargoElevatorShape(geometry, preparedBoxes, height);
			shapeHeight = height;
			shapeExtension = extension;
		}
		return preparedShape;
	}

	/**
	 * Refreshes the cache first, then hands out the cached array itself.
	 */
	public AABB[] collisionBoxes() {
		collisionShape();
		return preparedBoxes;
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// Goes through the setters so a loaded extension and height are also marked as changed
		// sync units; target is not synced and is set directly.
		hbm$syncSet$CargoElevatorBlockEntity$extension(input.getDoubleOr("extension", 0D));
		target = input.getIntOr("targetExtension", 0);
		hbm$syncSet$CargoElevatorBlockEntity$height(input.getIntOr("height", 0));
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putDouble("extension", extension);
		output.putInt("targetExtension", target);
		output.putInt("height", height);
	}

	// Units: 0 = platformVisible, 1 = height, 2 = extension
	@Override
	public long syncUnitMask() {
		// Bits 0 to 2, one per unit listed above.
		return 7L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		switch (unit) {
			case 0:
				output.writeBoolean(platformVisible);
				break;
			case 1:
				output.writeShort(height);
				break;
			case 2:
				output.writeDouble(extension);
				break;
			default:
				throw new IndexOutOfBoundsException(unit);
		}
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		switch (unit) {
			case 0:
				hbm$syncSet$CargoElevatorBlockEntity$platformVisible(input.readBoolean());
				break;
			case 1:
				hbm$syncSet$CargoElevatorBlockEntity$height(input.readShort());
				break;
			case 2:
				// Extension is smoothed towards the received value on the client
				receiveExtension(input.readDouble());
				break;
			default:
				throw new IndexOutOfBoundsException(unit);
		}
	}

	@Override
	public String[] getFunctionInfo() {
		return RADIO_COMMANDS;
	}

	@Override
	public void runRadioFunction(String key, String[] params) {
		// Needs at least one parameter; any other key is ignored.
		if ("FUN:setextension".equals(key) && params.length > 0) setTarget(RadioCommandParser.intParam(params[0], 0, height));
	}

	/**
	 * Each setter marks dirty bits 1 and 2 (mask 3) and only its own unit bit: 1 for
	 * platformVisible, 2 for height, 4 for extension.
	 */
	public final void hbm$syncSet$CargoElevatorBlockEntity$platformVisible(boolean next) {
		if (platformVisible != next) {
			platformVisible = next;
			syncUnitsChanged(3, 1L);
		}
	}

	public final void hbm$syncSet$CargoElevatorBlockEntity$height(int next) {
		if (height != next) {
			height = next;
			syncUnitsChanged(3, 2L);
		}
	}

	public final void hbm$syncSet$CargoElevatorBlockEntity$extension(double next) {
		// Compares raw bits, so NaN to NaN counts as no change while 0.0 to -0.0 counts as one.
		if (Double.doubleToRawLongBits(extension) != Double.doubleToRawLongBits(next)) {
			extension = next;
			syncUnitsChanged(3, 4L);
		}
	}

	@Override
	public final boolean syncBound() {
		return hbm$syncBound;
	}

	/**
	 * Marking bit 1 this way queues every unit of the schema, not just one.
	 */
	@Override
	public final void syncChanged(int mask) {
		hbm$syncDirty |= mask;
		if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
			hbm$syncUnits |= schema.syncUnitMask();
		}
	}

	@Override
	public final void syncUnitsChanged(int mask, long units) {
		if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
			hbm$syncUnits |= units & schema.syncUnitMask();
		}
		hbm$syncDirty |= mask;
	}

	@Override
	public final void markSyncEvent() {
		// Sets all three dirty bits at once.
		hbm$syncDirty |= 7;
	}

	@Override
	public final void bindSync(SyncSource owner, int mask) {
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}

	@Override
	public final void unbindSync(SyncSource owner) {
		throw new IllegalStateException("A block entity cannot be another snapshot's child");
	}

	/**
	 * Binds once; releaseSync clears the flag so a re-added entity binds again.
	 */
	private void hbm$syncBind() {
		if (hbm$syncBound) return;
		SyncBindings.bindFields(this);
		hbm$syncBound = true;
	}

	@Override
	public void networkPackNT(int range) {
		// Skipped while no player watches or when neither units nor an unsent version are pending.
		// hbm$syncGated can still return null, in which case nothing is refreshed.
		if (hbm$syncWatched && ((hbm$syncDirty & 1) != 0 || hbm$syncSentVersion != hbm$syncVersion)) {
			Level level = this.getLevel();
			if (level != null && !level.isClientSide()) {
				ServerLevel server = (ServerLevel) level;
				SyncUnitState.Snapshot publication = hbm$syncGated(server);
				if (publication == null) return;
				hbm$syncedOnce = true;
				BeSyncTable.refresh(publication, this, server, this.getBlockPos(),
						BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range,
						(Object) this instanceof SyncAudience audience ? audience : null);
			}
		}
	}

	@Override
	public void networkPackNTTracking() {
		// Same gate as networkPackNT, but sends straight to tracking players instead of refreshing
		// the range table.
		if (hbm$syncWatched && ((hbm$syncDirty & 1) != 0 || hbm$syncSentVersion != hbm$syncVersion)) {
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
	}

	@Override
	public final void syncToTracking() {
		Level level = this.getLevel();
		if (level != null && !level.isClientSide()) {
			ServerLevel server = (ServerLevel) level;
			// Passing true resends the current snapshot even when its version was already sent.
			SyncUnitState.Snapshot publication = hbm$syncGated(server, true);
			if (publication != null) {
				PacketWire.sendSyncTracking(publication, server, this.getBlockPos(),
						BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
			}
		}
	}

	@Override
	public void markChanged() {
		ChunkUtil.markUnsaved(this);
	}

	/**
	 * Without relaying, the cached snapshot is reused when bit 1 is clear; otherwise pending units
	 * are published into the state, created on first use. Bits 1 and 4 are cleared but bit 2 is
	 * kept for the update tag. A snapshot object already published returns without a version bump.
	 * The first publication is retained through SyncWire and paired with the release in
	 * releaseSync.
	 */
	private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
		hbm$syncBind();
		if (!hbm$syncRelays()) {
			if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
			if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
			hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
		}
		hbm$syncUnits = 0L;
		hbm$syncDirty &= ~5;
		SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
		if (hbm$syncPublishedUnits == current) return current;
		if (hbm$syncPublishedUnits == null) SyncWire.retain(this);
		hbm$syncPublishedUnits = current;
		hbm$syncVersion++;
		return current;
	}

	private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
		// Returns a state only in replay compatibility mode, on a client or replay server; null
		// means incoming units are read straight into the fields.
		if (!SyncWire.replayCompat()) return null;
		Level level = this.getLevel();
		if (level != null && (level.isClientSide() || level.getServer() instanceof WireReplayServer)) {
			if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
			return hbm$syncUnitState;
		}
		return null;
	}

	private boolean hbm$syncRelays() {
		// True only on the server when replay compatibility is on and the unit state has captured
		// incoming data, so publishing relays that state instead of local changes.
		return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured()
				&& !this.getLevel().isClientSide();
	}

	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
		return hbm$syncGated(server, false);
	}

	/**
	 * With no players tracking, watching stops and the range table entry is evicted once, then
	 * null is returned. Otherwise the snapshot is taken and its version recorded as sent. Unless
	 * includePublished is set, null is returned when that version had already gone out.
	 */
	private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean includePublished) {
		if (this instanceof SyncUnitSchema schema) {
			if (!PacketWire.hasPlayersTracking(server, this.getBlockPos())) {
				syncWatching(false);
				if (hbm$syncedOnce) {
					hbm$syncedOnce = false;
					BeSyncTable.evict(server, this.getBlockPos(), this);
				}
				return null;
			}
			SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
			if (!includePublished && hbm$syncSentVersion == hbm$syncVersion) return null;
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
		// Order matters: blob and position entries are dropped first, then the retained
		// publication and unit state. Dirty goes back to 3 and watching back to true, so a
		// re-added entity publishes everything again.
		if ((Object) this instanceof BlobSynced source) {
			source.syncBlob().release();
		}
		hbm$syncClientUnitRevision = 0L;
		if (this.getLevel() instanceof ServerLevel server) {
			PacketWire.dropSyncPosition(server, this.getBlockPos(), this);
		}
		if (this.getLevel() instanceof ServerLevel server) {
			hbm$syncedOnce = false;
			BeSyncTable.evict(server, this.getBlockPos(), this);
		}
		if (hbm$syncPublishedUnits != null) {
			hbm$syncPublishedUnits = null;
			SyncWire.release(this);
		}
		if (hbm$syncUnitState != null) hbm$syncUnitState.release();
		hbm$syncUnitState = null;
		hbm$syncUnits = 0L;
		hbm$syncInitial = null;
		hbm$syncDirty = 3;
		hbm$syncWatched = true;
		if (hbm$syncBound) {
			SyncBindings.unbindFields(this);
			hbm$syncBound = false;
		}
	}

	@Override
	public final void syncWatching(boolean watched) {
		hbm$syncWatched = watched;
		if ((Object) this instanceof BlobSynced source) {
			source.syncBlob().watching(watched);
		}
	}

	private void hbm$syncLoad(ValueInput input) {
		// The stored bytes are a VarLong revision, then unit bodies, then schema extras; leftover
		// bytes are an error. The wrapped buffer is released even when decoding throws.
		Optional<ByteBuffer> stored = input.read("hbmSync", Codec.BYTE_BUFFER);
		if (stored.isPresent()) {
			ByteBuf bytes = Unpooled.wrappedBuffer(stored.get());
			try {
				long revision = VarLong.read(bytes);
				SyncUnitSchema schema = this;
				SyncUnitState capture = hbm$syncCapture(schema);
				if (capture == null) {
					SyncUnitFrame.readUnits(schema, bytes, true);
				} else {
					SyncUnitFrame.readUnits(schema, bytes, true, capture,
							this.level.isClientSide() ? revision : SyncWire.nextRevision());
				}
				schema.readInitialExtras(bytes);
				if (capture != null && !this.level.isClientSide()) {
					schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
				} else {
					schema.afterInitialSyncUnits();
				}
				if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
				// A negative revision marks an initial tag that does not match the unit layout
				hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
			} finally {
				bytes.release();
			}
			if (this.level != null && this.level.isClientSide()) {
				// Clients report 3 parts for a blob carrier and 1 otherwise.
				int parts = (Object) this instanceof BlobSynced ? 3 : 1;
				ClientSyncRecovery.received(this.getBlockPos(), parts);
			}
		}
	}

	private boolean hbm$syncRecorded(ValueInput input) {
		// Only on a replay server; returns false when neither recorded key is present, so the
		// normal load runs instead. A frame starts with a boolean saying whether it holds every
		// unit.
		if (this.getLevel() instanceof ServerLevel server && server.getServer() instanceof WireReplayServer replay) {
			Optional<ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
			Optional<ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
			if (frame.isEmpty() && blob.isEmpty()) return false;
			if (frame.isPresent()) {
				if (!(this instanceof SyncUnitSchema schema)) {
					throw new DecoderException("Recorded unit state without a schema");
				}
				if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
				// Publishes the full unit mask first when the state has no snapshot yet, so the
				// frame has something to apply onto.
				if (hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(schema.syncUnitMask());
				ByteBuf bytes = Unpooled.wrappedBuffer(frame.get());
				try {
					boolean full = bytes.readBoolean();
					long units = SyncUnitFrame.readUnits(schema, bytes, full, hbm$syncUnitState,
							SyncWire.nextRevision());
					if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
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
		return false;
	}

	@Override
	public void loadWithComponents(ValueInput input) {
		// Recorded replay data, when present, replaces the normal load entirely.
		if (SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
		super.loadWithComponents(input);
		hbm$syncLoad(input);
	}

	@Override
	public void loadCustomOnly(ValueInput input) {
		super.loadCustomOnly(input);
		hbm$syncLoad(input);
	}

	@Override
	public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
		if (this instanceof SyncUnitSchema schema) {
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
		return false;
	}

	@Override
	public final void syncTo(ServerPlayer player) {
		if (this instanceof SyncUnitSchema schema) {
			// When the class layout has bit 2 and the initial tag matches the units, the standard
			// block entity data packet is sent inside the initial bracket. Otherwise a unit frame
			// from the current publication is sent, followed by the full blob if any.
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
			long base = publication.base(0L);
			long units = publication.selectedUnits(base);
			PacketWire.sendTo(publication.retainFrame(this.getBlockPos().asLong(), type, base, units), player);
			ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
			if ((Object) this instanceof BlobSynced source) {
				source.syncBlob().sendFull(player);
			}
		}
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		if (this instanceof SyncUnitSchema schema) {
			// A replay-compatible client serializes what it received rather than building a
			// publication.
			if (SyncWire.replayCompat() && this.getLevel() != null && this.getLevel().isClientSide()) {
				return hbm$syncReceivedTag(registries, schema);
			}
			return hbm$syncUnitUpdateTag(registries, schema);
		}
		return super.getUpdateTag(registries);
	}

	/**
	 * Returns the plain tag when nothing has been received yet. Bytes are copied out because the
	 * scratch buffer is cleared and reused by the next caller.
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

	/**
	 * The cached tag is returned only while no new version was published since it was built. Reuse
	 * also needs either a published layout without bit 2, or dirty bit 2 clear and no relaying.
	 * The tag handed back is the cached object itself, not a copy.
	 */
	private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
		hbm$syncBind();
		SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
		int layout = SyncWire.initialLayout(this.getClass());
		boolean published = (layout & 1) != 0 || hbm$syncRelays();
		// Reuse the cached initial tag while nothing has been published since it was built
		if (hbm$syncInitial != null && hbm$syncInitialVersion == hbm$syncVersion
				&& (published && (layout & 2) == 0 || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
			hbm$syncDirty &= ~2;
			ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
			return hbm$syncInitial;
		}
		ByteBuf scratch = SyncWire.SCRATCH.get();
		scratch.clear();
		VarLong.write(scratch, publication.revision());
		if (published) {
			publication.writeBody(schema.syncUnitMask(), scratch);
		} else {
			// Layouts that do not publish write the initial form of the units instead of the
			// snapshot body.
			SyncUnitFrame.writeInitial(schema, scratch);
		}
		schema.writeInitialExtras(scratch);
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
	 * Returns null so no standard update packet is built; the change goes out through
	 * syncToTracking instead.
	 */
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		if (this instanceof SyncUnitSchema) syncToTracking();
		return null;
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		// Drops all sync bookkeeping and stops watching once the entity leaves the level.
		hbm$syncRemove();
	}

	@Override
	public void clearRemoved() {
		super.clearRemoved();
		// Watching resumes for an entity that is put back.
		syncWatching(true);
	}
}
