/*
 * Runs a one-way power diode inside a cable graph. It takes energy on every face except the
 * output, caps each tick's intake at the throughput limit, and either buffers that energy for the
 * graph to draw next tick or hands it straight to a receiver next to the output face. Per-tick
 * counters reset lazily on the first energy call of each game tick. The limit, the receiver
 * priority and a six-bit neighbour contact mask are kept as three sync units. Field setters mark
 * units dirty, snapshots are published through the shared sync layer, and the contact unit drives
 * the socket model shown on clients.
 */
package com.selnera.blockentity.network;

import com.selnera.api.energymk2.CableData;
import com.selnera.api.energymk2.EnergyCaps;
import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.energymk2.PowerGraph;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.network.CableDiodeBlock;
import com.selnera.capability.CapRole;
import com.selnera.capability.NtmCapabilities;
import com.selnera.client.ClientSyncRecovery;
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
import com.selnera.capability.BlockLookupCache;
import com.selnera.platform.Caps;
import com.selnera.uninos.ConnectionPriority;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.PhysicalGraph;
import com.selnera.util.ChunkUtil;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.network.chat.Component;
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
import net.neoforged.neoforge.model.data.ModelData;
import net.neoforged.neoforge.model.data.ModelProperty;

import org.jspecify.annotations.Nullable;

/**
 * Power diode edge: takes power on every face except the output and passes at most
 * {@link #throughput} per tick out of the output face. {@code limit == 0} blocks all flow.
 */
