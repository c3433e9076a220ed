/*
 * Turns plasma delivered through receivePlasma into stored energy while cold coolant is turned
 * into hot coolant, and mirrors its state to clients, which animate a rotor and play a looping
 * sound. Each server tick copies the plasma received since the last tick into a synced field,
 * produces energy when coolant and output space allow, pushes hot coolant out, publishes dirty
 * sync units, and then clears the plasma so the next tick starts at zero. Synced state is split
 * into numbered units (plasma 0, both tanks 1, muffled 62); setters mark units dirty, and
 * networkPackNT, syncTo and getUpdateTag send snapshots built by syncUnitSnapshot. Clients apply
 * these through applyUnitSync and syncLoad, while replay-compatible servers can load recorded
 * frames in place of normal data.
 */
package com.selnera.blockentity.machine.fusion;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.fluidmk2.FluidFlushOutputs;
import com.selnera.api.fluidmk2.FluidTankHandler;
import com.selnera.api.fluidmk2.FlushFaces;
import com.selnera.api.fluidmk2.FlushLanes;
import com.selnera.blockentity.AudioLoop;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Mufflable;
import com.selnera.blockentity.Synced;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.data.MachineData;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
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
import com.selnera.sound.AudioSystem;
import com.selnera.sound.ModSounds;
import com.selnera.sound.SoundHandle;
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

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
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Plasma-driven NT magnetohydrodynamic turbine. Coolant controls whether the
 * plasma energy becomes HE, and rotor speed follows whether any plasma arrived
 * this tick.
 */
