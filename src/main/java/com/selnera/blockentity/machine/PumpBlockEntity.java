/*
 * Runs a groundwater pump block entity. Each server tick it sends pending sync, pushes its sending
 * tanks out over the output plane, and samples a 3x3 column below the pump to decide whether it
 * stands on ground. While running it fills the water tank by the subclass's generation speed and
 * consumes the subclass's input. The running and onGround flags change only through setters that
 * mark sync units 0 and 1; the tank is unit 2. The sync section keeps a versioned unit snapshot
 * and publishes each new version to tracking players or in cached update tags, applies incoming
 * frames on the client by revision, and has a replay path; the client turns a rotor and fires a
 * sound hook on every full turn.
 */
package com.selnera.blockentity.machine;

import com.selnera.api.environment.Environment;
import com.selnera.api.fluidmk2.FluidFlushOutputs;
import com.selnera.api.fluidmk2.FluidTankHandler;
import com.selnera.api.fluidmk2.FlushFaces;
import com.selnera.api.fluidmk2.FlushLanes;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.FluidSettingsHandler;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.SoundEmitter;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlocks;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.data.MachineData;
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
import com.selnera.registration.Registrar;
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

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
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Common base of the groundwater pump line: a water tank fed by the dimension's
 * {@linkplain Environment#groundwater groundwater}, gated by a proper substrate
 * under the pump, forwarded over a flush plane, and an external client sound hook.
 * <p>
 * Only the <b>resource</b> varies; the concrete class supplies it through
 * {@link #hasOperatingInput()}, {@link #generationSpeed()} and
 * {@link #consumeOperatingInput()}.
 */
public abstract class PumpBlockEntity extends BlockEntity implements
        BlockEntityTicks, FluidTankHandler, FluidSettingsHandler, GraphResident,
        Synced, SyncUnitSchema, SoundEmitter {

    /** Substrates are a tag; these are the additional ground blocks that live outside it. */
    private static final class Soils {
        /**
         * Built by resolve() the first time Soils is touched, which is the first sampleGround
         * call. Grounds added with addGround after that point never reach the set.
         */
        private static final ReferenceOpenHashSet<Block> BLOCKS = resolve();

        /**
         * Collects the vanilla sands, the mod's ground blocks and every queued addon supplier,
         * then empties the queue. Each supplier's get() runs here, so all of them must be
         * resolvable by first use.
         */
        private static ReferenceOpenHashSet<Block> resolve() {
            var soils = new ReferenceOpenHashSet<Block>();
            soils.add(Blocks.SAND);
            soils.add(Blocks.RED_SAND);
            soils.add(ModBlocks.WASTE_EARTH.get());
            soils.add(ModBlocks.DIRT_DEAD.get());
            soils.add(ModBlocks.DIRT_OILY.get());
            soils.add(ModBlocks.SAND_DIRTY.get());
            soils.add(ModBlocks.SAND_DIRTY_RED.get());
            for (var ground : ADDON_GROUNDS) {
                soils.add(ground.get());
            }
            ADDON_GROUNDS.clear();
            return soils;
        }
    }

    /** Ground blocks added before the soil set is first resolved. */
    private static final ArrayList<Supplier<? extends Block>> ADDON_GROUNDS = new ArrayList<>();

    /**
     * Recognizes a block as pump ground. Must be called while registration is
     * open; {@link Soils} resolves the set once from these additions.
     */
    public static void addGround(Supplier<? extends Block> ground) {
        // The registrar's open check runs before the supplier is queued.
        Registrar.assertOpen("groundwater pump ground");
        ADDON_GROUNDS.add(ground);
    }

    /**
     * Sync range handed to networkPackNT on every server tick.
     */
    private static final int RANGE = 150;

    /** Faces every sending tank is pushed out over. */
    private static final FlushFaces OUTPUT_FACES = FlushFaces.activePlane();

    /**
     * Read by both tick paths; on the server it is written only through its sync setter, which
     * marks unit 0.
     */
    private boolean running;
    public boolean onGround;

    /**
     * Capacity is the constructor speed times 100, so a speed of 10 gives a tank of 1000.
     */
    public final FluidTankNTM water;

    /**
     * Client-only angle in degrees, kept in [0, 360) by tickClient; lastRotor holds the previous
     * tick's value.
     */
    public float rotor;
    public float lastRotor;

    /** Provider for the sending tanks' outputs. */
    private final FluidFlushOutputs outputs = new FluidFlushOutputs();
    /** Scratch position: the server tick allocates nothing. */
    private final BlockPos.MutableBlockPos sample = new BlockPos.MutableBlockPos();

    // server-side turn counter driving the sound
    private float noiseRotor;
    /**
     * True only during the server tick in which the sound counter wrapped past 360; tickSound
     * reports it.
     */
    private boolean completedNoiseTurn;

    static {
        // Registers the water field with the mask 3 and the unit bit 4, the same shape the setters
        // pass to syncUnitsChanged; bit 4 is unit 2, the tank, in writeSyncUnit.
        SyncBindings.field(PumpBlockEntity.class, "water", 3, 4L);
    }

    /**
     * The subclass's speed sets only the tank size here; the per-tick amount comes from
     * generationSpeed().
     */
    protected PumpBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int speed) {
        super(type, pos, state);
        this.water = new FluidTankNTM(Fluids.WATER, speed * 100);
    }

    /* GROUND */

    /**
     * Server tick: sends pending sync, provides the outputs, samples the ground
     * and, while running, produces into the tank. The running state is assigned
     * only through the sync setters.
     */
    @Override
    public final void tickServer() {
        // Sync goes out first, so it carries changes from the previous tick; flags and fill
        // changed below leave on the next tick.
        networkPackNT(RANGE);

        // The cast assumes tickServer is only called on a server level.
        var server = (ServerLevel) level;
        outputs.provide(server, this);

        // sampleGround may also switch the tank's fluid type before the running check reads the
        // fill.
        this.hbm$syncSet$PumpBlockEntity$onGround(sampleGround(server));

        // The check runs before this tick's fill, so a tank that reaches its max fill still runs
        // once; the next tick sees it full and stops. hasOperatingInput is the last operand, so it
        // is only asked when the other conditions hold.
        this.hbm$syncSet$PumpBlockEntity$running(onGround
                && worldPosition.getY() <= MachineData.PUMP_GROUND_HEIGHT.get()
                && water.getFill() < water.getMaxFill() && hasOperatingInput());
        if (running) {
            var gen = generationSpeed();
            if (water.getTankType() != Fluids.WATER) {
                // Integer division: a speed of 250 gives 2 per tick, and any speed below 100 gives
                // 0.
                gen /= 100; // other groundwater fluids come at a hundredth of the rate
            }
            // The fill is widened to long before adding, and the tank is filled up to at most its
            // max fill.
            water.setFill(Math.min((long) water.getFill() + gen, water.getMaxFill()));
            // Input is consumed after the fill, on every running tick.
            consumeOperatingInput();
            // markChanged only marks the chunk unsaved; it does not touch the sync dirty bits.
            markChanged();
        }
        // Cleared every tick so the flag lasts only one tick; at 10 degrees a tick a full turn
        // takes 36 running ticks.
        completedNoiseTurn = false;
        if (running) {
            noiseRotor += 10;
            if (noiseRotor >= 360) {
                noiseRotor -= 360;
                completedNoiseTurn = true;
            }
        }
    }

    /**
     * Whether the pump stands on groundwater ground: the dimension needs skylight
     * and groundwater, the first layer below the core must be solid and emit no
     * signal, and at least half of the sampled column must be on the substrate
     * tag or listed ground.
     */
    private boolean sampleGround(ServerLevel server) {
        // This read triggers the one-time resolve of the soil set.
        var soils = Soils.BLOCKS;
        // Dimensions without skylight or with no groundwater fluid never count as ground; the tank
        // type is then left unchanged.
        if (!server.dimensionType().hasSkyLight()) {
            return false;
        }
        var fluid = Environment.groundwater(server);
        if (fluid == null || fluid == Fluids.EMPTY) {
            return false;
        }

        // The tank takes the dimension's groundwater type, marking only on an actual change.
        var previous = water.getTankType();
        // The type is set every tick; markChanged runs only when the reference actually differs.
        water.setTankType(fluid);
        if (water.getTankType() != previous) {
            markChanged();
        }

        // Samples depth layers below the pump, each a 3x3 square centred under it, reusing the
        // scratch position.
        int length = MachineData.PUMP_GROUND_DEPTH.get();
        int found = 0;
        int x = worldPosition.getX();
        int y = worldPosition.getY();
        int z = worldPosition.getZ();
        for (int i = 1; i <= length; i++) {
            for (int ix = -1; ix <= 1; ix++) {
                for (int iz = -1; iz <= 1; iz++) {
                    var state = server.getBlockState(sample.set(x + ix, y - i, z + iz));
                    // Every block of the first layer must render solid and emit no redstone
                    // signal, or the pump is off the ground at once.
                    if (i == 1) {
                        if (!state.isSolidRender() || state.isSignalSource()) {
                            return false;
                        }
                    }
                    if (state.is(BlockTags.SUBSTRATE_OVERWORLD) || soils.contains(state.getBlock())) {
                        found++;
                    }
                }
            }
        }
        // At least half of the 9 × depth samples must match. For a depth of 4, 36 blocks are
        // sampled and found must be 18 or more. The long math avoids int overflow; a depth of 0
        // skips the loop, and 0 >= 0 returns true.
        return (found * 2L) >= (length * 9L);
    }

    /**
     * Asked only on server ticks where the pump is on ground, low enough and not full.
     */
    protected abstract boolean hasOperatingInput();

    /** Drains whatever the running pump consumed this tick. */
    protected abstract void consumeOperatingInput();

    /** Amount added to the tank per running tick. */
    protected abstract int generationSpeed();

    /** Turns the rotor and fires the sound hook once per completed turn. */
    @Override
    public final void tickClient() {
        // When the rotor wraps, lastRotor drops by 360 too, so the step between the two stays 10
        // degrees instead of jumping back by 350.
        lastRotor = rotor;
        if (running) {
            rotor += 10;
            if (rotor >= 360) {
                rotor -= 360;
                lastRotor -= 360;
                CLIENT_SOUND.accept(this);
            }
        }
    }

    /**
     * Reports the server-side counter's wrap, which is set for exactly one tick per 36 running
     * ticks.
     */
    @Override
    public final boolean tickSound() {
        return completedNoiseTurn;
    }

    /* FLUID */

    /** Tanks pushed out over the output faces. */
    @Override
    public abstract FluidTankNTM[] getSendingTanks();

    /** Tank settings read and write exactly the declared set. */
    @Override
    public abstract FluidTankNTM[] settingsTanks();

    /**
     * Count, index lookup and visitor all read settingsTanks() afresh; an index outside it throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final int tankCount() {
        return settingsTanks().length;
    }

    @Override
    public final FluidTankNTM tank(int index) {
        return settingsTanks()[index];
    }

    @Override
    public final void forEachTank(Consumer<FluidTankNTM> visitor) {
        for (var tank : settingsTanks()) {
            visitor.accept(tank);
        }
    }

    /** Declares every sending tank on the output faces. */
    @Override
    public final void declareFlush(FlushLanes out) {
        // Each sending tank is declared over the same shared set of output faces.
        for (var tank : getSendingTanks()) {
            out.add(tank, OUTPUT_FACES);
        }
    }

    /* SYNC */

    @Override public long syncUnitMask() { return 0x7L; }

    /**
     * Unit numbers 0 to 2 are the three bits of syncUnitMask; any other unit throws, so the mask
     * and both switches must change together.
     */
    @Override public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeBoolean(running);
            case 1 -> output.writeBoolean(onGround);
            case 2 -> water.packetSerialize(output);
            default -> throw new IllegalArgumentException("Unknown pump sync unit " + unit);
        }
    }

    /**
     * The flags are read through their setters, so a changed value marks its unit just as a
     * server-side change does.
     */
    @Override public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> hbm$syncSet$PumpBlockEntity$running(input.readBoolean());
            case 1 -> hbm$syncSet$PumpBlockEntity$onGround(input.readBoolean());
            case 2 -> water.packetDeserialize(input);
            default -> throw new IllegalArgumentException("Unknown pump sync unit " + unit);
        }
    }

    /* NBT */

    @Override
    protected void saveAdditional(ValueOutput output) {
        // The tank is saved under its own child so that loadAdditional can find it by the same
        // key.
        super.saveAdditional(output);
        water.serialize(output.child("water"));
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Without a saved water child the tank keeps its constructor state.
        input.child("water").ifPresent(water::deserialize);
    }

    /* SYNC IMPLEMENTATION */

    private int hbm$syncDirty = 3;
    /**
     * Incremented each time a new snapshot is published; hbm$syncSentVersion is the last version
     * handed out by hbm$syncGated, and equal values mean nothing new to send.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    /**
     * True between hbm$syncBind and releaseSync, while the fields are registered with
     * SyncBindings.
     */
    private boolean hbm$syncBound;
    /**
     * Cleared when no player tracks the position; while false, networkPackNT returns at once until
     * syncWatching(true) runs.
     */
    private boolean hbm$syncWatched = true;
    /**
     * Set once a snapshot goes to BeSyncTable, so that the table entry is evicted only once when
     * tracking stops.
     */
    private boolean hbm$syncedOnce;
    /**
     * Cached update tag, valid while hbm$syncInitialVersion equals hbm$syncVersion.
     */
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Unit bits changed since the last publish, limited to the schema's mask.
     */
    private long hbm$syncUnits;
    /**
     * Last revision applied from an update tag or frame; a negative value flags an initial tag
     * that did not match the units, and comparisons use its absolute value.
     */
    private long hbm$syncClientUnitRevision;
    private SyncUnitState hbm$syncUnitState;
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    /**
     * Only a real change marks anything; the unit bit 1 is unit 0, written in writeSyncUnit.
     */
    public final void hbm$syncSet$PumpBlockEntity$running(boolean next) {
        if (running != next) {
            running = next;
            syncUnitsChanged(3, 1L);
        }
    }

    /**
     * Unit bit 2 is unit 1, so onGround is synced on its own.
     */
    public final void hbm$syncSet$PumpBlockEntity$onGround(boolean next) {
        if (onGround != next) {
            onGround = next;
            syncUnitsChanged(3, 2L);
        }
    }

    @Override
    public final boolean syncBound() {
        return hbm$syncBound;
    }

    @Override
    public final void syncChanged(int mask) {
        // A change with bit 1 marks every unit of the schema, not just one.
        hbm$syncDirty |= mask;
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            hbm$syncUnits |= schema.syncUnitMask();
        }
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        // Units outside the schema mask are dropped before they are added.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            hbm$syncUnits |= units & schema.syncUnitMask();
        }
        hbm$syncDirty |= mask;
    }

    @Override
    public final void markSyncEvent() {
        // Sets all three dirty bits; bit 4 reaches SyncUnitState.publish as its boolean argument
        // in hbm$syncUnitSnapshot.
        hbm$syncDirty |= 7;
    }

    @Override
    public final void bindSync(SyncSource owner, int mask) {
        // Both bind and unbind always throw, since this entity is only ever the root of its own
        // snapshot.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    /**
     * Idempotent; the fields are bound once until releaseSync unbinds them.
     */
    private void hbm$syncBind() {
        if (hbm$syncBound) {
            return;
        }
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // && binds tighter than ||, so this returns when unwatched, or when no unit is pending and
        // the latest version was already sent.
        if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0
                && hbm$syncSentVersion == hbm$syncVersion) {
            return;
        }
        Level level = getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel server = (ServerLevel) level;
        // Null means no player tracks the position or this version was already sent.
        SyncUnitState.Snapshot sync = hbm$syncGated(server);
        if (sync == null) {
            return;
        }
        hbm$syncedOnce = true;
        // The table receives the range and, when this entity also implements SyncAudience, that
        // audience.
        BeSyncTable.refresh(sync, this, server, getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), range,
                this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        // The same gate as networkPackNT, but the snapshot goes straight to tracking players
        // instead of through the table.
        if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0
                && hbm$syncSentVersion == hbm$syncVersion) {
            return;
        }
        Level level = getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot sync = hbm$syncGated(server);
        if (sync != null) {
            PacketWire.sendSyncTracking(sync, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    @Override
    public final void syncToTracking() {
        Level level = getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel server = (ServerLevel) level;
        // includePublished resends the current snapshot even when its version was already sent,
        // and there is no dirty check first.
        SyncUnitState.Snapshot sync = hbm$syncGated(server, true);
        if (sync != null) {
            PacketWire.sendSyncTracking(sync, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    /**
     * Returns the cached snapshot when no unit is pending. Otherwise it publishes the pending
     * units into the lazily created state, passing dirty bit 4 as the flag, unless a captured
     * replay state is being relayed.
     */
    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        if (!hbm$syncRelays()) {
            if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) {
                return hbm$syncPublishedUnits;
            }
            if (hbm$syncUnitState == null) {
                hbm$syncUnitState = new SyncUnitState(schema);
            }
            hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
        }
        // Pending units and bits 1 and 4 are cleared; bit 2 stays for the update tag path.
        hbm$syncUnits = 0L;
        hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
        if (hbm$syncPublishedUnits == current) {
            return current;
        }
        // The first publish retains this entity on the wire, balanced by the release in
        // releaseSync.
        if (hbm$syncPublishedUnits == null) {
            SyncWire.retain(this);
        }
        hbm$syncPublishedUnits = current;
        // A version bump happens only when the state returns a different snapshot instance.
        hbm$syncVersion++;
        return current;
    }

    /**
     * Returns the shared unit state only under replay compatibility, on a client or a replay
     * server; null means frames are read straight into fields.
     */
    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        if (!SyncWire.replayCompat()) {
            return null;
        }
        Level level = getLevel();
        if (level == null || !level.isClientSide()
                && !(level.getServer() instanceof WireReplayServer)) {
            return null;
        }
        if (hbm$syncUnitState == null) {
            hbm$syncUnitState = new SyncUnitState(schema);
        }
        return hbm$syncUnitState;
    }

    /**
     * Relaying means a captured replay state on the server, whose snapshot is used as is rather
     * than published again.
     */
    private boolean hbm$syncRelays() {
        return SyncWire.replayCompat() && hbm$syncUnitState != null
                && hbm$syncUnitState.captured() && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
        return hbm$syncGated(server, false);
    }

    /**
     * With no player tracking, it stops watching, evicts the table entry if one was sent, and
     * returns null. Otherwise it builds the snapshot and records its version as sent.
     */
    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean includePublished) {
        if (this instanceof SyncUnitSchema schema) {
            if (!PacketWire.hasPlayersTracking(server, getBlockPos())) {
                syncWatching(false);
                if (hbm$syncedOnce) {
                    hbm$syncedOnce = false;
                    BeSyncTable.evict(server, getBlockPos(), this);
                }
                return null;
            }
            SyncUnitState.Snapshot data = hbm$syncUnitSnapshot(schema);
            if (!includePublished && hbm$syncSentVersion == hbm$syncVersion) {
                return null;
            }
            hbm$syncSentVersion = hbm$syncVersion;
            return data;
        }
        // This class implements SyncUnitSchema, so this fallback is never reached here.
        return null;
    }

    /**
     * releaseSync sets watched back to true, so the following syncWatching(false) leaves a removed
     * entity unwatched.
     */
    private void hbm$syncRemove() {
        releaseSync();
        syncWatching(false);
    }

    /**
     * Releases the blob, the wire position, the table entry, the wire retain and the unit state.
     * It then resets the dirty bits to 3 and unbinds the fields, so a later send starts like a
     * fresh entity.
     */
    @Override
    public final void releaseSync() {
        if (this instanceof BlobSynced source) {
            source.syncBlob().release();
        }
        hbm$syncClientUnitRevision = 0L;
        if (getLevel() instanceof ServerLevel level) {
            PacketWire.dropSyncPosition(level, getBlockPos(), this);
        }
        if (getLevel() instanceof ServerLevel level) {
            hbm$syncedOnce = false;
            BeSyncTable.evict(level, getBlockPos(), this);
        }
        if (hbm$syncPublishedUnits != null) {
            hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (hbm$syncUnitState != null) {
            hbm$syncUnitState.release();
        }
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
        if (this instanceof BlobSynced source) {
            source.syncBlob().watching(watched);
        }
    }

    /**
     * Reads the hbmSync bytes written by the update tag: a VarLong revision, the unit body, then
     * the initial extras. Any trailing byte throws, and the buffer is released in finally.
     */
    private void hbm$syncLoad(ValueInput input) {
        var encoded = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (encoded.isPresent()) {
            var data = Unpooled.wrappedBuffer(encoded.get());
            try {
                long baseAndRevision = VarLong.read(data);
                var schema = (SyncUnitSchema) this;
                var wire = hbm$syncCapture(schema);
                if (wire == null) {
                    SyncUnitFrame.readUnits(schema, data, true);
                } else {
                    SyncUnitFrame.readUnits(schema, data, true, wire,
                            level.isClientSide() ? baseAndRevision : SyncWire.nextRevision());
                }
                schema.readInitialExtras(data);
                if (wire != null && !level.isClientSide()) {
                    schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                } else {
                    schema.afterInitialSyncUnits();
                }
                if (data.isReadable()) {
                    throw new DecoderException("Trailing machine sync unit data");
                }
                // The sign records whether the initial data matched the units; applyUnitSync
                // relies on it.
                hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? baseAndRevision : -baseAndRevision;
            } finally {
                data.release();
            }
            if (level != null && level.isClientSide()) {
                // Blob carriers need both parts before recovery counts as complete, so required is
                // 0b11 for them and 1 otherwise.
                int required = this instanceof BlobSynced ? 0b11 : 1;
                ClientSyncRecovery.received(getBlockPos(), required);
            }
        }
    }

    /**
     * Only on a replay server: a recorded frame and/or blob is applied in place of a normal load.
     * It returns false when neither is present.
     */
    private boolean hbm$syncRecorded(ValueInput compound) {
        if (!(getLevel() instanceof ServerLevel level)
                || !(level.getServer() instanceof WireReplayServer replay)) {
            return false;
        }
        var encodedFrame = compound.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        var encodedBlob = compound.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (encodedFrame.isEmpty() && encodedBlob.isEmpty()) {
            return false;
        }
        if (encodedFrame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) {
                throw new DecoderException("Recorded unit state without a schema");
            }
            if (hbm$syncUnitState == null) {
                hbm$syncUnitState = new SyncUnitState(schema);
            }
            // A state without a snapshot is first published with the full mask, so that the frame
            // has a base to read into.
            if (hbm$syncUnitState.snapshot() == null) {
                hbm$syncUnitState.publish(schema.syncUnitMask());
            }
            var data = Unpooled.wrappedBuffer(encodedFrame.get());
            try {
                // The leading boolean tells readUnits whether the frame carries every unit or only
                // a delta.
                boolean complete = data.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, data, complete, hbm$syncUnitState,
                        SyncWire.nextRevision());
                if (data.isReadable()) {
                    throw new DecoderException("Trailing machine sync unit data");
                }
                // When the relay asks for it and the replay skips viewer ticks, this entity is
                // resent once the replay catches up.
                if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) {
                    replay.resendWhenCaughtUp(this);
                }
            } finally {
                data.release();
            }
        }
        if (encodedBlob.isPresent()) {
            if (!(this instanceof BlobSynced source)) {
                throw new DecoderException("Recorded blob without a carrier");
            }
            var data = Unpooled.wrappedBuffer(encodedBlob.get());
            try {
                source.syncBlob().ingest(data);
            } finally {
                data.release();
            }
            source.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput compound) {
        // Recorded replay data replaces both the base load and hbm$syncLoad.
        if (SyncWire.replayCompat() && hbm$syncRecorded(compound)) {
            return;
        }
        super.loadWithComponents(compound);
        hbm$syncLoad(compound);
    }

    @Override
    public void loadCustomOnly(ValueInput compound) {
        super.loadCustomOnly(compound);
        hbm$syncLoad(compound);
    }

    /**
     * Frames at or below the stored revision are taken as already applied. A delta needs
     * oldRevision equal to the signed stored value. For example, with a stored -7, a frame with
     * base 9 and old 7 passes the first check but 7 != -7 returns false, so only a full frame (old
     * 0) is accepted.
     */
    @Override
    public final boolean applyUnitSync(long baseAndRevision, long oldRevision, ByteBuf data) {
        if (!(this instanceof SyncUnitSchema schema)) {
            return false;
        }
        if (baseAndRevision <= Math.abs(hbm$syncClientUnitRevision)) {
            return true;
        }
        if (oldRevision != 0L && oldRevision != hbm$syncClientUnitRevision) {
            return false;
        }
        // Without a capture, a full frame goes through readInitial and a delta through read; with
        // one, both read into the captured state at this revision.
        var wire = hbm$syncCapture(schema);
        if (wire == null) {
            if (oldRevision == 0L) {
                SyncUnitFrame.readInitial(schema, data);
            } else {
                SyncUnitFrame.read(schema, data);
            }
        } else if (oldRevision == 0L) {
            SyncUnitFrame.readUnits(schema, data, true, wire, baseAndRevision);
            schema.afterInitialSyncUnits();
        } else {
            schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, data, false, wire, baseAndRevision));
        }
        if (data.isReadable()) {
            throw new DecoderException("Trailing machine sync unit data");
        }
        hbm$syncClientUnitRevision = baseAndRevision;
        return true;
    }

    /**
     * When the layout has bit 2 and the initial data matches the units, the vanilla data packet is
     * sent inside the tracker's initial bracket, and finally always closes it. Otherwise a frame
     * is built from base revision 0 and sent, the sent revision is recorded, and the full blob
     * follows.
     */
    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) {
            return;
        }
        if ((SyncWire.initialLayout(getClass()) & 2) != 0
                && schema.initialMatchesSyncUnits()) {
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally {
                ChunkTrackerIndex.endInitial();
            }
            return;
        }
        var data = hbm$syncUnitSnapshot(schema);
        int id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
        long revision = data.base(0L);
        long units = data.selectedUnits(revision);
        PacketWire.sendTo(data.retainFrame(getBlockPos().asLong(), id, revision, units), player);
        ChunkTrackerIndex.snapshotSent(player, this, data.revision());
        if (this instanceof BlobSynced source) {
            source.syncBlob().sendFull(player);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        if (!(this instanceof SyncUnitSchema schema)) {
            return super.getUpdateTag(provider);
        }
        // A replay client re-encodes the state it received; every other case builds or reuses the
        // server-side tag.
        if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
            return hbm$syncReceivedTag(provider, schema);
        }
        return hbm$syncUnitUpdateTag(provider, schema);
    }

    private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider provider, SyncUnitSchema schema) {
        CompoundTag compound = super.getUpdateTag(provider);
        var state = hbm$syncUnitState;
        var data = state == null ? null : state.snapshot();
        // Without a received snapshot only the base tag is returned.
        if (data == null) {
            return compound;
        }
        var buffer = SyncWire.SCRATCH.get();
        // The scratch buffer is shared, so it is cleared first and its bytes are copied out before
        // return.
        buffer.clear();
        VarLong.write(buffer, data.revision());
        data.writeBody(schema.syncUnitMask(), buffer);
        schema.writeInitialExtras(buffer);
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.getBytes(buffer.readerIndex(), bytes);
        compound.putByteArray("hbmSync", bytes);
        return compound;
    }

    /**
     * Rebuilds the tag when there is no cache or the version moved on, or, unless it is exact with
     * layout bit 2 clear, when dirty bit 2 is set or it is relaying. Exact tags write the
     * published snapshot body; others encode the fields through writeInitial. For example, layout
     * 1 with an unchanged version reuses the cache even when bit 2 is set.
     */
    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider provider, SyncUnitSchema schema) {
        hbm$syncBind();
        var data = hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        boolean exact = (layout & 1) != 0 || hbm$syncRelays();
        if (hbm$syncInitial == null || hbm$syncInitialVersion != hbm$syncVersion
                || !(exact && (layout & 2) == 0)
                        && ((hbm$syncDirty & 2) != 0 || hbm$syncRelays())) {
            var buffer = SyncWire.SCRATCH.get();
            buffer.clear();
            VarLong.write(buffer, data.revision());
            if (exact) {
                data.writeBody(schema.syncUnitMask(), buffer);
            } else {
                SyncUnitFrame.writeInitial(schema, buffer);
            }
            schema.writeInitialExtras(buffer);
            byte[] bytes = new byte[buffer.readableBytes()];
            buffer.getBytes(buffer.readerIndex(), bytes);
            CompoundTag compound = super.getUpdateTag(provider);
            compound.putByteArray("hbmSync", bytes);
            hbm$syncDirty &= ~2;
            hbm$syncInitialVersion = hbm$syncVersion;
            ChunkTrackerIndex.initialSnapshot(this, data, schema.initialMatchesSyncUnits());
            hbm$syncInitial = compound;
            return compound;
        }
        hbm$syncDirty &= ~2;
        // The tracker records the snapshot even when the cached tag instance is returned.
        ChunkTrackerIndex.initialSnapshot(this, data, schema.initialMatchesSyncUnits());
        return hbm$syncInitial;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // No vanilla packet is ever returned; since this class is a schema, syncToTracking always
        // pushes the current snapshot instead.
        if (this instanceof SyncUnitSchema) {
            syncToTracking();
        }
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Sync is released after the base removal, leaving the entity unwatched.
        hbm$syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Only watching is restored; the bindings and snapshot are rebuilt on the next send or
        // tag.
        syncWatching(true);
    }

    /* CLIENT SIDE */

    /** Swapped on the client for the sound each completed turn makes. */
    public static Consumer<PumpBlockEntity> CLIENT_SOUND = pump -> {};

    /**
     * The playing state seen by the last soundStarted call.
     */
    private boolean hbm$soundActive;

    @Override
    public boolean soundStarted(boolean playing) {
        // True only on a change from not playing to playing: the calls true, true, false, true
        // return true, false, false, true.
        boolean started = playing && !hbm$soundActive;
        hbm$soundActive = playing;
        return started;
    }
}