public final class CableDiodeBlockEntity extends BlockEntity
        implements EnergyHandler, GraphResident, Synced, SyncUnitSchema, MenuProvider, ScreenMenu.Host {
    /**
     * Upper clamp for the limit in applySettings and loadAdditional, and the ceiling that stops
     * increaseLimit's decade stepping.
     */
    public static final long MAX_THROUGHPUT = 10_000_000_000L;

    public static final ModelProperty<Integer> SOCKETS = new ModelProperty<>();
    /**
     * One preset per contact mask: bit n is set when the neighbour on the Direction with ordinal n
     * is a power contact, so six directions give masks 0..63. getModelData indexes this table
     * directly instead of building new model data.
     */
    private static final ModelData[] SOCKET_DATA = new ModelData[64];

    static {
        for (int mask = 0; mask < SOCKET_DATA.length; mask++) {
            SOCKET_DATA[mask] = ModelData.of(SOCKETS, mask);
        }
        // Registers receiverPriority with mask 3 and unit bit 2, the same pair the priority setter
        // passes to bindSyncValue when it rebinds the field.
        SyncBindings.field(CableDiodeBlockEntity.class, "receiverPriority", 3, 2L);
    }

    /**
     * Per-tick intake cap and the reported max power; written only through its sync setter so any
     * change marks unit bit 1.
     */
    private long throughput;
    private ConnectionPriority receiverPriority;
    private int contacts;

    /**
     * Energy the graph may draw this tick through getSendRate; usePower subtracts from it.
     */
    private long ready;
    /**
     * Energy buffered during the current tick; beginOperation moves it into ready on the first
     * call of the next tick.
     */
    private long arriving;
    /**
     * Energy pushed straight to a non-graph receiver this tick, reported through getPower.
     */
    private long directProjection;
    /**
     * Running total taken this tick on either path, checked against throughput to size each new
     * offer.
     */
    private long accepted;
    /**
     * Game time of the last counter reset; Long.MIN_VALUE before the first one.
     */
    private long operationTick;
    private int directAttempts;
    /**
     * Re-entrancy guard held while a direct receiver is being fed, so a call back into this diode
     * takes nothing.
     */
    private boolean forwarding;
    @Nullable
    private Direction cachedOutput;
    @Nullable
    private BlockPos outputPosition;
    @Nullable
    private BlockLookupCache<EnergyHandler> outputReceiver;
    /**
     * Bit 1 means unit changes are waiting to be published, bit 2 means the cached update tag must
     * be rebuilt, and bit 4 is passed to publish as its full flag. syncUnitSnapshot clears bits 1
     * and 4; the update-tag path clears bit 2.
     */
    private int syncDirtyMask;
    /**
     * syncVersion rises each time a new snapshot object is published; syncSentVersion records the
     * last version handed out, so equal values mean there is nothing new to send.
     */
    private int syncVersion;
    private int syncSentVersion;
    private boolean syncFieldsBound;
    private boolean syncWatched;
    private boolean syncedOnce;
    @Nullable
    private CompoundTag syncInitialTag;
    private int syncInitialVersion;
    /**
     * Bits of units changed since the last publish, limited to syncUnitMask.
     */
    private long syncPendingUnits;
    /**
     * Revision last applied from the server. loadSync negates it when the initial data did not
     * match the sync units; applyUnitSync still uses Math.abs for its stale check, but a negated
     * value never equals a nonzero delta base.
     */
    private long syncClientUnitRevision;
    @Nullable
    private SyncUnitState syncUnitState;
    private SyncUnitState.@Nullable Snapshot syncPublishedUnits;

    public CableDiodeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CABLE_DIODE.get(), pos, state);
        // Going through the setters marks units 1 and 2 pending from the start. The dirty mask of
        // 3 then makes the first publish and the first update tag build fresh.
        hbm$syncSet$CableDiodeBlockEntity$throughput(1_000L);
        hbm$syncSet$CableDiodeBlockEntity$receiverPriority(ConnectionPriority.NORMAL);
        // No real game time equals Long.MIN_VALUE, so the first beginOperation always runs its
        // reset.
        operationTick = Long.MIN_VALUE;
        syncDirtyMask = 3;
        syncWatched = true;
    }

    /**
     * Lazy per-tick reset shared by every energy method. Example: if 300 arrived during tick 100,
     * the first call in tick 101 raises ready by 300, clears arriving, and zeroes this tick's
     * projection, intake and attempt count. Later calls in tick 101 return early.
     */
    private void beginOperation() {
        long tick = level.getGameTime();
        if (operationTick == tick) {
            return;
        }
        operationTick = tick;
        ready += arriving;
        arriving = 0L;
        directProjection = 0L;
        accepted = 0L;
        directAttempts = 0;
    }

    private Direction output() {
        return getBlockState().getValue(CableDiodeBlock.FACING).getOpposite();
    }

    /**
     * Recomputes the output position only when the block's facing changes. The receiver cache is
     * dropped because it was built for the old neighbour.
     */
    private void prepareOutput() {
        Direction direction = output();
        if (direction == cachedOutput) {
            return;
        }
        cachedOutput = direction;
        outputPosition = worldPosition.relative(direction);
        outputReceiver = null;
    }

    /**
     * Only the output face serves POWER_OUT; every other role is served only on the non-output
     * faces.
     */
    public boolean acceptsFace(Direction side, CapRole role) {
        return role == CapRole.POWER_OUT ? side == output() : side != output();
    }

    /**
     * Returns the part of amount it did not take. Example: with throughput 1000, 700 already
     * accepted this tick and 500 offered, at most 300 are considered, so at least 200 come back.
     */
    @Override
    public long transferPower(long amount) {
        // A receiver that feeds power back into this diode during direct forwarding gets
        // everything refused, which breaks the loop.
        if (forwarding) {
            return amount;
        }
        beginOperation();
        // Clamped at zero because setPower and usePower can move the counters outside the expected
        // range.
        long offered = Math.min(amount, Math.max(0L, throughput - accepted));
        if (offered == 0L) {
            return amount;
        }
        prepareOutput();
        ServerLevel server = (ServerLevel) level;
        LevelNodeGraph<CableData> graph = PowerGraph.TYPE.loaded(server);
        long outputKey = outputPosition.asLong();
        if (graph != null && graph.containsCell(outputKey)) {
            // Output is a graph cell: accepted energy is buffered and released on the next tick.
            if (!graph.isOpenAt(outputKey, cachedOutput.getOpposite())) {
                return amount;
            }
            // The buffer holds at most two ticks of throughput.
            long received = Math.min(offered, Math.max(0L, throughput * 2L - ready - arriving));
            arriving += received;
            accepted += received;
            if (received != 0L) {
                // Only a real change marks the entity changed, which keeps stock saving in step
                // with the buffer.
                onEnergyChanged();
            }
            return amount - received;
        }
        // Direct forwarding is tried at most ten times per tick; later calls in the same tick
        // refuse outright.
        if (directAttempts == 10) {
            return amount;
        }
        ++directAttempts;
        if (outputReceiver == null) {
            // Built lazily and reused until prepareOutput sees a new facing. It looks up the
            // receiver through the neighbour's face that points back at this diode.
            outputReceiver = Caps.createCache(EnergyCaps.RECEIVER, server, outputPosition, cachedOutput.getOpposite());
        }
        EnergyHandler receiver = outputReceiver.find();
        if (receiver == null || !receiver.canReceiveDirectly()) {
            return amount;
        }
        // The flag is cleared in finally, so a throwing receiver cannot leave the diode refusing
        // power permanently.
        forwarding = true;
        try {
            // The receiver returns its leftover, so received is what it actually took from the
            // clamped offer.
            long received = offered - receiver.transferPower(offered);
            if (received <= 0L) {
                return amount;
            }
            directProjection += received;
            accepted += received;
            return amount - received;
        } finally {
            forwarding = false;
        }
    }

    @Override
    public long getPower() {
        beginOperation();
        return Math.min(throughput, arriving + directProjection);
    }

    @Override
    public void setPower(long stored) {
        beginOperation();
        directProjection = stored;
    }

    @Override
    public long getMaxPower() {
        return throughput;
    }

    @Override
    public long getSendRate() {
        beginOperation();
        return Math.min(ready, throughput);
    }

    @Override
    public void usePower(long amount) {
        beginOperation();
        ready -= amount;
        if (amount != 0L) {
            onEnergyChanged();
        }
    }

    @Override
    public ConnectionPriority getEnergyTier() {
        return receiverPriority;
    }

    @Override
    public boolean passThrough() {
        return true;
    }

    public long throughputLimit() {
        return throughput;
    }

    public ConnectionPriority receiverPriority() {
        return receiverPriority;
    }

    /**
     * An absent flag keeps the current value, and a supplied limit is clamped to
     * 0..MAX_THROUGHPUT. With no change the method returns before marking or sending anything;
     * otherwise the setters mark both units, the chunk is marked changed and the update is pushed
     * with range 15.
     */
    public void applySettings(boolean limitPresent, long limit, boolean priorityPresent,
                              ConnectionPriority priority) {
        long nextLimit = limitPresent ? Math.clamp(limit, 0L, MAX_THROUGHPUT) : throughput;
        ConnectionPriority nextPriority = priorityPresent ? priority : receiverPriority;
        if (nextLimit == throughput && nextPriority == receiverPriority) {
            return;
        }
        hbm$syncSet$CableDiodeBlockEntity$throughput(nextLimit);
        hbm$syncSet$CableDiodeBlockEntity$receiverPriority(nextPriority);
        setChanged();
        networkPackNT(15);
    }

    /**
     * Steps to the smallest power of ten above the current limit. Example: 1000 gives 10000, 5000
     * gives 10000, and 0 gives 10. At MAX_THROUGHPUT the loop stops at the same value, so
     * applySettings sees no change.
     */
    public void increaseLimit() {
        long next = 10L;
        while (next <= throughput && next < MAX_THROUGHPUT) {
            next *= 10L;
        }
        applySettings(true, next, false, receiverPriority);
    }

    /**
     * Steps to the largest power of ten below the current limit, never under 10. Example: 1000
     * gives 100, 5000 gives 1000, and a limit of 10 or less is left alone.
     */
    public void decreaseLimit() {
        if (throughput <= 10L) {
            return;
        }
        long next = 10L;
        while (next * 10L < throughput) {
            next *= 10L;
        }
        applySettings(true, next, false, receiverPriority);
    }

    public void cyclePriority() {
        // Wraps past the last priority back to ordinal 0.
        int next = (receiverPriority.ordinal() + 1) % ConnectionPriority.VALUES.length;
        applySettings(false, throughput, true, ConnectionPriority.VALUES[next]);
    }

    public int connectionMask() {
        return contacts;
    }

    /** Recomputes the neighbour contact mask from the server world. */
    public void refreshContacts(ServerLevel server) {
        int next = 0;
        BlockPos.MutableBlockPos neighbour = new BlockPos.MutableBlockPos();
        for (Direction direction : Direction.VALUES) {
            neighbour.setWithOffset(worldPosition, direction);
            if (PhysicalGraph.powerContact(server, neighbour, direction.getOpposite())) {
                next |= 1 << direction.ordinal();
            }
        }
        if (next == contacts) {
            return;
        }
        hbm$syncSet$CableDiodeBlockEntity$contacts(next);
        networkPackNTTracking();
    }

    /**
     * Joining sets the direction's bit on either side. A leave clears the bit on the server, but
     * on the client only when the neighbour is known to be air, so the client keeps the
     * server-synced bit otherwise. The client redraws its model; the server pushes the new mask.
     */
    public void updateContact(Direction direction, boolean joins, boolean knownAir) {
        int bit = 1 << direction.ordinal();
        int next = joins
                ? contacts | bit
                : (level.isClientSide() && !knownAir ? contacts : contacts & ~bit);
        if (next == contacts) {
            return;
        }
        hbm$syncSet$CableDiodeBlockEntity$contacts(next);
        if (level.isClientSide()) {
            refreshModel();
        } else {
            networkPackNTTracking();
        }
    }

    @Override
    public void onGraphLoad(ServerLevel server) {
        refreshContacts(server);
    }

    @Override
    public void setLevel(Level world) {
        super.setLevel(world);
        if (!world.isClientSide()) {
            return;
        }
        BlockPos.MutableBlockPos neighbour = new BlockPos.MutableBlockPos();
        for (Direction direction : Direction.VALUES) {
            neighbour.setWithOffset(worldPosition, direction);
            BlockState state = ChunkUtil.blockStateIfLoaded(world, neighbour);
            if (state == null) {
                continue;
            }
            int bit = 1 << direction.ordinal();
            if (PhysicalGraph.powerContact(world, neighbour, direction.getOpposite())) {
                hbm$syncSet$CableDiodeBlockEntity$contacts(contacts | bit);
            } else if (state.isAir()) {
                hbm$syncSet$CableDiodeBlockEntity$contacts(contacts & ~bit);
            }
        }
        refreshModel();
    }

    private void refreshModel() {
        // Requests new model data, then issues a block update with unchanged old and new state so
        // the socket mask is rendered again.
        requestModelDataUpdate();
        BlockState state = getBlockState();
        level.sendBlockUpdated(worldPosition, state, state, 2);
    }

    public ModelData getModelData() {
        return SOCKET_DATA[contacts];
    }

    @Override
    public Component getDisplayName() {
        return Component.empty();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new ScreenMenu<>(ModMenus.CABLE_DIODE.get(), containerId, this);
    }

    @Override
    public boolean stillValid(Player player) {
        // 128 is a squared distance, so the menu closes beyond about 11.3 blocks from the block
        // centre.
        return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5) <= 128.0D;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("limit", throughput);
        output.putByte("p", (byte) receiverPriority.ordinal());
        // ready and arriving are saved together as one stock value, which is left out when it is
        // zero or below.
        long stock = ready + arriving;
        if (stock > 0L) {
            output.putLong("stock", stock);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing or out-of-range limits fall back to 1000 or are clamped, matching applySettings.
        hbm$syncSet$CableDiodeBlockEntity$throughput(Math.clamp(input.getLongOr("limit", 1_000L), 0L, MAX_THROUGHPUT));
        hbm$syncSet$CableDiodeBlockEntity$receiverPriority(ConnectionPriority.VALUES[input.getByteOr("p", (byte) 2)]);
        // Restored stock goes straight into ready, so the graph can draw it from the first tick
        // after loading.
        ready = Math.max(0L, input.getLongOr("stock", 0L));
        arriving = 0L;
    }

    @Override
    public long syncUnitMask() {
        return 7L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // Unit indexes and encodings here must mirror readSyncUnit: an 8-byte long for the limit,
        // one byte for the priority ordinal and one byte for the contact mask.
        switch (unit) {
            case 0 -> output.writeLong(throughput);
            case 1 -> output.writeByte(receiverPriority.ordinal());
            case 2 -> output.writeByte(contacts);
            default -> throw new IllegalArgumentException("Unknown power limiter unit " + unit);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> hbm$syncSet$CableDiodeBlockEntity$throughput(input.readLong());
            case 1 -> hbm$syncSet$CableDiodeBlockEntity$receiverPriority(ConnectionPriority.VALUES[input.readUnsignedByte()]);
            case 2 -> hbm$syncSet$CableDiodeBlockEntity$contacts(input.readUnsignedByte());
            default -> throw new IllegalArgumentException("Unknown power limiter unit " + unit);
        }
    }

    @Override
    public void afterSyncUnits(long units) {
        // Only a contact change needs a model refresh; limit and priority updates have no visible
        // effect on the block.
        if ((units & 4L) != 0L) {
            refreshModel();
        }
    }

    /**
     * Marks nothing when the value is unchanged. Mask 3 flags both a pending unit publish and an
     * update-tag rebuild.
     */
    public final void hbm$syncSet$CableDiodeBlockEntity$throughput(long next) {
        if (throughput != next) {
            throughput = next;
            syncUnitsChanged(3, 1L);
        }
    }

    public final void hbm$syncSet$CableDiodeBlockEntity$receiverPriority(ConnectionPriority next) {
        if (receiverPriority != next) {
            // While fields are bound, the binding follows the value: the old priority is unbound
            // and the new one is bound with the same mask and unit as the static registration.
            boolean bound = syncBound();
            if (bound) {
                SyncBindings.unbind(this, receiverPriority);
            }
            receiverPriority = next;
            if (bound) {
                bindSyncValue(next, 3, 2L);
            }
            syncUnitsChanged(3, 2L);
        }
    }

    public final void hbm$syncSet$CableDiodeBlockEntity$contacts(int next) {
        if (contacts != next) {
            contacts = next;
            syncUnitsChanged(3, 4L);
        }
    }

    @Override
    public final boolean syncBound() {
        return syncFieldsBound;
    }

    @Override
    public final void syncChanged(int mask) {
        syncDirtyMask |= mask;
        // A bare bit-1 change marks every schema unit pending, because no particular unit was
        // named.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            syncPendingUnits |= schema.syncUnitMask();
        }
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            // Only the named units within the schema mask become pending.
            syncPendingUnits |= units & schema.syncUnitMask();
        }
        syncDirtyMask |= mask;
    }

    @Override
    public final void markSyncEvent() {
        syncDirtyMask |= 7;
    }

    @Override
    public final void bindSync(SyncSource owner, int mask) {
        // A block entity is the root of its sync tree, so it refuses to be attached under another
        // source.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void bindSyncFields() {
        if (syncFieldsBound) {
            return;
        }
        SyncBindings.bindFields(this);
        syncFieldsBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // Because && binds tighter, this returns when the entity is unwatched, or when nothing is
        // pending and the current version was already sent.
        if (!syncWatched || (syncDirtyMask & 1) == 0 && syncSentVersion == syncVersion) {
            return;
        }
        Level level = getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = syncGated(server);
        if (publication == null) {
            return;
        }
        // Records that the table holds an entry, so syncGated or releaseSync can evict it later.
        syncedOnce = true;
        BeSyncTable.refresh(publication, this, server, getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), range,
                (Object) this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        // Uses the same gate as networkPackNT, but sends straight to tracking players instead of
        // refreshing the range table.
        if (!syncWatched || (syncDirtyMask & 1) == 0 && syncSentVersion == syncVersion) {
            return;
        }
        Level level = getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = syncGated(server);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, getBlockPos(),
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
        // Has no dirty gate, and includePublished makes it resend the current snapshot even when
        // that version was already sent.
        SyncUnitState.Snapshot publication = syncGated(server, true);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    private SyncUnitState.Snapshot syncUnitSnapshot(SyncUnitSchema schema) {
        // Outside relay mode, the last publication is reused when no unit change is pending.
        // Otherwise the unit state is created lazily and publishes the pending units, with bit 4
        // as its full flag. In relay mode the snapshot comes from the captured state and is not
        // republished here.
        bindSyncFields();
        if (!syncRelays()) {
            if ((syncDirtyMask & 1) == 0 && syncPublishedUnits != null) {
                return syncPublishedUnits;
            }
            if (syncUnitState == null) {
                syncUnitState = new SyncUnitState(schema);
            }
            syncUnitState.publish(syncPendingUnits, (syncDirtyMask & 4) != 0);
        }
        syncPendingUnits = 0L;
        // Clears the pending units and bits 1 and 4; bit 2 is left for the update-tag path.
        syncDirtyMask &= ~5;
        SyncUnitState.Snapshot current = syncUnitState.snapshot();
        if (syncPublishedUnits == current) {
            return current;
        }
        // The first publication retains this entity in SyncWire; releaseSync releases it exactly
        // once.
        if (syncPublishedUnits == null) {
            SyncWire.retain(this);
        }
        syncPublishedUnits = current;
        // Example: at version 4 with 4 already sent, a limit change yields a new snapshot and
        // version 5, so the next syncGated call hands it out.
        ++syncVersion;
        return current;
    }

    private SyncUnitState captureSyncUnits(SyncUnitSchema schema) {
        // Returns null unless replay compatibility is on and the level is a client or runs on a
        // replay server; callers then read units directly into fields.
        if (!SyncWire.replayCompat()) return null;
        Level level = getLevel();
        if (level == null || !level.isClientSide() && !(level.getServer() instanceof WireReplayServer)) return null;
        if (syncUnitState == null) {
            syncUnitState = new SyncUnitState(schema);
        }
        return syncUnitState;
    }

    private boolean syncRelays() {
        return SyncWire.replayCompat() && syncUnitState != null && syncUnitState.captured()
                && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot syncGated(ServerLevel server) {
        return syncGated(server, false);
    }

    private SyncUnitState.Snapshot syncGated(ServerLevel server, boolean includePublished) {
        if (this instanceof SyncUnitSchema schema) {
            // With no tracking players the entity stops watching, and any table entry left from an
            // earlier send is evicted once.
            if (!PacketWire.hasPlayersTracking(server, getBlockPos())) {
                syncWatching(false);
                if (syncedOnce) {
                    syncedOnce = false;
                    BeSyncTable.evict(server, getBlockPos(), this);
                }
                return null;
            }
            SyncUnitState.Snapshot publication = syncUnitSnapshot(schema);
            // A snapshot version that was already sent yields null unless the caller asked to
            // include it.
            if (!includePublished && syncSentVersion == syncVersion) {
                return null;
            }
            syncSentVersion = syncVersion;
            return publication;
        }
        return null;
    }

    private void removeSync() {
        releaseSync();
        syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if ((Object) this instanceof BlobSynced source) {
            source.syncBlob().release();
        }
        syncClientUnitRevision = 0L;
        if (getLevel() instanceof ServerLevel server) {
            PacketWire.dropSyncPosition(server, getBlockPos(), this);
        }
        if (getLevel() instanceof ServerLevel server) {
            syncedOnce = false;
            BeSyncTable.evict(server, getBlockPos(), this);
        }
        if (syncPublishedUnits != null) {
            syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (syncUnitState != null) {
            syncUnitState.release();
        }
        syncUnitState = null;
        syncPendingUnits = 0L;
        syncInitialTag = null;
        syncDirtyMask = 3;
        syncWatched = true;
        if (syncFieldsBound) {
            SyncBindings.unbindFields(this);
            syncFieldsBound = false;
        }
    }

    @Override
    public final void syncWatching(boolean watched) {
        syncWatched = watched;
        if ((Object) this instanceof BlobSynced source) {
            source.syncBlob().watching(watched);
        }
    }

    private void loadSync(ValueInput input) {
        // The payload holds a VarLong revision, the unit bodies and then the schema's initial
        // extras, the same layout the update-tag builders write. Leftover bytes throw
        // DecoderException, and the wrapped buffer is released in finally.
        Optional<ByteBuffer> stored = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (stored.isPresent()) {
            ByteBuf bytes = Unpooled.wrappedBuffer(stored.get());
            try {
                long revision = VarLong.read(bytes);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState capture = captureSyncUnits(schema);
                if (capture == null) {
                    SyncUnitFrame.readUnits(schema, bytes, true);
                } else {
                    // On a replay server the captured state gets a fresh revision from SyncWire
                    // instead of the stored one.
                    SyncUnitFrame.readUnits(schema, bytes, true, capture, level.isClientSide() ? revision : SyncWire.nextRevision());
                }
                schema.readInitialExtras(bytes);
                if (capture == null || level.isClientSide()) schema.afterInitialSyncUnits();
                else schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                if (bytes.isReadable()) {
                    throw new DecoderException("Trailing machine sync unit data");
                }
                syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally {
                bytes.release();
            }
            if (level != null && level.isClientSide()) {
                // Reports three parts for blob carriers and one otherwise, so client recovery
                // knows how many pieces to expect.
                int parts = (Object) this instanceof BlobSynced ? 3 : 1;
                ClientSyncRecovery.received(getBlockPos(), parts);
            }
        }
    }

    /**
     * Only on a replay server. A recorded unit frame starts with a full-or-delta boolean, and a
     * recorded blob is ingested and then flushed. Returning true makes loadWithComponents skip the
     * normal load entirely.
     */
    private boolean loadRecordedSync(ValueInput input) {
        if (!(getLevel() instanceof ServerLevel server) || !(server.getServer() instanceof WireReplayServer replay)) return false;
        Optional<ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (frame.isEmpty() && blob.isEmpty()) return false;
        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) throw new DecoderException("Recorded unit state without a schema");
            if (syncUnitState == null) syncUnitState = new SyncUnitState(schema);
            // Publishes every unit first so an incoming delta frame has a snapshot to build on.
            if (syncUnitState.snapshot() == null) syncUnitState.publish(schema.syncUnitMask());
            ByteBuf bytes = Unpooled.wrappedBuffer(frame.get());
            try {
                boolean full = bytes.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, bytes, full, syncUnitState, SyncWire.nextRevision());
                if (bytes.isReadable()) throw new DecoderException("Trailing machine sync unit data");
                // When the relayed units ask for it and the replay skips viewer ticks, this entity
                // is queued to be resent once the replay catches up.
                if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
            } finally { bytes.release(); }
        }
        if (blob.isPresent()) {
            if (!((Object) this instanceof BlobSynced source)) throw new DecoderException("Recorded blob without a carrier");
            ByteBuf bytes = Unpooled.wrappedBuffer(blob.get());
            try { source.syncBlob().ingest(bytes); }
            finally { bytes.release(); }
            source.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        if (SyncWire.replayCompat() && loadRecordedSync(input)) return;
        super.loadWithComponents(input);
        loadSync(input);
    }

    @Override
    public void loadCustomOnly(ValueInput input) {
        super.loadCustomOnly(input);
        loadSync(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if (this instanceof SyncUnitSchema schema) {
            // Example: a client at revision 7 ignores another frame for 7 or lower, applies a
            // delta with base 7 as revision 8, and rejects a delta with base 6 by returning false.
            // Base 0 marks a full frame, which is accepted from any state.
            if (revision <= Math.abs(syncClientUnitRevision)) return true;
            if (base != 0L && base != syncClientUnitRevision) return false;
            SyncUnitState capture = captureSyncUnits(schema);
            if (capture == null) {
                if (base == 0L) SyncUnitFrame.readInitial(schema, body);
                else SyncUnitFrame.read(schema, body);
            } else if (base == 0L) {
                SyncUnitFrame.readUnits(schema, body, true, capture, revision);
                schema.afterInitialSyncUnits();
            } else {
                schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
            }
            if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");
            syncClientUnitRevision = revision;
            return true;
        }
        return false;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (this instanceof SyncUnitSchema schema) {
            // When the class's initial layout has bit 2 set and the initial data matches the
            // units, the vanilla block-entity packet carries the state, wrapped in the tracker's
            // initial-send bracket.
            if ((SyncWire.initialLayout(getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
                ChunkTrackerIndex.beginInitial(player);
                try {
                    player.connection.send(ClientboundBlockEntityDataPacket.create(this));
                } finally {
                    ChunkTrackerIndex.endInitial();
                }
                return;
            }
            SyncUnitState.Snapshot publication = syncUnitSnapshot(schema);
            int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
            // Picks the units to send against base 0 and records the sent revision for this
            // player, so later deltas can chain from it.
            long base = publication.base(0L);
            long units = publication.selectedUnits(base);
            PacketWire.sendTo(
                    publication.retainFrame(getBlockPos().asLong(), type, base, units), player);
            ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
            if ((Object) this instanceof BlobSynced source) {
                source.syncBlob().sendFull(player);
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (this instanceof SyncUnitSchema schema) {
            // A replay client rebuilds its tag from the snapshot it received; otherwise the cached
            // server-side initial tag is used.
            if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) return receivedSyncTag(registries, schema);
            return syncUnitUpdateTag(registries, schema);
        }
        return super.getUpdateTag(registries);
    }

    private CompoundTag receivedSyncTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState state = syncUnitState;
        SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
        if (received == null) return tag;
        ByteBuf scratch = SyncWire.SCRATCH.get();
        scratch.clear();
        VarLong.write(scratch, received.revision());
        received.writeBody(schema.syncUnitMask(), scratch);
        schema.writeInitialExtras(scratch);
        // Bytes are copied out because the scratch buffer is cleared and reused on its next use.
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    private CompoundTag syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        bindSyncFields();
        SyncUnitState.Snapshot publication = syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        // The body comes from the published snapshot when layout bit 1 is set or the entity is
        // relaying; otherwise the fields are written in the plain initial form.
        boolean published = (layout & 1) != 0 || syncRelays();
        // Rebuilds when there is no cache or the version moved on. It also rebuilds when the tag
        // is unpublished or layout bit 2 is set, and either the initial-dirty bit is set or the
        // entity is relaying.
        if (syncInitialTag == null || syncInitialVersion != syncVersion
                || (!published || (layout & 2) != 0)
                && ((syncDirtyMask & 2) != 0 || syncRelays())) {
            ByteBuf scratch = SyncWire.SCRATCH.get();
            scratch.clear();
            VarLong.write(scratch, publication.revision());
            if (published) {
                publication.writeBody(schema.syncUnitMask(), scratch);
            } else {
                SyncUnitFrame.writeInitial(schema, scratch);
            }
            schema.writeInitialExtras(scratch);
            byte[] bytes = new byte[scratch.readableBytes()];
            scratch.getBytes(scratch.readerIndex(), bytes);
            CompoundTag tag = super.getUpdateTag(registries);
            tag.putByteArray("hbmSync", bytes);
            syncDirtyMask &= ~2;
            syncInitialVersion = syncVersion;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            syncInitialTag = tag;
        } else {
            syncDirtyMask &= ~2;
            // Even a reused tag clears the initial-dirty bit and registers the current snapshot
            // with the tracker index.
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        }
        // Returns the cached tag instance itself, so callers share it.
        return syncInitialTag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        if (this instanceof SyncUnitSchema) {
            // Unit sync is pushed here, and null means no vanilla data packet is sent.
            syncToTracking();
        }
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Removal drops every sync resource and stops watching; clearRemoved only resumes
        // watching, and the rest rebuilds lazily on the next sync.
        removeSync();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        syncWatching(true);
    }
}
