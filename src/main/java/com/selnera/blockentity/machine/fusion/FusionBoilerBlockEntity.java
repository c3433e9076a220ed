/*
 * Turns plasma power into steam and keeps clients in step with the machine. Each receivePlasma
 * call records the power it is given and boils water from tanks[0] into superheated steam in
 * tanks[1]. Each server tick publishes that recorded power through the sync setter, zeroes it,
 * pushes steam out and offers a network sync. The sync code shares a set of dirty bits, a pending
 * unit mask and a publication version. Setters mark the bits, hbm$syncUnitSnapshot turns them into
 * a new snapshot and bumps the version, and the send paths transmit only when that version has not
 * yet been handed out. Load, update-tag and replay paths carry the same unit state as a revision
 * followed by unit bodies.
 */
package com.selnera.blockentity.machine.fusion;

import com.selnera.api.fluidmk2.FluidFlushOutputs;
import com.selnera.api.fluidmk2.FluidTankHandler;
import com.selnera.api.fluidmk2.FlushFaces;
import com.selnera.api.fluidmk2.FlushLanes;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.HeatableTrait;
import com.selnera.packet.BeSyncTable;
import com.selnera.packet.PacketWire;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitFrame;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.SyncWire;
import com.selnera.packet.WireReplayServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Fusion boiler. Consumes plasma and uses its power to boil the water in {@code tanks[0]}
 * into superheated steam in {@code tanks[1]}.
 *
 * <p>Sync unit 0 carries the absorbed plasma energy, unit 1 the water/steam pair.
 * The saved tag keeps the tanks under "t0"/"t1".
 */
