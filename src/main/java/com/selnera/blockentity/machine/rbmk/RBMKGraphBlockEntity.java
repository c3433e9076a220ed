/*
 * Keeps two on-screen graphs, each a window of 30 long samples read from a radio channel, and
 * publishes them to clients as two sync units, one per graph. Every tenth server tick each active
 * graph may take a sample, the chunk is marked unsaved when any window changed, and
 * networkPackNT(50) publishes a new snapshot if a change is pending. A GraphUnit's setters report
 * each change to this entity, which adds the unit's bit to a pending set and raises dirty bits in
 * hbm$syncDirty; hbm$syncUnitSnapshot turns those bits into a numbered snapshot version. Clients
 * take the initial state from the "hbmSync" bytes of the update tag and later frames through
 * applyUnitSync, where revisions keep frames in order. Saved data uses per-graph keys through save
 * and load.
 */
package com.selnera.blockentity.machine.rbmk;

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
import com.selnera.packet.SyncArrays;
import com.selnera.packet.SyncAudience;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;
import com.selnera.packet.SyncUnitFrame;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.SyncWire;
import com.selnera.packet.WireReplayServer;
import com.selnera.util.ChunkUtil;
import com.selnera.util.TickPhase;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;
import java.util.Arrays;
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
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class RBMKGraphBlockEntity extends BlockEntity
        implements BlockEntityTicks, Synced, GraphResident, MenuProvider, ScreenMenu.Host, SyncUnitSchema {

    /**
     * Also sets the unit mask in syncUnitMask: (1 << 2) - 1 = 3, one bit for each graph.
     */
    public static final int GRAPHS = 2;
    /**
     * Length of every values array; pushValue keeps the oldest sample at index 0 and the newest at
     * index 29.
     */
    public static final int SAMPLES = 30;
    /**
     * tickServer samples only on ticks that TickPhase.every selects for this period.
     */
    public static final int SAMPLE_PERIOD = 10;

    /**
     * One graph's settings and sample window. Every setter writes only when the value differs and
     * then reports through syncChanged, which reaches the owning entity only while this unit is
     * bound.
     */
    public static class GraphUnit implements SyncSource {
        public String label;
        public String rtty;
        public boolean polling;
        public boolean minBound;
        public long min;
        public boolean maxBound;
        public long max;
        public final long[] values;
        public boolean active;
        /**
         * Binding state set by bindSyncUnits: the owner, the mask and units to forward with, and a
         * count of live bindings. unbindSync clears it once the count falls back to zero.
         */
        private SyncSource hbm$syncOwner;
        private int hbm$syncMask;
        private int hbm$syncBindings;
        private long hbm$syncUnits;

        static {
            // label, rtty and values are registered with SyncBindings under mask 3 and no unit
            // bits.
            SyncBindings.field(GraphUnit.class, "label", 3, 0L);
            SyncBindings.field(GraphUnit.class, "rtty", 3, 0L);
            SyncBindings.field(GraphUnit.class, "values", 3, 0L);
        }

        /**
         * label is set twice, so index 0 ends as "Graph 1" and index 1 as "Graph 2". No owner is
         * bound yet, so the setters' syncChanged calls return early. active and polling keep their
         * default of false.
         */
        public GraphUnit(int index) {
            hbm$syncSet$GraphUnit$label("");
            hbm$syncSet$GraphUnit$rtty("");
            values = new long[SAMPLES];
            hbm$syncSet$GraphUnit$minBound(false);
            hbm$syncSet$GraphUnit$maxBound(false);
            hbm$syncSet$GraphUnit$label("Graph " + (index + 1));
        }

        public void update(Level level) {
            // Inactive graphs record nothing, so their windows stay frozen.
            if (!active) return;

            if (rtty != null && !rtty.isEmpty()) {
                RadioChannel chan = RadioSystem.read(level, rtty);
                // A channel counts only if it was written this tick or the one before: at game
                // time 100 a stamp of 99 is kept and a stamp of 98 is dropped.
                if (chan != null && chan.stamp() < level.getGameTime() - 1) chan = null;

                long sigVal = 0;
                if (chan != null) {
                    try {
                        sigVal = Long.parseLong(chan.text());
                    } catch (Exception ignored) {
                        // non-numeric signals are recorded as 0
                    }
                    // A stale channel on a polling graph records 0. On a non-polling graph it
                    // records nothing and the window does not move.
                    pushValue(sigVal);
                } else if (polling) {
                    pushValue(0);
                }
            }
        }

        /**
         * Shifts the window left by one through SyncArrays.copy (indices 1..29 go to 0..28) and
         * drops values[0]. The new value is then written at index 29 through the reporting setter.
         */
        public void pushValue(long value) {
            SyncArrays.copy(this, 3, values, 1, values, 0, values.length - 1);
            hbm$syncArraySet$GraphUnit$values(values, values.length - 1, value);
        }

        /**
         * Wire layout that deserialize must read in exactly this order. min and max follow only
         * when their bound flag is true, and the 30 samples (240 bytes) follow only for an active
         * graph.
         */
        public void serialize(ByteBuf buf) {
            buf.writeBoolean(active);
            buf.writeBoolean(polling);
            ByteBufCodecs.STRING_UTF8.encode(buf, label);
            ByteBufCodecs.STRING_UTF8.encode(buf, rtty);

            buf.writeBoolean(minBound);
            if (minBound)
                buf.writeLong(min);

            buf.writeBoolean(maxBound);
            if (maxBound)
                buf.writeLong(max);

            if (active) {
                for (long value : values) {
                    buf.writeLong(value);
                }
            }
        }

        public void deserialize(ByteBuf buf) {
            // active is read first so the sample check at the end uses the received flag, matching
            // what serialize wrote.
            hbm$syncSet$GraphUnit$active(buf.readBoolean());
            hbm$syncSet$GraphUnit$polling(buf.readBoolean());
            hbm$syncSet$GraphUnit$label(ByteBufCodecs.STRING_UTF8.decode(buf));
            hbm$syncSet$GraphUnit$rtty(ByteBufCodecs.STRING_UTF8.decode(buf));

            hbm$syncSet$GraphUnit$minBound(buf.readBoolean());
            // When a bound flag arrives false, the old min or max is kept because no value was
            // sent.
            if (minBound)
                hbm$syncSet$GraphUnit$min(buf.readLong());

            hbm$syncSet$GraphUnit$maxBound(buf.readBoolean());
            if (maxBound)
                hbm$syncSet$GraphUnit$max(buf.readLong());

            // For an inactive graph the previous samples stay in place.
            if (active) {
                for (int i = 0; i < values.length; i++) {
                    hbm$syncArraySet$GraphUnit$values(values, i, buf.readLong());
                }
            }
        }

        /**
         * Keys carry the graph index, so graph 1 uses "active1" and "value1_0" through
         * "value1_29". A missing key gives false, "" or 0.
         */
        public void load(ValueInput input, int i) {
            hbm$syncSet$GraphUnit$active(input.getBooleanOr("active" + i, false));
            hbm$syncSet$GraphUnit$polling(input.getBooleanOr("polling" + i, false));
            hbm$syncSet$GraphUnit$label(input.getStringOr("label" + i, ""));
            hbm$syncSet$GraphUnit$rtty(input.getStringOr("rtty" + i, ""));

            hbm$syncSet$GraphUnit$minBound(input.getBooleanOr("minBound" + i, false));
            hbm$syncSet$GraphUnit$min(input.getLongOr("min" + i, 0L));

            hbm$syncSet$GraphUnit$maxBound(input.getBooleanOr("maxBound" + i, false));
            hbm$syncSet$GraphUnit$max(input.getLongOr("max" + i, 0L));

            for (int j = 0; j < values.length; j++) {
                hbm$syncArraySet$GraphUnit$values(values, j, input.getLongOr("value" + i + "_" + j, 0L));
            }
        }

        /**
         * Unlike serialize, this writes min and max whatever the bound flags are, and writes all
         * 30 samples even for an inactive graph.
         */
        public void save(ValueOutput output, int i) {
            output.putBoolean("active" + i, active);
            output.putBoolean("polling" + i, polling);
            output.putString("label" + i, label);
            output.putString("rtty" + i, rtty);

            output.putBoolean("minBound" + i, minBound);
            output.putLong("min" + i, min);

            output.putBoolean("maxBound" + i, maxBound);
            output.putLong("max" + i, max);

            for (int j = 0; j < values.length; j++) {
                output.putLong("value" + i + "_" + j, values[j]);
            }
        }

        public final void hbm$syncSet$GraphUnit$polling(boolean next) {
            if (polling != next) {
                polling = next;
                syncChanged(3);
            }
        }

        public final void hbm$syncSet$GraphUnit$label(String next) {
            // The reference check skips the common case quickly. An equal but distinct string is
            // still stored, but raises no change.
            if (label != next) {
                boolean changed = !Objects.equals(label, next);
                label = next;
                if (changed)
                    syncChanged(3);
            }
        }

        public final void hbm$syncSet$GraphUnit$rtty(String next) {
            if (rtty != next) {
                boolean changed = !Objects.equals(rtty, next);
                rtty = next;
                if (changed)
                    syncChanged(3);
            }
        }

        /**
         * Reports a change only for this unit's own values array, with mask 3 and no unit bits. It
         * returns next so the call can be used as an expression.
         */
        public final long hbm$syncArraySet$GraphUnit$values(long[] array, int index, long next) {
            if (array[index] != next) {
                array[index] = next;
                if (array == values)
                    syncArrayChanged(array, index, 3, 0L);
            }
            return next;
        }

        public final void hbm$syncSet$GraphUnit$active(boolean next) {
            if (active != next) {
                active = next;
                syncChanged(3);
            }
        }

        public final void hbm$syncSet$GraphUnit$min(long next) {
            if (min != next) {
                min = next;
                syncChanged(3);
            }
        }

        public final void hbm$syncSet$GraphUnit$minBound(boolean next) {
            if (minBound != next) {
                minBound = next;
                syncChanged(3);
            }
        }

        public final void hbm$syncSet$GraphUnit$max(long next) {
            if (max != next) {
                max = next;
                syncChanged(3);
            }
        }

        public final void hbm$syncSet$GraphUnit$maxBound(boolean next) {
            if (maxBound != next) {
                maxBound = next;
                syncChanged(3);
            }
        }

        @Override
        public final boolean syncBound() {
            return hbm$syncOwner != null;
        }

        @Override
        public final void syncChanged(int mask) {
            if (hbm$syncOwner == null) return;
            // changes are forwarded with the mask and units this unit was bound with
            if (hbm$syncUnits == 0L)
                hbm$syncOwner.syncChanged(hbm$syncMask);
            else
                hbm$syncOwner.syncUnitsChanged(hbm$syncMask, hbm$syncUnits);
        }

        @Override
        public final void syncUnitsChanged(int mask, long units) {
            syncChanged(mask);
        }

        @Override
        public final void bindSync(SyncSource owner, int mask) {
            bindSyncUnits(owner, mask, 0L);
        }

        @Override
        public final void bindSyncUnits(SyncSource owner, int mask, long units) {
            if (hbm$syncOwner != null && hbm$syncOwner != owner)
                throw new IllegalStateException("Mutable sync state has two owners");
            hbm$syncOwner = owner;
            hbm$syncMask |= mask;
            hbm$syncUnits |= units;
            if (hbm$syncBindings++ == 0)
                SyncBindings.bindFields(this, owner);
        }

        @Override
        public final void unbindSync(SyncSource owner) {
            assert hbm$syncOwner == owner;
            if (--hbm$syncBindings != 0) return;
            SyncBindings.unbindFields(this, owner);
            hbm$syncOwner = null;
            hbm$syncMask = 0;
            hbm$syncUnits = 0L;
        }
    }

    /**
     * Slots are replaced only through hbm$syncArraySet$RBMKGraphBlockEntity$graphs, so the sync
     * bindings follow the unit that sits in each slot.
     */
    public final GraphUnit[] graphs = new GraphUnit[GRAPHS];
    /**
     * Dirty bits: 1 lets networkPackNT publish, 2 marks the cached update tag stale, and 4 is
     * passed to publish. It starts at 3, and releaseSync resets it to 3.
     */
    private int hbm$syncDirty = 3;
    /**
     * hbm$syncVersion rises with each new snapshot object. hbm$syncSentVersion is the last version
     * handed out, so equal values mean nothing new to send.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    private boolean hbm$syncBound;
    /**
     * Cleared when no player tracks the position. While false, both networkPack methods return at
     * once.
     */
    private boolean hbm$syncWatched = true;
    private boolean hbm$syncedOnce;
    /**
     * Cached update tag, reused while hbm$syncInitialVersion still equals hbm$syncVersion.
     */
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Pending unit bits, for example 2L for graph 1. They are filled by syncChanged and
     * syncUnitsChanged and cleared when a snapshot is taken.
     */
    private long hbm$syncUnits;
    /**
     * Last revision applied from a frame. It is stored negative when the initial data did not
     * match the sync units, which makes delta frames fail the base check in applyUnitSync.
     */
    private long hbm$syncClientUnitRevision;
    private SyncUnitState hbm$syncUnitState;
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    public RBMKGraphBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RBMK_GRAPH.get(), pos, state);
        for (int i = 0; i < GRAPHS; i++)
            hbm$syncArraySet$RBMKGraphBlockEntity$graphs(graphs, i, new GraphUnit(i));
    }

    @Override
    public void tickServer() {
        if (TickPhase.every(this, SAMPLE_PERIOD)) {
            for (GraphUnit graph : graphs) {
                // The clone lets the entity compare before and after the update. A push that
                // changes no value, such as a window of zeros taking a 0, leaves the chunk
                // untouched.
                long[] previous = graph.values.clone();
                graph.update(level);
                if (!Arrays.equals(previous, graph.values))
                    markChanged();
            }
        }
        // Runs every tick, but it returns early unless a change is pending or a version has not
        // been sent.
        networkPackNT(50);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        for (int i = 0; i < GRAPHS; i++) {
            graphs[i].load(input, i);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        for (int i = 0; i < GRAPHS; i++) {
            graphs[i].save(output, i);
        }
    }

    public void configureGraph(int graph, boolean active, boolean polling, String label, String rtty, boolean minBound, long min, boolean maxBound, long max) {
        // The graph index is not checked, so any index outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        GraphUnit sample = graphs[graph];
        sample.hbm$syncSet$GraphUnit$active(active);
        sample.hbm$syncSet$GraphUnit$polling(polling);
        sample.hbm$syncSet$GraphUnit$label(label);
        sample.hbm$syncSet$GraphUnit$rtty(rtty);
        sample.hbm$syncSet$GraphUnit$minBound(minBound);
        // min and max are written only when their bound is set; otherwise the earlier stored
        // values stay.
        if (minBound)
            sample.hbm$syncSet$GraphUnit$min(min);
        sample.hbm$syncSet$GraphUnit$maxBound(maxBound);
        if (maxBound)
            sample.hbm$syncSet$GraphUnit$max(max);

        // Keeps min <= max on the stored values: min 50 and max 10 become min 10 and max 50. The
        // check uses the stored values even when a bound is off.
        if (sample.max < sample.min) {
            long swap = sample.max;
            sample.hbm$syncSet$GraphUnit$max(sample.min);
            sample.hbm$syncSet$GraphUnit$min(swap);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rbmkGraph");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        return new ScreenMenu<>(ModMenus.RBMK_GRAPH.get(), id, this);
    }

    @Override
    public boolean stillValid(Player player) {
        // Squared distance from the block centre against 225, so the screen stays open within 15
        // blocks.
        return player.getEyePosition().distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) < 225.0;
    }

    @Override
    public long syncUnitMask() {
        // Two graphs give the mask 0b11 = 3.
        return (1L << GRAPHS) - 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit < 0 || unit >= graphs.length)
            throw new IllegalArgumentException();
        graphs[unit].serialize(output);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit < 0 || unit >= graphs.length)
            throw new IllegalArgumentException();
        graphs[unit].deserialize(input);
    }

    @Override
    public void bindSyncValue(Object owner, int mask, long units) {
        if (owner == graphs) {
            SyncBindings.bindIndexed(this, owner, mask, 0, GRAPHS, 0L);
            return;
        }
        SyncBindings.bindUnits(this, owner, mask, units);
    }

    @Override
    public void syncArrayChanged(Object owner, int index, int mask, long units) {
        if (owner == graphs) {
            // A negative index means the whole array and marks both units (3L). Index 1 gives 1L
            // << 1 = 2L.
            long unit = index < 0 ? 3L : 1L << index;
            // Rebinds the new unit with its own bit, so later setter calls report just that
            // graph's unit.
            if (index >= 0 && syncBound()) {
                SyncBindings.bindUnits(this, graphs[index], mask, unit);
            }
            syncUnitsChanged(mask, unit);
            return;
        }
        if (units == 0L)
            syncChanged(mask);
        else
            syncUnitsChanged(mask, units);
    }

    public final GraphUnit hbm$syncArraySet$RBMKGraphBlockEntity$graphs(GraphUnit[] array, int index, GraphUnit next) {
        if (array[index] != next) {
            // The outgoing unit is unbound first, so it stops forwarding changes to this entity.
            if (array == graphs && syncBound())
                SyncBindings.unbind(this, array[index]);
            array[index] = next;
            if (array == graphs)
                syncArrayChanged(array, index, 3, 3L);
        }
        return next;
    }

    @Override
    public final boolean syncBound() {
        return hbm$syncBound;
    }

    @Override
    public final void syncChanged(int mask) {
        // With bit 1 set and no unit named, every unit is marked pending (3L).
        hbm$syncDirty |= mask;
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema)
            hbm$syncUnits |= schema.syncUnitMask();
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        // Unit bits outside the schema mask are dropped: 6L & 3L leaves 2L.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema)
            hbm$syncUnits |= units & schema.syncUnitMask();
        hbm$syncDirty |= mask;
    }

    @Override
    public final void markSyncEvent() {
        // Sets all three dirty bits, so bit 4 reaches the next publish call.
        hbm$syncDirty |= 7;
    }

    @Override
    public final void bindSync(SyncSource owner, int mask) {
        // The block entity is the root of its sync tree and is never bound under another owner.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void hbm$syncBind() {
        // Idempotent, so callers can call it before every snapshot.
        if (hbm$syncBound) return;
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // Because && binds tighter than ||, this returns when the entity is unwatched, or when
        // dirty bit 1 is clear and the current version has already been sent.
        if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
        Level world = this.getLevel();
        if (world == null || world.isClientSide()) return;
        ServerLevel serverWorld = (ServerLevel) world;
        SyncUnitState.Snapshot state = hbm$syncGated(serverWorld);
        if (state == null) return;
        hbm$syncedOnce = true;

        // The snapshot goes to BeSyncTable with the block entity type id, the range and, when this
        // entity is a SyncAudience, that audience.
        BeSyncTable.refresh(state, this, serverWorld, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range,
                this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
        Level world = getLevel();
        if (world == null || world.isClientSide()) return;
        ServerLevel serverWorld = (ServerLevel) world;
        SyncUnitState.Snapshot publication = hbm$syncGated(serverWorld);
        if (publication != null)
            PacketWire.sendSyncTracking(publication, serverWorld, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
    }

    @Override
    public final void syncToTracking() {
        Level world = getLevel();
        if (world == null || world.isClientSide()) return;
        ServerLevel serverWorld = (ServerLevel) world;
        SyncUnitState.Snapshot publication = hbm$syncGated(serverWorld, true);
        if (publication != null)
            PacketWire.sendSyncTracking(publication, serverWorld, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
    }

    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        // When relaying recorded state, the captured unit state is used as it is and nothing is
        // republished.
        hbm$syncBind();
        if (!hbm$syncRelays()) {
            // nothing new to publish, reuse the last snapshot
            if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null)
                return hbm$syncPublishedUnits;
            if (hbm$syncUnitState == null)
                hbm$syncUnitState = new SyncUnitState(schema);
            // Publishes the pending unit bits. The flag is dirty bit 4, which markSyncEvent
            // raises.
            hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
        }
        hbm$syncUnits = 0L;
        // Clears the pending units and dirty bits 1 and 4 (~5) but keeps bit 2 for the update tag.
        hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
        // An unchanged snapshot object keeps the version, so the gates treat it as already sent.
        if (hbm$syncPublishedUnits == current) return current;
        // The first publication takes a SyncWire retain, which releaseSync drops when it clears
        // hbm$syncPublishedUnits.
        if (hbm$syncPublishedUnits == null) SyncWire.retain(this);
        hbm$syncPublishedUnits = current;
        hbm$syncVersion++;
        return current;
    }

    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        // Capture happens only in replay compatibility mode, on the client side or under a
        // WireReplayServer. The unit state is created on first use.
        if (!SyncWire.replayCompat()) return null;
        Level world = getLevel();
        if (world == null || !world.isClientSide() && !(world.getServer() instanceof WireReplayServer)) return null;
        if (hbm$syncUnitState == null)
            hbm$syncUnitState = new SyncUnitState(schema);
        return hbm$syncUnitState;
    }

    private boolean hbm$syncRelays() {
        // True only on the server in replay mode, and only after recorded state has been captured.
        return SyncWire.replayCompat()
                && hbm$syncUnitState != null
                && hbm$syncUnitState.captured()
                && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel world) {
        return hbm$syncGated(world, false);
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel world, boolean forceBodySend) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        // With no player tracking, watching stops and an entity that has published before is
        // evicted from BeSyncTable once. hbm$syncedOnce stops that eviction from repeating.
        if (!PacketWire.hasPlayersTracking(world, getBlockPos())) {
            syncWatching(false);
            if (hbm$syncedOnce) {
                hbm$syncedOnce = false;
                BeSyncTable.evict(world, getBlockPos(), this);
            }
            return null;
        }

        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        // A version already handed out gives null unless forceBodySend is set. Either way the
        // current version is recorded as sent.
        if (!forceBodySend && hbm$syncSentVersion == hbm$syncVersion) return null;
        hbm$syncSentVersion = hbm$syncVersion;
        return publication;
    }

    private void hbm$syncRemove() {
        releaseSync();
        syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if (this instanceof BlobSynced blobSynced) blobSynced.syncBlob().release();
        hbm$syncClientUnitRevision = 0L;
        if (getLevel() instanceof ServerLevel serverWorld)
            PacketWire.dropSyncPosition(serverWorld, getBlockPos(), this);
        if (getLevel() instanceof ServerLevel serverWorld) {
            hbm$syncedOnce = false;
            BeSyncTable.evict(serverWorld, getBlockPos(), this);
        }
        if (hbm$syncPublishedUnits != null) {
            hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (hbm$syncUnitState != null)
            hbm$syncUnitState.release();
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
    public final void syncWatching(boolean watching) {
        hbm$syncWatched = watching;
        if (this instanceof BlobSynced blobSynced) blobSynced.syncBlob().watching(watching);
    }

    private void hbm$syncLoad(ValueInput input) {
        // Payload layout: VarLong revision, then the unit bodies, then the initial extras. It must
        // match what the update-tag builders write.
        Optional<ByteBuffer> nbt = input.read("hbmSync", (Codec) Codec.BYTE_BUFFER);
        if (nbt.isPresent()) {
            ByteBuf buf = Unpooled.wrappedBuffer(nbt.get());
            try {
                long revision = VarLong.read(buf);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState capture = hbm$syncCapture(schema);
                if (capture == null) {
                    SyncUnitFrame.readUnits(schema, buf, true);
                } else {
                    SyncUnitFrame.readUnits(schema, buf, true, capture,
                            level.isClientSide() ? revision : SyncWire.nextRevision());
                }
                schema.readInitialExtras(buf);
                if (capture != null && !level.isClientSide())
                    schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                else
                    schema.afterInitialSyncUnits();
                // Any bytes left over mean the layouts disagree, so decoding fails instead of
                // accepting partial state.
                if (buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
                hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally {
                // Runs even when decoding throws, so the wrapped buffer is always released.
                buf.release();
            }
            if (level != null && level.isClientSide())
                ClientSyncRecovery.received(getBlockPos(),
                        this instanceof BlobSynced ? 3 : 1);
        }
    }

    private boolean hbm$syncRecorded(ValueInput input) {
        // Handles only frames recorded on a WireReplayServer. It returns true when it consumed a
        // unit or blob frame, so normal loading is skipped.
        if (!(getLevel() instanceof ServerLevel level) || !(level.getServer() instanceof WireReplayServer replay)) return false;
        Optional<ByteBuffer> unitFrame = input.read("hbmSyncFrame", (Codec) Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blobFrame = input.read("hbmSyncBlob", (Codec) Codec.BYTE_BUFFER);
        if (unitFrame.isEmpty() && blobFrame.isEmpty()) return false;
        if (unitFrame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) throw new DecoderException("Recorded unit state without a schema");
            if (hbm$syncUnitState == null)
                hbm$syncUnitState = new SyncUnitState(schema);
            // Seeds a first snapshot with every unit so a delta frame has a base to apply to.
            if (hbm$syncUnitState.snapshot() == null)
                hbm$syncUnitState.publish(schema.syncUnitMask());
            ByteBuf buf = Unpooled.wrappedBuffer(unitFrame.get());
            try {
                // A leading boolean marks whether the frame is absolute or a delta over the
                // current unit state.
                boolean absolute = buf.readBoolean();
                long changed = SyncUnitFrame.readUnits(schema, buf, absolute, hbm$syncUnitState, SyncWire.nextRevision());
                if (buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
                // When the frame asks for follow-up and the replay skips viewer ticks, the entity
                // is queued to resend once the replay catches up.
                if (schema.afterRelayedSyncUnits(changed, false) && replay.skipsViewerTicks())
                    replay.resendWhenCaughtUp(this);
            } finally {
                buf.release();
            }
        }
        if (blobFrame.isPresent()) {
            if (!(this instanceof BlobSynced blobSynced)) throw new DecoderException("Recorded blob without a carrier");
            ByteBuf buf = Unpooled.wrappedBuffer(blobFrame.get());
            try {
                blobSynced.syncBlob().ingest(buf);
            } finally {
                buf.release();
            }
            blobSynced.flushSyncBlob();
        }
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // Recorded replay frames replace the normal component load entirely.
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
    public final boolean applyUnitSync(long revision, long baseRevision, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        // A revision at or below the last applied one is treated as done. With 5 stored, revision
        // 5 returns true and changes nothing.
        if (revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
        // A delta must build on exactly the stored revision: revision 7 on base 5 applies, and
        // base 6 returns false. A negative stored value matches no positive base, so only a base-0
        // full frame is accepted.
        if (baseRevision != 0L && baseRevision != hbm$syncClientUnitRevision)
            return false;
        SyncUnitState capture = hbm$syncCapture(schema);
        if (capture == null) {
            if (baseRevision == 0L)
                SyncUnitFrame.readInitial(schema, body);
            else
                SyncUnitFrame.read(schema, body);
        } else if (baseRevision == 0L) {
            SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else {
            long changed = SyncUnitFrame.readUnits(schema, body, false, capture, revision);
            schema.afterSyncUnits(changed);
        }
        // The revision is recorded only after the whole body has been read with no bytes left
        // over.
        if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");
        hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;

        // When the class layout has bit 2 and the initial data matches the units, the standard
        // block entity packet is sent, framed by ChunkTrackerIndex.beginInitial and endInitial.
        if ((SyncWire.initialLayout(getClass()) & 2) != 0
                && schema.initialMatchesSyncUnits()) {
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally {
                ChunkTrackerIndex.endInitial();
            }
        } else {
            SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
            int typeId = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
            // Otherwise a frame built from base 0 with the units selected for it is sent, and
            // ChunkTrackerIndex records which revision this player now has.
            long base = publication.base(0L);
            long mask = publication.selectedUnits(base);
            PacketWire.sendTo(publication.retainFrame(getBlockPos().asLong(), typeId, base, mask), player);
            ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
            if (this instanceof BlobSynced blobSynced) blobSynced.syncBlob().sendFull(player);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        if (!(this instanceof SyncUnitSchema schema))
            return super.getUpdateTag(provider);
        // On a replay client, the tag re-encodes the state already received instead of building a
        // new snapshot.
        if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide())
            return hbm$syncReceivedTag(provider, schema);
        return hbm$syncUnitUpdateTag(provider, schema);
    }

    private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider provider, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(provider);
        SyncUnitState unitState = hbm$syncUnitState;
        SyncUnitState.Snapshot publication = unitState == null ? null : unitState.snapshot();
        // With no snapshot yet, the plain tag is returned without "hbmSync".
        if (publication == null) return tag;
        ByteBuf buf = SyncWire.SCRATCH.get();
        buf.clear();
        VarLong.write(buf, publication.revision());
        publication.writeBody(schema.syncUnitMask(), buf);
        schema.writeInitialExtras(buf);
        // The bytes are copied out of the shared scratch buffer, which is cleared and refilled on
        // the next use.
        byte[] payload = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), payload);
        tag.putByteArray("hbmSync", payload);
        return tag;
    }

    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider provider, SyncUnitSchema schema) {
        hbm$syncBind();
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        // Full bodies are written when layout bit 1 is set or while relaying. Otherwise
        // writeInitial encodes the initial form.
        boolean full = (layout & 1) != 0 || hbm$syncRelays();
        // The cached tag is reused only if it was built at the current version, and either a full
        // body is used without layout bit 2, or dirty bit 2 is clear and nothing is being relayed.
        if (hbm$syncInitial != null && hbm$syncInitialVersion == hbm$syncVersion
                && (full && (layout & 2) == 0 || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
            hbm$syncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            return hbm$syncInitial;
        }
        ByteBuf buf = SyncWire.SCRATCH.get();
        buf.clear();
        VarLong.write(buf, publication.revision());
        if (full) publication.writeBody(schema.syncUnitMask(), buf);
        else SyncUnitFrame.writeInitial(schema, buf);
        schema.writeInitialExtras(buf);
        byte[] payload = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), payload);
        CompoundTag tag = super.getUpdateTag(provider);
        tag.putByteArray("hbmSync", payload);
        hbm$syncDirty &= ~2;
        // Records the version this tag was built at, so the cache check above can reuse it.
        hbm$syncInitialVersion = hbm$syncVersion;
        ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        hbm$syncInitial = tag;
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Returns no vanilla packet. Clients are updated through syncToTracking instead.
        if (this instanceof SyncUnitSchema)
            syncToTracking();
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // The base removal runs first, then the sync state is released and watching stops.
        hbm$syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Watching is turned back on so the next networkPack call can publish again.
        syncWatching(true);
    }

    static {
        // Registers graphs under mask 3 with both unit bits (3L), the same bits syncArrayChanged
        // uses for the whole array.
        SyncBindings.field(RBMKGraphBlockEntity.class, "graphs", 3, 3L);
    }
}