public final class FusionMHDTBlockEntity extends BlockEntity
        implements BlockEntityTicks, GraphResident, Synced, SyncUnitSchema, AudioLoop, Mufflable, PlasmaReceiver,
        EnergyHandler, FluidTankHandler {

    /** HE produced per unit of plasma energy while coolant is available. */
    public static final double PLASMA_EFFICIENCY = 1.35D;
    /**
     * Called once per client tick from tickClient with no null check, so it must be assigned
     * before any client tick runs.
     */
    public static Consumer<FusionMHDTBlockEntity> CLIENT_SOUND;

    /**
     * Coolant moved on each cooled tick: 50 units leave the cold tank and 50 enter the hot tank,
     * so a full 4,000-unit cold tank lasts 80 cooled ticks if the hot tank keeps draining.
     */
    private static final int COOLANT_PER_TICK = 50;
    /**
     * Faces used only by declareFlush, for pushing out the hot tank.
     */
    private static final FlushFaces OUTPUT_FACES = FlushFaces.activePlane();

    /**
     * Index 0 is the cold input coolant and index 1 the heated output, each holding 4,000 units;
     * the static block registers this array for sync, and element replacement goes through
     * hbm$syncArraySet$FusionMHDTBlockEntity$tanks.
     */
    public final FluidTankNTM[] tanks = {
            new FluidTankNTM(NTMFluids.PERFLUOROMETHYL_COLD, 4_000),
            new FluidTankNTM(NTMFluids.PERFLUOROMETHYL, 4_000)
    };
    /**
     * Holds the same tank object as tanks[0], so fluid that arrives through the network is what
     * isCool and tickServer read.
     */
    private final FluidTankNTM[] inputs = {tanks[0]};
    /**
     * Holds the same object as tanks[1], so coolant heated in tickServer is what gets sent out.
     */
    private final FluidTankNTM[] outputs = {tanks[1]};
    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    /**
     * On the server this is set by receivePlasma and reset to zero at the end of every tickServer;
     * on clients it is overwritten from sync unit 0.
     */
    public long plasmaEnergy;
    /**
     * Server copy of the current tick's plasma, written only through its setter so that a change
     * marks unit 0.
     */
    public long plasmaEnergySync;
    /**
     * Energy produced on the last cooled tick; it is not reset when cooling stops.
     */
    public long power;
    private boolean muffled;

    /**
     * Angle in degrees, kept in [0, 360) by tickClient; prevRotor is shifted by the same 360 on
     * wrap so the two stay rotorSpeed apart.
     */
    public float rotor;
    public float prevRotor;
    public float rotorSpeed;

    /**
     * Bit flags: 1 means units must be published, 2 means the cached update tag must be rebuilt,
     * and 4 is handed to publish as its flag. Starting at 3 forces a first publication and a first
     * tag.
     */
    private int syncDirty = 3;
    /**
     * Incremented on each new publication; syncSentVersion holds the last version sent, so equal
     * values mean there is nothing new to send.
     */
    private int syncVersion;
    private int syncSentVersion;
    private boolean syncBound;
    private boolean syncWatched = true;
    private boolean syncedOnce;
    private CompoundTag syncInitial;
    private int syncInitialVersion;
    /**
     * Units marked dirty since the last publication, always masked to syncUnitMask.
     */
    private long syncUnits;
    /**
     * Revision of the last applied frame on the client; a negative value records an initial load
     * whose state did not match the units, and applyUnitSync compares by absolute value.
     */
    private long syncClientUnitRevision;
    private SyncUnitState syncUnitState;
    private SyncUnitState.Snapshot syncPublishedUnits;
    private SoundHandle audio;

    static {
        // Uses the same mask 3 and unit bit 2L (unit 1) that the tank array setter passes to
        // syncArrayChanged, so tank changes dirty the tank unit.
        SyncBindings.field(FusionMHDTBlockEntity.class, "tanks", 3, 2L);
    }

    public FusionMHDTBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FUSION_MHDT.get(), pos, state);
        for (var tank : this.tanks) {
            tank.bindOwner(this);
        }
    }

    /** Plasma input port, six blocks behind the core and two up. */
    public static List<FusionPorts.Port> links(BlockPos core, Direction facing) {
        // The port is six blocks opposite the facing, then two up, and faces backward; for a core
        // at (0, 64, 0) facing north this gives (0, 66, 6) facing south.
        Direction backward = facing.getOpposite();
        return List.of(new FusionPorts.Port(
                FusionPorts.Kind.PLASMA, core.relative(backward, 6).above(2), backward));
    }

    @Override
    public boolean isPlasmaConsumer() {
        return true;
    }

    @Override
    public void receivePlasma(long power, double neutronPower, float red, float green, float blue) {
        // Overwrites rather than adds, so if several deliveries arrive in one tick only the last
        // counts; neutron power and colour are ignored.
        this.plasmaEnergy = power;
    }

    public boolean hasMinimumPlasma() {
        // The threshold is read from MachineData on each call; on clients this compares the synced
        // plasma value.
        return this.plasmaEnergy >= MachineData.MHD_TURBINE_MINIMUM_PLASMA.get().longValue();
    }

    public boolean isCool() {
        // All three must hold: at least 50 cold units, room for 50 more hot units, and a hot tank
        // that accepts the fluid. With the hot tank at 3,960 of 4,000, 3,960 + 50 = 4,010 exceeds
        // the limit, so the turbine is not cool.
        return this.tanks[0].getFill() >= COOLANT_PER_TICK
                && this.tanks[1].getFill() + COOLANT_PER_TICK <= this.tanks[1].getMaxFill()
                && this.tanks[1].accepts(NTMFluids.PERFLUOROMETHYL);
    }

    @Override
    public void tickServer() {
        // Copied before plasmaEnergy is cleared so clients see this tick's plasma; the setter
        // marks unit 0 only when the value changes.
        this.hbm$syncSet$FusionMHDTBlockEntity$plasmaEnergySync(this.plasmaEnergy);
        if (this.isCool()) {
            // With 1,000 plasma, floor(1,000 × 1.35) = 1,350 energy; below the minimum it is
            // halved with integer division, so 1,351 would become 675.
            this.power = (long) Math.floor(this.plasmaEnergy * PLASMA_EFFICIENCY);
            if (!this.hasMinimumPlasma()) {
                this.power /= 2L;
            }
            // The cold tank is drained and the hot tank filled by the same 50, and setChanged
            // marks the block for saving.
            this.tanks[0].setFill(this.tanks[0].getFill() - COOLANT_PER_TICK);
            this.tanks[1].receive(NTMFluids.PERFLUOROMETHYL, COOLANT_PER_TICK);
            this.setChanged();
        }
        // Runs on every tick, even when not cool, so hot coolant keeps leaving.
        this.flush.provide((ServerLevel) this.level, this);
        // Range 150 reaches BeSyncTable.refresh; this must run before plasma is cleared so the
        // copied value goes out.
        this.networkPackNT(150);
        // Cleared last so the next tick sees only plasma delivered after this point.
        this.plasmaEnergy = 0L;
    }

    @Override
    public void tickClient() {
        // Uses the synced plasma and tank fills: speed rises 0.125 per tick only while plasma is
        // present and coolant is available, and falls otherwise.
        float acceleration = this.plasmaEnergy > 0L && this.isCool() ? 0.125F : -0.125F;
        // The cap is 15 with minimum plasma and 10 without, so from rest the rotor reaches 10
        // after 80 ticks; when the cap drops, speed is clamped down at once.
        this.rotorSpeed = Math.clamp(this.rotorSpeed + acceleration, 0.0F, this.hasMinimumPlasma() ? 15.0F : 10.0F);
        this.prevRotor = this.rotor;
        this.rotor += this.rotorSpeed;
        // Wrap example: rotor 355 at speed 10 goes to 365 and then 5, and prevRotor goes from 355
        // to -5, so their difference stays 10.
        if (this.rotor >= 360.0F) {
            this.rotor -= 360.0F;
            this.prevRotor -= 360.0F;
        }
        CLIENT_SOUND.accept(this);
    }

    @Override
    public long getPower() {
        return this.power;
    }

    @Override
    public long getMaxPower() {
        return this.power;
    }

    @Override
    public void setPower(long stored) {
        this.power = stored;
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        // Only the cold tank takes fluid in.
        return this.inputs;
    }

    @Override
    public FluidTankNTM[] getSendingTanks() {
        // Only the hot tank gives fluid out.
        return this.outputs;
    }

    @Override
    public int tankCount() {
        return this.tanks.length;
    }

    @Override
    public FluidTankNTM tank(int index) {
        return this.tanks[index];
    }

    @Override
    public void declareFlush(FlushLanes out) {
        // Only the hot tank is flushed, through OUTPUT_FACES.
        out.add(this.tanks[1], OUTPUT_FACES);
    }

    @Override
    public @Nullable SoundHandle createAudioLoop() {
        // The loop sits at the block's horizontal centre, one and a half blocks above its base.
        return AudioSystem.getLoopedSound(ModSounds.LARGE_TURBINE_LOOP.get(), SoundSource.BLOCKS,
                this.worldPosition.getX() + 0.5F,
                this.worldPosition.getY() + 1.5F,
                this.worldPosition.getZ() + 0.5F,
                1.0F, 20.0F, 1.0F, 20);
    }

    @Override
    public boolean isMuffled() {
        return this.muffled;
    }

    @Override
    public void setMuffled() {
        // The early return keeps repeated calls from marking or sending anything; this method only
        // ever mutes.
        if (this.muffled) return;
        this.hbm$syncSet$FusionMHDTBlockEntity$muffled(true);
        this.setChanged();
        // syncToTracking sends the current publication even when its version was already sent.
        this.syncToTracking();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Tanks are stored under t0 and t1; a missing child leaves that tank unchanged.
        input.child("t0").ifPresent(this.tanks[0]::deserialize);
        input.child("t1").ifPresent(this.tanks[1]::deserialize);
        // Goes through the setter so that a change marks unit 62; the default is false.
        this.hbm$syncSet$FusionMHDTBlockEntity$muffled(input.getBooleanOr("muffled", false));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        this.tanks[0].serialize(output.child("t0"));
        this.tanks[1].serialize(output.child("t1"));
        // Written only when true, which matches the false default on load.
        if (this.muffled) output.putBoolean("muffled", true);
    }

    // --- Sync units: plasma 0, tanks 1, muffled 62. ---

    @Override
    public long syncUnitMask() {
        // Bits 0, 1 and 62: 0x3 covers plasma and tanks, and 0x4000_0000_0000_0000 is 1L << 62 for
        // muffled.
        return 0x4000_0000_0000_0003L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            // Writes the synced copy, which the reader below stores into plasmaEnergy; read order
            // must match write order unit by unit.
            case 0 -> output.writeLong(this.plasmaEnergySync);
            case 1 -> {
                this.tanks[0].packetSerialize(output);
                this.tanks[1].packetSerialize(output);
            }
            case 62 -> output.writeBoolean(this.muffled);
            // Any unit outside the mask is rejected.
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> this.plasmaEnergy = input.readLong();
            case 1 -> {
                this.tanks[0].packetDeserialize(input);
                this.tanks[1].packetDeserialize(input);
            }
            case 62 -> this.hbm$syncSet$FusionMHDTBlockEntity$muffled(input.readBoolean());
            default -> throw new IllegalArgumentException();
        }
    }

    // --- Synced state. ---

    public final FluidTankNTM hbm$syncArraySet$FusionMHDTBlockEntity$tanks(FluidTankNTM[] array, int index,
            FluidTankNTM next) {
        // Assigning the same object is a no-op, so no unit is marked.
        if (array[index] != next) {
            // The old element is unbound only after syncBind has run.
            if (array == this.tanks && this.syncBound) {
                SyncBindings.unbind(this, array[index]);
            }
            array[index] = next;
            if (array == this.tanks) {
                // Reports the change only for this block's own tanks array, not for other arrays
                // passed in.
                this.syncArrayChanged(array, index, 3, 2L);
            }
        }
        return next;
    }

    public final void hbm$syncSet$FusionMHDTBlockEntity$plasmaEnergySync(long next) {
        // Unit 0, so the bit is 1L; the mask of 3 sets dirty bits 1 and 2.
        int unit = 0;
        if (this.plasmaEnergySync != next) {
            this.plasmaEnergySync = next;
            this.syncUnitsChanged(3, 1L << unit);
        }
    }

    public final void hbm$syncSet$FusionMHDTBlockEntity$muffled(boolean next) {
        // Unit 62, so the bit is 1L << 62, inside syncUnitMask.
        int unit = 62;
        if (this.muffled != next) {
            this.muffled = next;
            this.syncUnitsChanged(3, 1L << unit);
        }
    }

    @Override
    public final boolean syncBound() {
        return this.syncBound;
    }

    @Override
    public final void syncChanged(int mask) {
        // Dirty bit 1 here marks every schema unit, not just one.
        this.syncDirty |= mask;
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            this.syncUnits |= schema.syncUnitMask();
        }
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            // Units outside syncUnitMask are dropped; for example 1L << 5 is ignored.
            this.syncUnits |= units & schema.syncUnitMask();
        }
        this.syncDirty |= mask;
    }

    @Override
    public final void markSyncEvent() {
        // Sets all three dirty bits, so the next publication also passes the bit 4 flag to
        // publish.
        this.syncDirty |= 0x07;
    }

    @Override
    public final void bindSync(SyncSource owner, int mask) {
        // The block entity is always the root of its sync tree.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void syncBind() {
        // Binding is done once until releaseSync unbinds.
        if (this.syncBound) return;
        SyncBindings.bindFields(this);
        this.syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // Skips when no one is watching, or when no units are dirty and the latest version was
        // already sent.
        if (!this.syncWatched || ((this.syncDirty & 1) == 0
                && this.syncSentVersion == this.syncVersion)) return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = this.syncGated(server);
        // Null when no player tracks the position or no new version exists.
        if (publication == null) return;
        // Remembers the table entry so syncGated and releaseSync can evict it later.
        this.syncedOnce = true;
        // The audience is passed only if this object implements SyncAudience.
        BeSyncTable.refresh(publication, this, server, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range,
                (Object) this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        // Same gating as networkPackNT, but sends straight to tracking players without the table.
        if (!this.syncWatched || ((this.syncDirty & 1) == 0
                && this.syncSentVersion == this.syncVersion)) return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = this.syncGated(server);
        if (publication != null) PacketWire.sendSyncTracking(publication, server, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    @Override
    public final void syncToTracking() {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        // Passing true returns the publication even if its version was already sent.
        SyncUnitState.Snapshot publication = this.syncGated(server, true);
        if (publication != null) PacketWire.sendSyncTracking(publication, server, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    private SyncUnitState.Snapshot syncUnitSnapshot(SyncUnitSchema schema) {
        // Fields are bound before publishing so array changes report into the units.
        this.syncBind();
        // On a relaying server the captured state is used as it stands, with no new publish.
        if (!this.syncRelays()) {
            // Publishes when the unit bit is dirty or nothing was ever published; otherwise it
            // reuses the last publication and leaves the flags alone.
            if ((this.syncDirty & 1) != 0 || this.syncPublishedUnits == null) {
                if (this.syncUnitState == null) {
                    this.syncUnitState = new SyncUnitState(schema);
                }
                this.syncUnitState.publish(this.syncUnits, (this.syncDirty & 4) != 0);
            } else {
                return this.syncPublishedUnits;
            }
        }
        // Clears the units and bits 1 and 4, while bit 2 stays set for the update tag.
        this.syncUnits = 0L;
        this.syncDirty &= ~5;
        SyncUnitState.Snapshot current = this.syncUnitState.snapshot();
        // The same snapshot object means nothing changed, so the version is not bumped.
        if (this.syncPublishedUnits == current) return current;
        if (this.syncPublishedUnits == null) {
            // Retained once, on the first publication; releaseSync releases it.
            SyncWire.retain(this);
        }
        this.syncPublishedUnits = current;
        // The bump is what lets syncGated send again.
        this.syncVersion++;
        return current;
    }

    /** Returns the persistent viewer publication on clients and relay servers. */
    private SyncUnitState syncCapture(SyncUnitSchema schema) {
        // Null outside replay compatibility and on ordinary servers, which makes callers read
        // straight into the fields.
        if (!SyncWire.replayCompat()) return null;
        Level level = this.getLevel();
        if (level == null || (!level.isClientSide()
                && !(level.getServer() instanceof WireReplayServer))) return null;
        if (this.syncUnitState == null) this.syncUnitState = new SyncUnitState(schema);
        return this.syncUnitState;
    }

    private boolean syncRelays() {
        return SyncWire.replayCompat() && this.syncUnitState != null
                && this.syncUnitState.captured() && !this.getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot syncGated(ServerLevel server) {
        return this.syncGated(server, false);
    }

    private SyncUnitState.Snapshot syncGated(ServerLevel server, boolean includePublished) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        // With no viewers the turbine stops watching and evicts its table entry once.
        if (!PacketWire.hasPlayersTracking(server, this.getBlockPos())) {
            this.syncWatching(false);
            if (this.syncedOnce) {
                this.syncedOnce = false;
                BeSyncTable.evict(server, this.getBlockPos(), this);
            }
            return null;
        }
        SyncUnitState.Snapshot publication = this.syncUnitSnapshot(schema);
        // Ordinary calls skip a version already sent; syncToTracking passes true to resend it.
        if (!includePublished && this.syncSentVersion == this.syncVersion) return null;
        this.syncSentVersion = this.syncVersion;
        return publication;
    }

    private void syncRemove() {
        this.releaseSync();
        this.syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if ((Object) this instanceof BlobSynced source) source.syncBlob().release();
        this.syncClientUnitRevision = 0L;
        if (this.getLevel() instanceof ServerLevel server) {
            // Drops the position from PacketWire's sync records on the server.
            PacketWire.dropSyncPosition(server, this.getBlockPos(), this);
        }
        if (this.getLevel() instanceof ServerLevel server) {
            this.syncedOnce = false;
            BeSyncTable.evict(server, this.getBlockPos(), this);
        }
        if (this.syncPublishedUnits != null) {
            this.syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (this.syncUnitState != null) this.syncUnitState.release();
        // Back to the constructor's state; dirty 3 forces a full publication and a fresh tag
        // later.
        this.syncUnitState = null; this.syncUnits = 0L; this.syncInitial = null;
        this.syncDirty = 3; this.syncWatched = true;
        if (this.syncBound) { SyncBindings.unbindFields(this); this.syncBound = false; }
    }

    @Override
    public final void syncWatching(boolean watched) {
        // networkPackNT and networkPackNTTracking return early while this is false.
        this.syncWatched = watched;
        if ((Object) this instanceof BlobSynced source) source.syncBlob().watching(watched);
    }

    /** Reads the sync units stored in an update tag. */
    private void syncLoad(ValueInput input) {
        // The bytes hold a VarLong revision, then the unit body, then the initial extras, as the
        // tag builders write them.
        Optional<ByteBuffer> stored = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (stored.isEmpty()) return;
        ByteBuf bytes = Unpooled.wrappedBuffer(stored.get());
        try {
            long revision = VarLong.read(bytes);
            SyncUnitSchema schema = (SyncUnitSchema) this;
            SyncUnitState capture = this.syncCapture(schema);
            // Without a capture, units go straight into the fields; with one, clients keep the
            // frame's revision and a relaying server draws a fresh one.
            if (capture == null) SyncUnitFrame.readUnits(schema, bytes, true);
            else SyncUnitFrame.readUnits(schema, bytes, true, capture,
                    this.level.isClientSide() ? revision : SyncWire.nextRevision());
            schema.readInitialExtras(bytes);
            if (capture != null && !this.level.isClientSide()) {
                schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
            } else schema.afterInitialSyncUnits();
            // Every byte must be consumed, so leftover data means the writer and reader layouts
            // differ.
            if (bytes.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
            // A negative value records a mismatch while keeping the magnitude for duplicate
            // checks.
            this.syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
        } finally {
            // The wrapped buffer is released even when decoding throws.
            bytes.release();
        }
        if (this.level != null && this.level.isClientSide()) {
            // Recovery expects three parts for blob carriers and one otherwise.
            int parts = (Object) this instanceof BlobSynced ? 3 : 1;
            ClientSyncRecovery.received(this.getBlockPos(), parts);
        }
    }

    private boolean syncRecorded(ValueInput input) {
        // Only replay servers load recorded frames.
        if (!(this.getLevel() instanceof ServerLevel server)
                || !(server.getServer() instanceof WireReplayServer replay)) return false;
        Optional<ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        // With neither key present, the normal load path runs.
        if (frame.isEmpty() && blob.isEmpty()) return false;
        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) {
                throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
            }
            if (this.syncUnitState == null) this.syncUnitState = new SyncUnitState(schema);
            // A full-mask publish gives the state a snapshot before the first frame is read into
            // it.
            if (this.syncUnitState.snapshot() == null) {
                this.syncUnitState.publish(schema.syncUnitMask());
            }
            ByteBuf bytes = Unpooled.wrappedBuffer(frame.get());
            try {
                // The leading boolean says whether the frame is full or a delta.
                boolean full = bytes.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, bytes, full,
                        this.syncUnitState, SyncWire.nextRevision());
                if (bytes.isReadable()) {
                    throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                }
                // If the relayed units ask for it and the replay skips viewer ticks, a resend is
                // scheduled once caught up.
                if (schema.afterRelayedSyncUnits(units, false)
                        && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
            } finally {
                bytes.release();
            }
        }
        if (blob.isPresent()) {
            if (!((Object) this instanceof BlobSynced source)) {
                throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
            }
            ByteBuf bytes = Unpooled.wrappedBuffer(blob.get());
            try { source.syncBlob().ingest(bytes); }
            finally { bytes.release(); }
            source.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // Recorded frames replace normal loading entirely.
        if (SyncWire.replayCompat() && this.syncRecorded(input)) return;
        super.loadWithComponents(input);
        // Runs after super so synced units override what the plain load set.
        this.syncLoad(input);
    }

    @Override
    public void loadCustomOnly(ValueInput input) {
        super.loadCustomOnly(input);
        this.syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        // Old or duplicate revisions are acknowledged without applying; with a stored -7, revision
        // 7 is ignored.
        if (revision <= Math.abs(this.syncClientUnitRevision)) return true;
        // A delta must build on the exact stored revision: stored 7 accepts base 7 but rejects
        // base 6, and a negative stored value rejects every delta until a full frame (base 0)
        // arrives.
        if (base != 0L && base != this.syncClientUnitRevision) return false;
        SyncUnitState capture = this.syncCapture(schema);
        if (capture == null) {
            if (base == 0L) SyncUnitFrame.readInitial(schema, body);
            else SyncUnitFrame.read(schema, body);
        } else if (base == 0L) {
            SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        if (body.isReadable()) {
            throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
        }
        // Stored as positive, which clears any earlier mismatch sign.
        this.syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // When the initial layout allows it and the initial state matches the units,
        // the ordinary update packet carries the full frame.
        if ((SyncWire.initialLayout(this.getClass()) & 2) != 0
                && schema.initialMatchesSyncUnits()) {
            // The vanilla update packet carries the full frame, and endInitial runs even if
            // sending fails.
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally { ChunkTrackerIndex.endInitial(); }
            return;
        }
        // Otherwise an explicit frame, keyed by packed position and type id, goes to this player
        // alone.
        SyncUnitState.Snapshot publication = this.syncUnitSnapshot(schema);
        int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
        long base = publication.base(0L);
        long units = publication.selectedUnits(base);
        PacketWire.sendTo(publication.retainFrame(this.getBlockPos().asLong(), type, base, units), player);
        // Records which revision this player now holds.
        ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
        if ((Object) this instanceof BlobSynced source) source.syncBlob().sendFull(player);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Returns the plain tag when this object is not a SyncUnitSchema.
        if (!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(registries);
        // Replay clients rebuild the tag from the snapshot they received.
        if (SyncWire.replayCompat() && this.getLevel() != null
                && this.getLevel().isClientSide()) return this.syncReceivedTag(registries, schema);
        return this.syncUnitUpdateTag(registries, schema);
    }

    private CompoundTag syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        // The sync bytes are added on top of the vanilla tag.
        CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState state = this.syncUnitState;
        SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
        // Until something is received, the plain tag is returned.
        if (received == null) return tag;
        ByteBuf scratch = SyncWire.SCRATCH.get();
        // The shared scratch buffer is cleared first, and its bytes are copied out so the tag does
        // not hold the buffer.
        scratch.clear();
        VarLong.write(scratch, received.revision());
        received.writeBody(schema.syncUnitMask(), scratch);
        schema.writeInitialExtras(scratch);
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    private CompoundTag syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        this.syncBind();
        SyncUnitState.Snapshot publication = this.syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(this.getClass());
        // Layout bit 1 or relaying writes the published snapshot body; otherwise writeInitial
        // encodes the current fields.
        boolean published = (layout & 1) != 0 || this.syncRelays();
        // Rebuild the tag unless the cached one still matches the current publication.
        if (this.syncInitial == null || this.syncInitialVersion != this.syncVersion
                || !(published && (layout & 2) == 0
                        || (this.syncDirty & 2) == 0 && !this.syncRelays())) {
            // Rebuilt when there is no cached tag, the version moved, or neither caching condition
            // holds.
            ByteBuf scratch = SyncWire.SCRATCH.get();
            scratch.clear();
            VarLong.write(scratch, publication.revision());
            if (published) publication.writeBody(schema.syncUnitMask(), scratch);
            else SyncUnitFrame.writeInitial(schema, scratch);
            schema.writeInitialExtras(scratch);
            byte[] bytes = new byte[scratch.readableBytes()];
            scratch.getBytes(scratch.readerIndex(), bytes);
            CompoundTag tag = super.getUpdateTag(registries);
            tag.putByteArray("hbmSync", bytes);
            // Bit 2 is cleared in both branches, so the next call can reuse this tag.
            this.syncDirty &= ~2;
            this.syncInitialVersion = this.syncVersion;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            this.syncInitial = tag;
        } else {
            this.syncDirty &= ~2;
            // The cached tag is reused, but the initial snapshot is still reported for this
            // request.
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        }
        // The same cached tag object is returned across calls until a rebuild.
        return this.syncInitial;
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // Sync goes out through unit frames, so no vanilla packet is returned.
        if (this instanceof SyncUnitSchema) this.syncToTracking();
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Sync is released and audio stopped after the base removal.
        this.syncRemove();
        this.stopAudio();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Watching is restored so ticks send again after releaseSync reset the state.
        this.syncWatching(true);
    }

    // --- Looping audio. ---

    @Override
    public void audioLoop(boolean running, float volume) {
        // This overload passes pitch 0 and false, while the pitch overload passes its pitch and
        // true.
        this.audio = AudioLoop.loop(this, this.audio, running, volume, 0.0F, false);
    }

    @Override
    public void audioLoop(boolean running, float volume, float pitch) {
        this.audio = AudioLoop.loop(this, this.audio, running, volume, pitch, true);
    }

    private void audioRemove() {
        // Passing running false with volume 0 asks AudioLoop.loop to stop the current handle.
        this.audioLoop(false, 0.0F);
    }

    private void stopAudio() {
        this.audioRemove();
    }
}