public final class FusionBoilerBlockEntity extends BlockEntity
        implements com.selnera.blockentity.BlockEntityTicks, PlasmaReceiver, FluidTankHandler,
        com.selnera.blockentity.Synced, com.selnera.blockentity.GraphResident, SyncUnitSchema {

    /**
     * Index order is fixed: 0 is water, 1 is steam, each holding 32,000. The intake and exhaust
     * arrays, sync unit 1 and the "t0"/"t1" save keys all depend on this order.
     */
    public final FluidTankNTM[] tanks = new FluidTankNTM[] {
            new FluidTankNTM(NTMFluids.WATER, 32_000),
            new FluidTankNTM(NTMFluids.SUPERHOTSTEAM, 32_000)
    };

    /**
     * Power from the latest receivePlasma call. tickServer zeroes it after publishing, so a tick
     * with no plasma publishes 0 on the following tick. On the client, readSyncUnit writes unit 0
     * into this field, not into plasmaEnergySync.
     */
    public long plasmaEnergy;
    /**
     * Server-side copy carried by sync unit 0. It is written only through the setter, so that a
     * change marks unit 0 as pending.
     */
    public long plasmaEnergySync;
    /**
     * Holds the same tank object as tanks[0], not a copy. It must be declared after tanks, because
     * field initializers run in order and tanks[0] would otherwise still be null.
     */
    private final FluidTankNTM[] intake = new FluidTankNTM[] { tanks[0] };
    private final FluidTankNTM[] exhaust = new FluidTankNTM[] { tanks[1] };

    /** Steam output, flushed once per tick. */
    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    static {
        // Registers the tanks field with channel bits 3 and unit mask 2. This is the same pair
        // that the tanks array setter reports for unit 1.
        SyncBindings.field(FusionBoilerBlockEntity.class, "tanks", 3, 2L);
    }

    public FusionBoilerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FUSION_BOILER.get(), pos, state);
        for (FluidTankNTM tank : tanks) tank.bindOwner(this);
    }

    /** One plasma port on the face opposite the facing, four blocks out and two up. */
    public static java.util.List<FusionPorts.Port> links(BlockPos core, Direction facing) {
        // Example: facing north gives out = south, so the port sits four blocks south of the core
        // and two up, and faces south.
        Direction out = facing.getOpposite();
        BlockPos pos = core.relative(out, 4).above(2);
        return java.util.List.of(new FusionPorts.Port(FusionPorts.Kind.PLASMA, pos, out));
    }

    @Override
    public void tickServer() {
        // Publishes whatever power arrived since the previous tick, before it is cleared.
        // Reversing these two lines would always publish 0.
        hbm$syncSet$FusionBoilerBlockEntity$plasmaEnergySync(this.plasmaEnergy);
        this.plasmaEnergy = 0;

        // Push the superheated steam out.
        flush.provide((ServerLevel) level, this);

        // Sends the sync within a range of 50, and only if something changed or an unsent
        // publication exists.
        networkPackNT(50);
    }

    @Override
    public boolean isPlasmaConsumer() { return true; }

    /** Boils water into superheated steam with the received plasma power. */
    @Override
    public void receivePlasma(long power, double neutronPower, float r, float g, float b) {
        // Stored before any early return, so the power is still reported when the steam tank
        // refuses the fluid or nothing boils.
        this.plasmaEnergy = power;

        FluidTankNTM water = tanks[0];
        FluidTankNTM steam = tanks[1];
        if (!steam.accepts(NTMFluids.SUPERHOTSTEAM)) return;

        // The heat per unit comes from the first HeatableTrait entry of whatever fluid the water
        // tank currently holds. toConvert is capped by both the water available and the free steam
        // space. Example with a heat of 20 and a power of 10,000: power / heat gives 500. With 300
        // water and 31,900 of 32,000 steam, toConvert = min(300, 100) = 100, so 100 units boil.
        int waterHeat = NTMFluidProperties.getTrait(water.getTankType(), HeatableTrait.class).first().heat();
        int toConvert = Math.min(water.getFill(), steam.getMaxFill() - steam.getFill());
        long steamNew = Math.min(power / waterHeat, toConvert);

        // Integer division gives 0 when the power is below the heat value, and toConvert is 0 when
        // water is empty or steam is full. In both cases nothing changes and setChanged is not
        // called.
        if (steamNew <= 0) return;
        // steamNew never exceeds toConvert, which is an int, so the cast keeps the value.
        int boiled = (int) steamNew;
        // The water is lowered directly and the steam is added through receive, by the same count.
        // The room for it was already checked through toConvert.
        water.setFill(water.getFill() - boiled);
        steam.receive(NTMFluids.SUPERHOTSTEAM, boiled);
        setChanged();

        // A 1-in-200 chance on each call that boiled something. The sound plays at the block
        // centre, two blocks above the base.
        if (level.getRandom().nextInt(200) == 0) {
            com.selnera.sound.WorldSounds.machine(level, null,
                    worldPosition.getX() + 0.5D, worldPosition.getY() + 2.0D, worldPosition.getZ() + 0.5D,
                    com.selnera.sound.ModSounds.BOILER_GROAN.get(), SoundSource.BLOCKS, 2.5F, 1.0F);
        }
    }

    @Override public int tankCount() { return tanks.length; }
    /**
     * The slot indexes the array directly: 0 is water, 1 is steam, and any other value throws.
     */
    @Override public FluidTankNTM tank(int slot) { return tanks[slot]; }

    /**
     * Fluid is received only into the water tank and sent only from the steam tank, through the
     * shared arrays above.
     */
    @Override public FluidTankNTM[] getReceivingTanks() { return intake; }
    @Override public FluidTankNTM[] getSendingTanks() { return exhaust; }

    @Override
    public void declareFlush(FlushLanes out) {
        // Only the steam tank is declared, so water is never flushed out.
        out.add(tanks[1], FlushFaces.own()); // steam leaves through the block's own faces
    }

    // ---------- Persistence ----------

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        // The keys must match loadAdditional. A missing child on load leaves that tank as it was
        // built.
        tanks[0].serialize(out.child("t0"));
        tanks[1].serialize(out.child("t1"));
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        in.child("t0").ifPresent(tanks[0]::deserialize);
        in.child("t1").ifPresent(tanks[1]::deserialize);
    }

    // ---------- Network ----------

    @Override
    public long syncUnitMask() {
        // Mask 0b11 = 3, which declares units 0 and 1. syncUnitsChanged ANDs pending units with
        // this mask.
        return 1L << 0 | 1L << 1;
    }

    @Override
    public void writeSyncUnit(int unit, io.netty.buffer.ByteBuf buf) {
        switch (unit) {
            // Unit 0 carries plasmaEnergySync as a long. Unit 1 writes water and then steam, an
            // order that readSyncUnit must mirror. Any other unit throws.
            case 0 -> buf.writeLong(plasmaEnergySync);
            case 1 -> { tanks[0].packetSerialize(buf); tanks[1].packetSerialize(buf); }
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, io.netty.buffer.ByteBuf buf) {
        switch (unit) {
            // The received power lands in plasmaEnergy, the field the client reads.
            case 0 -> plasmaEnergy = buf.readLong();
            case 1 -> { tanks[0].packetDeserialize(buf); tanks[1].packetDeserialize(buf); }
            default -> throw new IllegalArgumentException();
        }
    }

    /**
     * Acts only when the reference changes. For the tanks array it unbinds the old element while
     * bound, stores the new one, and reports channels 3 with unit 1 (mask 2). For other arrays it
     * only stores. It returns the value so that it can stand inside an assignment expression.
     */
    public final FluidTankNTM hbm$syncArraySet$FusionBoilerBlockEntity$tanks(FluidTankNTM[] array, int index, FluidTankNTM value) { if (array[index] != value) { if (array == tanks && syncBound()) com.selnera.packet.SyncBindings.unbind(this, array[index]); array[index] = value; if (array == tanks) syncArrayChanged(array, index, 1 << 0 | 1 << 1, 1L << 1); } return value; }
    /**
     * Equal values are ignored. A change reports channels 3 with unit 0 (mask 1).
     */
    public final void hbm$syncSet$FusionBoilerBlockEntity$plasmaEnergySync(long value) { if (plasmaEnergySync != value) { plasmaEnergySync = value; syncUnitsChanged(1 << 0 | 1 << 1, 1L << 0); } }
    private boolean hbm$syncBound;
    /**
     * Starts true. hbm$syncGated turns it off when nobody tracks the block, which stops both
     * networkPackNT paths until it is set again.
     */
    private boolean hbm$syncWatched = true;
    public final boolean syncBound() { return hbm$syncBound; }
    /**
     * When channel bit 1 is set and no specific units are given, every declared unit is marked
     * pending, here mask 3.
     */
    public final void syncChanged(int bits) {
        hbm$syncDirty |= bits;
        if (((bits & 1) != 0) && (this instanceof SyncUnitSchema uniteSchema)) hbm$syncUnits |= uniteSchema.syncUnitMask();
    }
    /**
     * Example: the plasma setter passes channels 3 and units 1, so hbm$syncUnits |= 1 & 3 and
     * hbm$syncDirty |= 3. Units are recorded only when channel bit 1 is present.
     */
    public final void syncUnitsChanged(int channels, long units) { if ((channels & 1) != 0 && this instanceof SyncUnitSchema uniteSchema) hbm$syncUnits |= units & uniteSchema.syncUnitMask(); hbm$syncDirty |= channels; }
    /**
     * Sets bits 1, 2 and 4. Bit 4 is what hbm$syncUnitSnapshot passes as the second publish
     * argument.
     */
    public final void markSyncEvent() { hbm$syncDirty |= 7; }
    public final void bindSync(com.selnera.packet.SyncSource child, int childBits) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }
    public final void unbindSync(com.selnera.packet.SyncSource child) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }
    /**
     * Binding happens at most once until releaseSync clears the flag.
     */
    private void hbm$syncBind() { if (hbm$syncBound) return; com.selnera.packet.SyncBindings.bindFields(this); hbm$syncBound = true; }

    /** Dirty channel bits; 1 marks pending unit changes, 2 a stale initial tag. */
    private int hbm$syncDirty = 3;
    /** Bumped whenever a new publication is taken. */
    private int hbm$syncVersion;
    /** Version last handed out by the send gate. */
    private int hbm$syncSentVersion;
    /**
     * Set only by networkPackNT after a table refresh. It gates eviction, so BeSyncTable.evict
     * runs only for entities that refreshed the table.
     */
    private boolean hbm$syncedOnce;

    public void networkPackNT(int range) {
        if (!hbm$syncWatched) return;
        // Skips when no unit change is pending (bit 1 clear) and the last publication was already
        // handed out.
        if ((hbm$syncDirty & 1) == 0
                && hbm$syncSentVersion == hbm$syncVersion) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot refresh = hbm$syncGated(server);
        if (refresh == null) return;
        hbm$syncedOnce = true;
        // Unlike networkPackNTTracking, this path goes through BeSyncTable with a range, and it
        // sets hbm$syncedOnce.
        BeSyncTable.refresh(refresh, this, server, getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()),
                range, (Object) this instanceof com.selnera.packet.SyncAudience audience ? audience : null);
    }

    /**
     * Has the same gates as networkPackNT but sends straight to tracking players, with no range
     * and no table refresh.
     */
    public void networkPackNTTracking() {
        if (!hbm$syncWatched) return;
        if ((hbm$syncDirty & 1) == 0
                && hbm$syncSentVersion == hbm$syncVersion) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot refresh = hbm$syncGated(server);
        if (refresh == null) return;
        PacketWire.sendSyncTracking(refresh, server, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    /** Sends the current publication to every tracking player, even if it was already sent. */
    public final void syncToTracking() {
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        // Passing true skips the version gate, so the current publication is sent even if it has
        // already been sent.
        SyncUnitState.Snapshot refresh = hbm$syncGated(server, true);
        if (refresh == null) return;
        PacketWire.sendSyncTracking(refresh, server, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    /** Marks the chunk as unsaved. */
    public void markChanged() { com.selnera.util.ChunkUtil.markUnsaved(this); }

    private com.selnera.packet.SyncUnitState hbm$syncUnitState;
    private long hbm$syncUnits;
    /**
     * The snapshot last taken. The first non-null value is retained with SyncWire, and releaseSync
     * releases it.
     */
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;
    /**
     * Binds fields first. Unless relaying, it reuses the published snapshot when nothing is
     * pending, and otherwise creates the unit state lazily and publishes the pending units. Then
     * it clears the pending units and dirty bits 1 and 4, keeping bit 2 for the update-tag cache.
     * The version only moves when the snapshot reference changes.
     */
    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        if (!hbm$syncRelays()) {
            if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
            if (hbm$syncUnitState == null) hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
            hbm$syncUnitState.publish(hbm$syncUnits,
                    (hbm$syncDirty & 4) != 0);
        }
        hbm$syncUnits = 0;
        hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
        if (hbm$syncPublishedUnits != current) {
            // Retained only on the first publication, which matches the single release in
            // releaseSync.
            if (hbm$syncPublishedUnits == null) com.selnera.packet.SyncWire.retain(this);
            hbm$syncPublishedUnits = current;
            hbm$syncVersion++;
        }
        return current;
    }
    /** Unit state to capture into on a client or replay server, otherwise null. */
    private com.selnera.packet.SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        if (!SyncWire.replayCompat()) return null;
        Level level = getLevel();
        // Captures only under replay compatibility, and only on a client or on a WireReplayServer.
        // Otherwise it returns null and callers read units directly.
        if (level == null || !(level.isClientSide() || level.getServer() instanceof WireReplayServer)) return null;
        if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
        return hbm$syncUnitState;
    }
    /** True when the server relays captured state instead of publishing its own. */
    private boolean hbm$syncRelays() {
        // Requires a unit state that has captured data, and only on the server side.
        return SyncWire.replayCompat() && hbm$syncUnitState != null
                && hbm$syncUnitState.captured() && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(
            ServerLevel server) {
        return hbm$syncGated(server, false);
    }
    private SyncUnitState.Snapshot hbm$syncGated(
            ServerLevel server, boolean initial) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        // With no tracking players it stops watching and, if this entity refreshed the table,
        // evicts its entries. It returns null so nothing is sent.
        if (!PacketWire.hasPlayersTracking(server, getBlockPos())) {
            syncWatching(false);
            // Nobody tracks this block any more: drop the table entries it published.
            if (hbm$syncedOnce) { hbm$syncedOnce = false; BeSyncTable.evict(server, getBlockPos(), this); }
            return null;
        }
        // The snapshot is taken even when the version gate then returns null, so pending changes
        // are still published and cleared.
        SyncUnitState.Snapshot unit = hbm$syncUnitSnapshot(schema);
        if (!initial && hbm$syncSentVersion == hbm$syncVersion) return null;
        // Records the version as handed out, which makes later calls return null until a new
        // publication bumps hbm$syncVersion.
        hbm$syncSentVersion = hbm$syncVersion;
        return unit;
    }

    private void hbm$syncRemove() {
        releaseSync();
        syncWatching(false);
    }
    /**
     * Restores the constructor defaults: dirty 3, watching on, no cached tag, no unit state and
     * unbound fields. The version counters are kept. Because the published snapshot becomes null,
     * the next snapshot counts as new and moves the version past the sent one.
     */
    public final void releaseSync() {
        if ((Object) this instanceof com.selnera.packet.BlobSynced sync) sync.syncBlob().release();
        hbm$syncClientUnitRevision = 0;
        // Purge the by-position pools this entity fed.
        if (getLevel() instanceof ServerLevel server) PacketWire.dropSyncPosition(server, getBlockPos(), this);
        // Drop the entries this entity put in the sync table.
        if (getLevel() instanceof ServerLevel server) {
            // Cleared before eviction, so hbm$syncGated will not evict a second time.
            hbm$syncedOnce = false;
            BeSyncTable.evict(server, getBlockPos(), this);
        }
        // Release the retained publication.
        if (hbm$syncPublishedUnits != null) {
            hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (hbm$syncUnitState != null) hbm$syncUnitState.release();
        hbm$syncUnitState = null;
        hbm$syncUnits = 0;
        hbm$syncInitial = null;
        hbm$syncDirty = 3;
        hbm$syncWatched = true;
        if (hbm$syncBound) { com.selnera.packet.SyncBindings.unbindFields(this); hbm$syncBound = false; }
    }

    public final void syncWatching(boolean watching) {
        hbm$syncWatched = watching;
        if ((Object) this instanceof com.selnera.packet.BlobSynced sync) sync.syncBlob().watching(watching);
    }

    /** Cached initial update tag. */
    private CompoundTag hbm$syncInitial;
    /** Version the cached initial tag was built at. */
    private int hbm$syncInitialVersion;
    /** The revision whose units the client has applied; negative if the initial did not match the units. */
    private long hbm$syncClientUnitRevision;
    /**
     * Reads a VarLong revision, then every declared unit, then the initial extras. Leftover bytes
     * throw. On a replay server the captured units get a fresh revision rather than the recorded
     * one.
     */
    private void hbm$syncLoad(ValueInput in) {
        // Revision, then every declared unit, then the initial extras.
        java.util.Optional<java.nio.ByteBuffer> bytes = in.read("hbmSync", com.mojang.serialization.Codec.BYTE_BUFFER);
        if (bytes.isPresent()) {
            ByteBuf buf = Unpooled.wrappedBuffer(bytes.get());
            try {
                long revision = VarLong.read(buf);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState unitCapture = hbm$syncCapture(schema);
                // With no capture state, units are applied straight to the fields. Otherwise they
                // are read into the capture state.
                if (unitCapture == null) SyncUnitFrame.readUnits(schema, buf, true);
                else SyncUnitFrame.readUnits(schema, buf, true, unitCapture,
                        level.isClientSide() ? revision : SyncWire.nextRevision());
                schema.readInitialExtras(buf);
                // A replay server treats the loaded units as relayed, with all declared units
                // changed. Everywhere else this counts as an initial apply.
                if (unitCapture != null && !level.isClientSide()) schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                else schema.afterInitialSyncUnits();
                if (buf.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // A negative value keeps older revisions ignored in applyUnitSync, but no positive
                // base can match it. Example: with -7 stored, a frame of revision 8 on base 7
                // returns false, revision 8 on base 0 applies, and revision 6 is skipped.
                hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally { buf.release(); }
            if (level != null && level.isClientSide()) {
                // Blob carriers report 0b11, and all others 0b01.
                int expected = ((Object) this instanceof com.selnera.packet.BlobSynced) ? 0b11 : 0b01;
                com.selnera.client.ClientSyncRecovery.received(getBlockPos(), expected);
            }
        }
    }

    /**
     * Works only on a WireReplayServer, and only when the tag has a recorded unit frame or blob.
     * Returning false lets the normal load run instead.
     */
    private boolean hbm$syncRecorded(ValueInput in) {
        if (!(getLevel() instanceof ServerLevel server)
                || !(server.getServer() instanceof WireReplayServer replay)) return false;
        java.util.Optional<java.nio.ByteBuffer> unit = in.read("hbmSyncFrame", com.mojang.serialization.Codec.BYTE_BUFFER);
        java.util.Optional<java.nio.ByteBuffer> blob = in.read("hbmSyncBlob", com.mojang.serialization.Codec.BYTE_BUFFER);
        if (unit.isEmpty() && blob.isEmpty()) return false;
        if (unit.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema))
                throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            // Seeds the state with a full-mask publication before the first frame, so a snapshot
            // exists for readUnits to build on.
            if (hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(schema.syncUnitMask());
            ByteBuf buf = Unpooled.wrappedBuffer(unit.get());
            try {
                // A recorded frame starts with a boolean that says whether it is an initial frame.
                boolean initial = buf.readBoolean();
                long changed = SyncUnitFrame.readUnits(schema, buf, initial, hbm$syncUnitState, SyncWire.nextRevision());
                if (buf.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // When the relayed handler reports true and the replay skips viewer ticks, a
                // resend is queued until it catches up.
                if (schema.afterRelayedSyncUnits(changed, false) && replay.skipsViewerTicks())
                    replay.resendWhenCaughtUp(this);
            } finally { buf.release(); }
        }
        if (blob.isPresent()) {
            if (!((Object) this instanceof com.selnera.packet.BlobSynced sync))
                throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
            ByteBuf buf = Unpooled.wrappedBuffer(blob.get());
            try { sync.syncBlob().ingest(buf); } finally { buf.release(); }
            // The ingested blob is flushed straight away.
            sync.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput in) {
        // A recorded frame replaces the normal load completely, so the NBT tanks are not read.
        if (SyncWire.replayCompat() && hbm$syncRecorded(in)) return;
        super.loadWithComponents(in);
        hbm$syncLoad(in);
    }
    /**
     * This path has no replay branch. It always decodes "hbmSync" after the custom data.
     */
    @Override
    public void loadCustomOnly(ValueInput in) { super.loadCustomOnly(in); hbm$syncLoad(in); }

    /** Applies one unit frame. Base 0 is a fresh baseline, any other base must match the
     *  applied revision; revisions already applied are ignored. */
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        // Returns true for a revision already applied, so callers treat it as handled. It returns
        // false when the base differs from the applied revision.
        if (!(this instanceof SyncUnitSchema schema)) return false;
        if (revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
        if (base != 0 && base != hbm$syncClientUnitRevision) return false;
        SyncUnitState unitCapture = hbm$syncCapture(schema);
        if (unitCapture == null) {
            // Base 0 is read as a full initial frame, and any other base as a change frame.
            if (base == 0) SyncUnitFrame.readInitial(schema, body);
            else SyncUnitFrame.read(schema, body);
        }
        else if (base == 0) { SyncUnitFrame.readUnits(schema, body, true, unitCapture, revision); schema.afterInitialSyncUnits(); }
        else schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, unitCapture, revision));
        // The trailing-data check throws before the revision is stored, so the frame is not
        // counted as applied.
        if (body.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
        hbm$syncClientUnitRevision = revision;
        return true;
    }

    /** Sends the full state to one player. */
    public final void syncTo(net.minecraft.server.level.ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // When the class layout has bit 2 and the initial tag matches the units, the vanilla block
        // entity data packet is sent instead. The finally block always ends the initial bracket.
        if ((com.selnera.packet.SyncWire.initialLayout(getClass())
                & 2) != 0
                && schema.initialMatchesSyncUnits()) {
            com.selnera.packet.ChunkTrackerIndex.beginInitial(player);
            try { player.connection.send(net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this)); }
            finally { com.selnera.packet.ChunkTrackerIndex.endInitial(); }
            return;
        }
        SyncUnitState.Snapshot unit = hbm$syncUnitSnapshot(schema);
        int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
        // Uses the snapshot's base 0 as the known state and sends the units selected against it.
        // The sent revision is recorded per player.
        long known = unit.base(0);
        long changed = unit.selectedUnits(known);
        PacketWire.sendTo(unit.retainFrame(getBlockPos().asLong(), type, known, changed), player);
        com.selnera.packet.ChunkTrackerIndex.snapshotSent(player, this, unit.revision());
        if ((Object) this instanceof com.selnera.packet.BlobSynced sync) sync.syncBlob().sendFull(player);
    }

    // Update tags carry the unit state under "hbmSync".
    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registries) {
        if (this instanceof SyncUnitSchema schema) {
            // A replay-compatible client rebuilds the tag from the state it received. Every other
            // case builds it from the server snapshot.
            if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide())
                return hbm$syncReceivedTag(registries, schema);
            return hbm$syncUnitUpdateTag(registries, schema);
        }
        return super.getUpdateTag(registries);
    }

    /**
     * Writes the same layout that hbm$syncLoad reads: revision, all declared units, extras.
     * Without a snapshot it returns the plain tag with no "hbmSync".
     */
    private net.minecraft.nbt.CompoundTag hbm$syncReceivedTag(
            net.minecraft.core.HolderLookup.Provider registries, SyncUnitSchema schema) {
        net.minecraft.nbt.CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState state = hbm$syncUnitState;
        SyncUnitState.Snapshot current = state == null ? null : state.snapshot();
        if (current != null) {
            ByteBuf buf = SyncWire.SCRATCH.get();
            buf.clear();
            VarLong.write(buf, current.revision());
            current.writeBody(schema.syncUnitMask(), buf);
            schema.writeInitialExtras(buf);
            // The bytes are copied out, because SCRATCH is a shared buffer that is cleared on next
            // use.
            byte[] bytes = new byte[buf.readableBytes()];
            buf.getBytes(buf.readerIndex(), bytes);
            tag.putByteArray("hbmSync", bytes);
        }
        return tag;
    }

    private net.minecraft.nbt.CompoundTag hbm$syncUnitUpdateTag(
            net.minecraft.core.HolderLookup.Provider registries, SyncUnitSchema schema) {
        hbm$syncBind();
        SyncUnitState.Snapshot unit = hbm$syncUnitSnapshot(schema);
        int layout = com.selnera.packet.SyncWire.initialLayout(getClass());
        // When set, the body comes from the snapshot for every declared unit. Otherwise
        // SyncUnitFrame.writeInitial writes it.
        boolean changed = (layout & 1) != 0
                || hbm$syncRelays();
        // The cache is reused only when it exists, the version is unchanged, and either the body
        // comes from units with layout bit 2 clear, or dirty bit 2 is clear and nothing is
        // relayed. Example: a tag built at version 5, with bit 2 since cleared, is returned again
        // until the version moves or bit 2 is set.
        if (hbm$syncInitial == null || hbm$syncInitialVersion != hbm$syncVersion
                || !((changed && (layout & 2) == 0)
                || ((hbm$syncDirty
                        & 2) == 0 && !hbm$syncRelays()))) {
            io.netty.buffer.ByteBuf out = SyncWire.SCRATCH.get();
            out.clear();
            VarLong.write(out, unit.revision());
            if (changed) unit.writeBody(schema.syncUnitMask(), out);
            else SyncUnitFrame.writeInitial(schema, out);
            schema.writeInitialExtras(out);
            byte[] bytes = new byte[out.readableBytes()];
            out.getBytes(out.readerIndex(), bytes);
            net.minecraft.nbt.CompoundTag t = super.getUpdateTag(registries);
            t.putByteArray("hbmSync", bytes);
            hbm$syncDirty &= ~2;
            hbm$syncInitialVersion = hbm$syncVersion;
            // Both branches record the snapshot with ChunkTrackerIndex, so every tag handed out is
            // tracked.
            com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, unit, schema.initialMatchesSyncUnits());
            hbm$syncInitial = t;
        } else {
            hbm$syncDirty &= ~2;
            com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, unit, schema.initialMatchesSyncUnits());
        }
        // Repeated calls return the same CompoundTag instance until the cache is rebuilt.
        return hbm$syncInitial;
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        // Both branches return null. Changes go out through syncToTracking, not through a vanilla
        // update packet.
        if (this instanceof SyncUnitSchema) { syncToTracking(); return null; }
        return null;
    }

    /**
     * Removal releases every sync resource. The order puts the release after super, which marks
     * the entity removed.
     */
    @Override
    public void setRemoved() { super.setRemoved(); hbm$syncRemove(); }
    /**
     * Only watching is turned back on here. Fields are rebound lazily by the next snapshot through
     * hbm$syncBind.
     */
    @Override
    public void clearRemoved() { super.clearRemoved(); syncWatching(true); }
}
