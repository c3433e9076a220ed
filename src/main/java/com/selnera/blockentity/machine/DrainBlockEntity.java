/*
 * Runs a single-tank drain: each server tick it first runs the sync pass, then releases half of
 * what it holds, at least one unit, as spill and gas, and sometimes places an oil spill block
 * below its outlet. A fluid with the FT_Amat trait makes it explode instead. On the client it
 * emits a plume or splash particle whose colour comes from the fluid's properties. The remaining
 * members replicate the tank as unit 0: dirty bits and a version counter decide when a snapshot is
 * published, and load, update-tag and applyUnitSync rebuild the tank from received frames, with
 * separate branches when replay compatibility is on.
 */
package com.selnera.blockentity.machine;

import com.selnera.api.environment.Environment;
import com.selnera.api.fluidmk2.FluidTankHandler;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.FluidSettingsHandler;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.NTMFluidProperty;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.FlammableTrait;
import com.selnera.inventory.fluid.trait.FluidReleaseType;
import com.selnera.inventory.fluid.trait.FluidTraitSimple;
import com.selnera.packet.BeSyncTable;
import com.selnera.packet.BlobSynced;
import com.selnera.packet.PacketWire;
import com.selnera.packet.SyncAudience;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitFrame;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.SyncWire;
import com.selnera.packet.WireReplayServer;
import com.selnera.particle.CoolingTowerParticleOptions;
import com.selnera.particle.SplashParticleOptions;
import com.selnera.uninos.ConnectionPriority;
import com.selnera.util.ChunkUtil;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class DrainBlockEntity extends BlockEntity implements BlockEntityTicks, FluidTankHandler,
		FluidSettingsHandler, GraphResident, Synced, SyncUnitSchema {

	/**
	 * Sole tank holding 2,000 units; every tank accessor hands out this same instance, so index 0
	 * is the only valid index.
	 */
	public final FluidTankNTM tank = new FluidTankNTM(2_000);
	private final FluidTankNTM[] tanks = { tank };

    /**
     * Bit 1 means units are pending (networkPackNT and the snapshot builder test it), bit 2 makes
     * getUpdateTag rebuild its cached tag, and bit 4 is passed to publish; starting at 3 forces
     * both the first pack and the first update tag to build fresh.
     */
    private int hbm$syncDirty = 3;
    /**
     * Incremented only when a new snapshot object is published; hbm$syncSentVersion equal to it
     * means the gating has nothing new to hand out.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    private boolean hbm$syncBound;
    private boolean hbm$syncWatched = true;
    private boolean hbm$syncedOnce;
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Changed-unit bits waiting to be published, always masked to syncUnitMask, so here only bit
     * 0.
     */
    private long hbm$syncUnits;
    /**
     * Last applied revision on the client; stored negated when the initial data did not match the
     * units, which forces the next frame to be a full one.
     */
    private long hbm$syncClientUnitRevision;
    private SyncUnitState hbm$syncUnitState;
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    static {
        // Registers the tank field with SyncBindings at class load, before any instance binds it
        // in hbm$syncBind; 1L is the same value syncUnitMask returns.
        SyncBindings.field(DrainBlockEntity.class, "tank", 3, 1L);
    }

	public DrainBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FLUID_DRAIN.get(), pos, state);
	}

	@Override
	public void tickServer() {
		// Runs before the empty check, so a tank that has just been emptied still gets published
		// to clients.
		networkPackNT(50);

        final int fill = tank.getFill();
		if (fill == 0) {
			return;
		}
		Fluid tankType = tank.getTankType();
		if (NTMFluidProperties.hasTrait(tankType, FluidTraitSimple.FT_Amat.class)) {
			// Explodes with strength 10 and fire on, then returns before draining, so the tank
			// keeps its fill.
			level.explode(null, null, null, Vec3.atCenterOf(worldPosition), 10F, true, Level.ExplosionInteraction.BLOCK);
			return;
		}
        // Halving gives geometric decay: 2,000 releases 1,000, 3 releases 1, and 1 releases max(0,
        // 1) = 1, so the tank reaches zero instead of sticking at one unit.
        final int released = Math.max(fill / 2, 1);
		tank.setFill(fill - released);
		setChanged();
		FluidReleaseType.SPILL.dispatch(level, worldPosition, tankType, tank, released);
		Environment.releaseGas((ServerLevel)level, tankType, released);
		// A puddle needs a release of at least 100 units, a 1-in-20 roll, and a fluid that is
		// liquid, viscous and flammable all at once.
		if (released < 100) {
			return;
		}
		if (level.getRandom().nextInt(20) != 0) {
			return;
		}
		if (!NTMFluidProperties.hasTrait(tankType, FluidTraitSimple.FT_Liquid.class)) {
			return;
		}
		if (!NTMFluidProperties.hasTrait(tankType, FluidTraitSimple.FT_Viscous.class)) {
			return;
		}
		if (!NTMFluidProperties.hasTrait(tankType, FlammableTrait.class)) {
			return;
		}
		placePuddle();
	}

	private void placePuddle() {
		// Casts a ray 25 blocks down from 3 blocks behind the facing, with Gaussian side and
		// forward offsets of spread 5, and places an oil spill only on the top face of a colliding
		// block.
		Direction direction = getBlockState().getValue(MultiblockCoreBlock.FACING);
		// Moves against the facing: with NORTH (step z of -1) the start point shifts 3 blocks
		// toward +z.
		Vec3 drainPos = Vec3.atCenterOf(worldPosition).add(-3D * direction.getStepX(), 0D, -3D * direction.getStepZ());
		double side = level.getRandom().nextGaussian() * 5D;
		double forward = level.getRandom().nextGaussian() * 5D;
		Vec3 hitPos = drainPos.add(side, -25D, forward);
		BlockHitResult rayTraceResult = level.clip(new ClipContext(drainPos, hitPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
		// A miss or a side hit ends this attempt; nothing is retried this tick.
		if (rayTraceResult.getType() != HitResult.Type.BLOCK) return;
		if (rayTraceResult.getDirection() != Direction.UP) return;
		BlockPos spillPos = rayTraceResult.getBlockPos().above();
		BlockState state = level.getBlockState(spillPos);
		BlockState oilSpill = ModBlocks.OIL_SPILL.get().defaultBlockState();
		// The spill block only goes into a non-liquid, replaceable space where it can survive;
		// flag 3 sends a block update and pushes the change to clients.
		if (state.liquid() || !state.canBeReplaced() || !oilSpill.canSurvive(level, spillPos)) {
			return;
		}
		level.setBlock(spillPos, oilSpill, 3);
	}

	@Override
	public void tickClient() {
		// Emits no particles while empty, and only for a local player within 100 blocks (10,000 is
		// 100 squared) of the block's corner.
		if (tank.getFill() == 0) {
			return;
		}
		LocalPlayer player = Minecraft.getInstance().player;
		if (player == null) {
			return;
		}
		if (player.distanceToSqr(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ()) >= 10000D) {
			return;
		}
		Direction direction = getBlockState().getValue(MultiblockCoreBlock.FACING);
		// The particle outlet sits 2.5 blocks against the facing, half a block closer than the
		// puddle ray origin.
		double x = worldPosition.getX() + 0.5D - 2.5D * direction.getStepX();
		double y = worldPosition.getY() + 0.5D;
		double z = worldPosition.getZ() + 0.5D - 2.5D * direction.getStepZ();
		Fluid tankType = tank.getTankType();
        final NTMFluidProperty property = NTMFluidProperties.get(tankType);
        // Falls back to -1 when the fluid has no registered property.
        final int color = property == null ? -1 : property.color();
		ClientLevel clientLevel = (ClientLevel)level;
		// Gaseous fluids, or any fluid where particle pressure is below 0.08, get the
		// cooling-tower plume; every other fluid gets a single splash.
		if (NTMFluidProperties.hasTrait(tankType, FluidTraitSimple.FT_Gaseous.class) || Environment.particlePressure(level) < 0.08D) {
			CoolingTowerParticleOptions particle = new CoolingTowerParticleOptions(0.375F, 3, 0.5F, 100 + level.getRandom().nextInt(50), 0.075F, true, 0.25F, color);
			clientLevel.addParticle(particle, true, false, x, y, z, 0, 0, 0);
			return;
		}
		SplashParticleOptions particle = new SplashParticleOptions(color);
		clientLevel.addParticle(particle, true, false, x, y, z, 0, 0, 0);
	}

	@Override
	public FluidTankNTM[] getReceivingTanks() {
		return tanks;
	}

	@Override
	public FluidTankNTM[] settingsTanks() {
		return tanks;
	}

	@Override
	public FluidTankNTM pasteTank() {
		return tank;
	}

	@Override
	public int tankCount() {
		return 1;
	}

	@Override
	public FluidTankNTM tank(int index) {
		// Any index other than 0 throws ArrayIndexOutOfBoundsException.
		return tanks[index];
	}

	@Override
	public ConnectionPriority getFluidPriority() {
		return ConnectionPriority.LOW;
	}

    @Override
    public long syncUnitMask() { return 1L; }

    @Override
    public void writeSyncUnit(int index, ByteBuf output) {
        // Only unit 0 exists; writeSyncUnit and readSyncUnit must stay symmetric, because the
        // tank's packet format is the whole unit.
        if(index != 0) throw new IllegalArgumentException();
        tank.packetSerialize(output);
    }

    @Override
    public void readSyncUnit(int index, ByteBuf input) {
        if(index != 0) throw new IllegalArgumentException();
        tank.packetDeserialize(input);
    }

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// A save without a "tank" child leaves the tank as constructed.
		input.child("tank").ifPresent(tank::deserialize);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		tank.serialize(output.child("tank"));
	}

    @Override public final boolean syncBound() { return hbm$syncBound; }
    @Override public final void syncChanged(int mask) {
        // When bit 1 is set, every schema unit is marked changed; syncChanged(1) sets both dirty
        // bit 1 and unit bit 0.
        hbm$syncDirty |= mask;
        if((mask & 1) != 0 && this instanceof SyncUnitSchema s)
            hbm$syncUnits |= s.syncUnitMask();
    }
    @Override public final void syncUnitsChanged(int mask, long units) {
        // Foreign unit bits are dropped: units 0b110 masked by 1 leave nothing, although dirty bit
        // 1 is still set.
        if((mask & 1) != 0 && this instanceof SyncUnitSchema s)
            hbm$syncUnits |= units & s.syncUnitMask();
        hbm$syncDirty |= mask;
    }
    @Override
    public final void markSyncEvent() { hbm$syncDirty |= 7; }
    @Override
    public final void bindSync(com.selnera.packet.SyncSource owner, int mask) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }
    @Override
    public final void unbindSync(com.selnera.packet.SyncSource owner) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }
    private void hbm$syncBind() {
        // Binds fields once per lifetime; releaseSync clears the flag so a reused instance binds
        // again.
        if(hbm$syncBound) return;
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }
    @Override public void networkPackNT(int r) {
        // Because && binds tighter than ||, this returns if not watched, or if no units are
        // pending and nothing newer than the last sent version exists.
        if(!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
        Level l = getLevel(); if(l == null || l.isClientSide()) return;
        ServerLevel sl = (ServerLevel) l;
        SyncUnitState.Snapshot snapshot = hbm$syncGated(sl);
        if(snapshot == null) return;
        hbm$syncedOnce = true;
        // Also records that a table entry exists, so hbm$syncGated evicts it once no players are
        // tracking; r is passed through to the refresh.
        BeSyncTable.refresh(snapshot, this, sl, getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), r, (Object) this instanceof SyncAudience a ? a : null);
    }
    /**
     * Same gating as networkPackNT, but sends straight to tracking players without touching the
     * table or hbm$syncedOnce.
     */
    @Override public void networkPackNTTracking() {
        if(!hbm$syncWatched) return;
        if((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
        Level l = getLevel(); if(l == null || l.isClientSide()) return;
        ServerLevel sl = (ServerLevel) l;
        SyncUnitState.Snapshot snapshot = hbm$syncGated(sl);
        if(snapshot == null) return;
        PacketWire.sendSyncTracking(snapshot, sl, getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
    }
    @Override public final void syncToTracking() {
        Level l = getLevel();
        if(l == null || l.isClientSide()) return;
        ServerLevel sl = (ServerLevel) l;
        // Passing true skips both the dirty check and the sent-version check, so the current
        // snapshot is resent even if it was already sent.
        SyncUnitState.Snapshot snapshot = hbm$syncGated(sl, true);
        if(snapshot == null) return;
        PacketWire.sendSyncTracking(snapshot, sl, getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
    }
    @Override public void markChanged() { ChunkUtil.markUnsaved(this); }

    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema s) {
        hbm$syncBind();
        // While relaying captured replay state nothing is published here; the captured snapshot is
        // reused as it is.
        if(!hbm$syncRelays()) {
            // With no pending units, the cached snapshot is returned and the version stays
            // unchanged.
            if((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null)
                return hbm$syncPublishedUnits;
            if(hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(s);
            hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
        }
        hbm$syncUnits = 0L;
        // Clears bits 1 and 4 but leaves bit 2 for getUpdateTag to consume.
        hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot snapshot = hbm$syncUnitState.snapshot();
        if(hbm$syncPublishedUnits == snapshot) return snapshot;
        // The first published snapshot retains this object in SyncWire; releaseSync releases it
        // once when clearing hbm$syncPublishedUnits.
        if(hbm$syncPublishedUnits == null) SyncWire.retain(this);
        hbm$syncPublishedUnits = snapshot;
        // Only a new snapshot identity bumps the version, which is what makes the senders send
        // again.
        hbm$syncVersion++;
        return snapshot;
    }

    private SyncUnitState hbm$syncCapture(SyncUnitSchema s) {
        // Returns state only when replay compatibility is on and the level is either a client or a
        // WireReplayServer; the state is created lazily.
        if(!SyncWire.replayCompat()) return null;
        Level l = getLevel();
        if(l == null || !l.isClientSide() && !(l.getServer() instanceof WireReplayServer)) return null;
        if(hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(s);
        return hbm$syncUnitState;
    }

    private boolean hbm$syncRelays() {
        // Relaying happens only on the server, with replay compatibility on and a unit state that
        // has captured data.
        return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured()
            && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel l) {
        return hbm$syncGated(l, false);
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel l, boolean includePublished) {
        if(this instanceof SyncUnitSchema s) {
            // With no tracking players it stops watching and evicts the table entry at most once,
            // until the next refresh sets hbm$syncedOnce again.
            if(!PacketWire.hasPlayersTracking(l, getBlockPos())) {
                syncWatching(false);
                if(hbm$syncedOnce) {
                    hbm$syncedOnce = false;
                    BeSyncTable.evict(l, getBlockPos(), this);
                }
                return null;
            }
            SyncUnitState.Snapshot snapshot = hbm$syncUnitSnapshot(s);
            // Null here means the version was already sent; includePublished overrides this check.
            if(!includePublished && hbm$syncSentVersion == hbm$syncVersion) return null;
            hbm$syncSentVersion = hbm$syncVersion;
            return snapshot;
        }
        return null;
    }

    private void hbm$syncRemove() { releaseSync(); syncWatching(false); }

    /**
     * Undoes all sync registration and resets dirty to 3, watched to true and the fields to
     * unbound, so a later reuse starts as if new.
     */
    @Override
    public final void releaseSync() {
        if((Object) this instanceof BlobSynced b) b.syncBlob().release();
        hbm$syncClientUnitRevision = 0L;
        if(getLevel() instanceof ServerLevel sl) {
            PacketWire.dropSyncPosition(sl, getBlockPos(), this);
        }
        if(getLevel() instanceof ServerLevel sl) {
            hbm$syncedOnce = false;
            BeSyncTable.evict(sl, getBlockPos(), this);
        }
        if(hbm$syncPublishedUnits != null) {
            hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if(hbm$syncUnitState != null) hbm$syncUnitState.release();
        hbm$syncUnitState = null;
        hbm$syncUnits = 0L;
        hbm$syncInitial = null;
        hbm$syncDirty = 3;
        hbm$syncWatched = true;
        if(hbm$syncBound) { SyncBindings.unbindFields(this); hbm$syncBound = false; }
    }
    @Override public final void syncWatching(boolean w) {
        hbm$syncWatched = w;
        if((Object) this instanceof BlobSynced b) b.syncBlob().watching(w);
    }

    private void hbm$syncLoad(ValueInput input) {
        // Frame layout: a VarLong revision, the units, then the initial extras; leftover bytes are
        // a decode error.
        Optional<ByteBuffer> b = input.read("hbmSync", com.mojang.serialization.Codec.BYTE_BUFFER);
        if(b.isPresent()) {
            ByteBuf buf = io.netty.buffer.Unpooled.wrappedBuffer(b.get());
            try {
                long revision = VarLong.read(buf);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState capture = hbm$syncCapture(schema);
                if(capture == null) {
                    SyncUnitFrame.readUnits(schema, buf, true);
                } else {
                    // Captured reads use the stored revision on the client, but a fresh SyncWire
                    // revision on the server.
                    SyncUnitFrame.readUnits(schema, buf, true, capture,
                        level.isClientSide() ? revision : SyncWire.nextRevision());
                }
                schema.readInitialExtras(buf);
                if(capture != null && !level.isClientSide()) {
                    schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                } else {
                    schema.afterInitialSyncUnits();
                }
                if(buf.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // The revision is stored negated when initialMatchesSyncUnits is false, so
                // applyUnitSync will reject deltas until a full frame arrives.
                hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally {
                // The wrapped buffer is released even when decoding throws.
                buf.release();
            }
            if(level != null && level.isClientSide()) {
                // Reports unit data (0b01), plus blob data (0b11) when this implements BlobSynced.
                int kinds = (Object) this instanceof BlobSynced ? 0b11 : 0b01;
                ClientSyncRecovery.received(getBlockPos(), kinds);
            }
        }
    }

    private boolean hbm$syncRecorded(ValueInput input) {
        // Only a WireReplayServer reads recorded data, and it returns false when neither key is
        // present so the normal load runs instead.
        if(!(getLevel() instanceof ServerLevel l) || !(l.getServer() instanceof WireReplayServer replay)) return false;
        Optional<ByteBuffer> frame = input.read("hbmSyncFrame", com.mojang.serialization.Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blob = input.read("hbmSyncBlob", com.mojang.serialization.Codec.BYTE_BUFFER);
        if(frame.isEmpty() && blob.isEmpty()) return false;
        if(frame.isPresent()) {
            if(!(this instanceof SyncUnitSchema schema))
                throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
            if(hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            // Seeds a full-mask snapshot first, so a delta frame has something to apply to.
            if(hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(schema.syncUnitMask());
            ByteBuf buf = io.netty.buffer.Unpooled.wrappedBuffer(frame.get());
            try {
                // The leading boolean says whether the recorded frame is full or a delta.
                boolean full = buf.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, buf, full, hbm$syncUnitState, SyncWire.nextRevision());
                if(buf.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // If the relayed units report a change while the replay skips viewer ticks, a
                // resend is queued for when it catches up.
                if(schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
            } finally {
                buf.release();
            }
        }
        if(blob.isPresent()) {
            if(!((Object) this instanceof BlobSynced source))
                throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
            ByteBuf buf = io.netty.buffer.Unpooled.wrappedBuffer(blob.get());
            try {
                source.syncBlob().ingest(buf);
            } finally {
                buf.release();
            }
            source.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // Recorded data replaces the normal load entirely, including the hbmSync read.
        if(SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
        super.loadWithComponents(input);
        hbm$syncLoad(input);
    }
    @Override
    public void loadCustomOnly(ValueInput input) { super.loadCustomOnly(input); hbm$syncLoad(input); }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if(!(this instanceof SyncUnitSchema schema)) return false;
        // Stale or repeated revisions count as handled; the absolute value matters, so with a
        // stored -5 a revision 5 frame is ignored.
        if(revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
        // A delta only applies on top of the revision it was built against; base 0 is a full frame.
        if(base != 0L && base != hbm$syncClientUnitRevision) return false;
        SyncUnitState capture = hbm$syncCapture(schema);
        // Without capture, frames are applied to the tank directly; with capture, they go through
        // the unit state and then the matching after-hook.
        if(capture == null) {
            if(base == 0L) SyncUnitFrame.readInitial(schema, body);
            else SyncUnitFrame.read(schema, body);
        } else if(base == 0L) {
            SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else {
            schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        }
        if(body.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
        hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(net.minecraft.server.level.ServerPlayer target) {
        if(!(this instanceof SyncUnitSchema schema)) return;
        // When the layout's bit 2 is set and the initial data matches the units, the vanilla block
        // entity packet is enough, bracketed by the initial-tracking calls.
        if((SyncWire.initialLayout(getClass()) & 2) != 0
            && schema.initialMatchesSyncUnits()) {
            com.selnera.packet.ChunkTrackerIndex.beginInitial(target);
            try {
                target.connection.send(net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this));
            } finally {
                com.selnera.packet.ChunkTrackerIndex.endInitial();
            }
            return;
        }
        SyncUnitState.Snapshot snapshot = hbm$syncUnitSnapshot(schema);
        int id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
        // Base 0 requests a full frame; the snapshot picks which units to send against it.
        long base = snapshot.base(0L);
        long units = snapshot.selectedUnits(base);
        com.selnera.packet.PacketWire.sendTo(snapshot.retainFrame(getBlockPos().asLong(), id, base, units), target);
        com.selnera.packet.ChunkTrackerIndex.snapshotSent(target, this, snapshot.revision());
        if((Object) this instanceof BlobSynced b) b.syncBlob().sendFull(target);
    }
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider r) {
        if(!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(r);
        // A replay-compatible client re-encodes what it received instead of building a server tag.
        if(SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide())
            return hbm$syncReceivedTag(r, schema);
        return hbm$syncUnitUpdateTag(r, schema);
    }

    private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState state = hbm$syncUnitState;
        SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
        if(received == null) return tag;
        // SCRATCH is shared, so it is cleared before use and its bytes are copied out before
        // returning.
        ByteBuf b = SyncWire.SCRATCH.get(); b.clear();
        VarLong.write(b, received.revision());
        received.writeBody(schema.syncUnitMask(), b);
        schema.writeInitialExtras(b);
        byte[] d = new byte[b.readableBytes()];
        b.getBytes(b.readerIndex(), d);
        tag.putByteArray("hbmSync", d);
        return tag;
    }

    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider r, SyncUnitSchema schema) {
        hbm$syncBind();
        SyncUnitState.Snapshot snapshot = hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        boolean published = (layout & 1) != 0 || hbm$syncRelays();
        // The cached tag is reused when the version is unchanged and either a published layout
        // lacks bit 2, or no rebuild bit is set and nothing is relaying.
        if(hbm$syncInitial != null && hbm$syncInitialVersion == hbm$syncVersion
            && (published && (layout & 2) == 0
            || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
            hbm$syncDirty &= ~2;
            com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, snapshot, schema.initialMatchesSyncUnits());
            return hbm$syncInitial;
        }
        ByteBuf b = SyncWire.SCRATCH.get(); b.clear();
        VarLong.write(b, snapshot.revision());
        // Published layouts write the snapshot body; otherwise the current unit values are written
        // as an initial frame.
        if(published) snapshot.writeBody(schema.syncUnitMask(), b);
        else SyncUnitFrame.writeInitial(schema, b);
        schema.writeInitialExtras(b);
        byte[] d = new byte[b.readableBytes()]; b.getBytes(b.readerIndex(), d);
        CompoundTag tag = super.getUpdateTag(r); tag.putByteArray("hbmSync", d);
        // Records the version the cached tag was built at, which is what the reuse test above
        // compares.
        hbm$syncDirty &= ~2; hbm$syncInitialVersion = hbm$syncVersion;
        com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, snapshot, schema.initialMatchesSyncUnits());
        return hbm$syncInitial = tag;
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Pushes the snapshot to tracking players and returns null, so no vanilla update packet is
        // sent.
        if(this instanceof SyncUnitSchema)
            syncToTracking();
        return null;
    }
    /**
     * Runs after the vanilla removal so removal state is set before sync state is released.
     */
    @Override public void setRemoved() { super.setRemoved(); hbm$syncRemove(); }
    /**
     * Only turns watching back on; fields rebind lazily at the next snapshot.
     */
    @Override public void clearRemoved() { super.clearRemoved(); syncWatching(true); }
}
