/*
 * Runs an RBMK gauge block with four gauge units, each of which, while active and given a radio
 * channel name, reads that channel once per server tick and stores the parsed integer as its
 * value; clients ease a render value toward it. Every gauge setter reports its change to the block
 * entity, which records dirty flag bits and a per-gauge unit bit. networkPackNT then turns those
 * bits into a published snapshot and sends it only while players track the position and the
 * published version differs from the last one sent. The initial state travels as "hbmSync" bytes
 * in the update tag and is read back after a load. applyUnitSync accepts later frames in revision
 * order, and replay-compatible paths capture or relay the recorded frames instead.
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

public class RBMKGaugeBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, GraphResident, MenuProvider, ScreenMenu.Host, SyncUnitSchema {

    /**
     * With four gauges, syncUnitMask gives (1 << 4) - 1 = 15, the same value as the literal 15L
     * unit masks used further down, so the gauge count and those literals have to agree.
     */
    public static final int GAUGES = 4;
    public final GaugeUnit[] gauges = new GaugeUnit[GAUGES];

    public RBMKGaugeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RBMK_GAUGE.get(), pos, state);
        // Filling the slots through the array setter runs syncArrayChanged for each index i, which
        // marks unit bit 1 << i and dirty bits 3; nothing is bound yet because syncBound is still
        // false during construction.
        for(int i = 0; i < GAUGES; i++) hbm$syncArraySet$RBMKGaugeBlockEntity$gauges(this.gauges, i, new GaugeUnit(i));
    }

    @Override
    public void tickServer() {
        // The value is compared before and after the update only to flag the chunk as unsaved; the
        // setters inside update already record the sync change.
        for(GaugeUnit gauge : gauges) {
            long oldValue = gauge.value;
            gauge.update(level);
            if(gauge.value != oldValue) this.markChanged();
        }
        // The range of 50 is handed to BeSyncTable.refresh; the call returns early when nothing is
        // dirty and the version was already sent.
        this.networkPackNT(50);
    }

    @Override
    public void tickClient() {
        // Runs every client tick so the render values keep easing toward the last synced value.
        for(GaugeUnit gauge : this.gauges) {
            gauge.updateClient();
        }
    }

    @Override
    protected void loadAdditional(ValueInput nbt) {
        super.loadAdditional(nbt);
        // Each gauge reads keys suffixed with its index, from "active0" through "value3".
        for(int i = 0; i < GAUGES; i++) {
            this.gauges[i].load(nbt, i);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput nbt) {
        super.saveAdditional(nbt);
        for(int i = 0; i < GAUGES; i++) {
            this.gauges[i].save(nbt, i);
        }
    }

    /**
     * The index is not checked, so a value outside 0..3 throws ArrayIndexOutOfBoundsException;
     * color is clamped to 0..0xFFFFFF (for example -5 becomes 0 and 0x1000000 becomes 0xFFFFFF),
     * min and max widen from int to long, and each setter flags sync only when its field actually
     * changes.
     */
    public void configureGauge(int index, boolean active, boolean polling, int color, String label, String rtty, int min, int max) {
        GaugeUnit gauge = gauges[index];
        gauge.hbm$syncSet$GaugeUnit$active(active);
        gauge.hbm$syncSet$GaugeUnit$polling(polling);
        gauge.hbm$syncSet$GaugeUnit$color(Mth.clamp(color, 0, 0xFFFFFF));
        gauge.hbm$syncSet$GaugeUnit$label(label);
        gauge.hbm$syncSet$GaugeUnit$rtty(rtty);
        gauge.hbm$syncSet$GaugeUnit$min(min);
        gauge.hbm$syncSet$GaugeUnit$max(max);
    }

    // GUI
    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rbmkGauge");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        return new ScreenMenu<>(ModMenus.RBMK_GAUGE.get(), id, this);
    }

    @Override
    public boolean stillValid(Player player) {
        // The player's eyes must be within 15 blocks of the block centre, because 15 * 15 = 225
        // and squared distance avoids a square root.
        return player.getEyePosition().distanceToSqr(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5, this.worldPosition.getZ() + 0.5) < 225;
    }

    // Networking
    @Override
    public long syncUnitMask() { return (1L << GAUGES) - 1; }

    @Override
    public void writeSyncUnit(int slot, ByteBuf buf) {
        // A slot is a gauge index and also its unit bit position, so only 0..3 are accepted;
        // serialize and deserialize must write and read the same field order.
        if(slot < 0 || slot >= gauges.length) throw new IllegalArgumentException();
        gauges[slot].serialize(buf);
    }

    @Override
    public void readSyncUnit(int slot, ByteBuf buf) {
        if(slot < 0 || slot >= gauges.length) throw new IllegalArgumentException();
        gauges[slot].deserialize(buf);
    }

    /**
     * Holds one gauge's configuration and reading and, once bound to an owner, forwards every
     * field change to that owner as a change to its own unit.
     */
    public static class GaugeUnit implements SyncSource {
        // SAVED
        public boolean active, polling;
        public int color;
        public String label, rtty;
        public long min, max;
        public long value;
        // NON-SAVED
        public double renderValue, lastRenderValue;

        /**
         * A new gauge is inactive and not polling, with value 0 and range 0..100; indices 0 to 3
         * get fixed dark colors while any other index keeps color 0, and the label ends up as
         * "Gauge " + (index + 1), for example "Gauge 3" for index 2.
         */
        public GaugeUnit(int index) {
            this.label = "";
            this.rtty = "";
            this.min = 0;
            this.max = 100;
            if (index == 0) this.color = 0x800000;
            if (index == 1) this.color = 0x804000;
            if (index == 2) this.color = 0x808000;
            if (index == 3) this.color = 0x000080;
            this.label = "Gauge " + (index + 1);
        }

        /**
         * Each tick moves renderValue 10% of the way toward value, so for value 100 from 0 it goes
         * 10, 19, 27.1 and so on, while lastRenderValue keeps the previous tick's figure.
         */
        public void updateClient() {
            this.lastRenderValue = this.renderValue;
            double delta = this.value - this.renderValue;
            this.renderValue += delta * 0.1D;
        }

        /**
         * Does nothing for an inactive gauge or an empty channel name; a channel stamped before
         * the previous tick counts as absent, so at game time 100 stamp 98 is dropped and stamp 99
         * is used.
         */
        public void update(Level level) {
            if(!this.active) return;

            if (rtty != null && !rtty.isEmpty()) {
                RadioChannel chan = RadioSystem.read(level, rtty);
                int sigVal = 0;
                if (chan != null && chan.stamp() < level.getGameTime() - 1L) {
                    chan = null;
                }
                
                // With a fresh channel, text that does not parse as an int leaves sigVal at 0,
                // because the exception is swallowed; without one, a polling gauge drops to 0 and
                // a non-polling gauge keeps its last value.
                if (chan != null) {
                    try {
                        sigVal = Integer.parseInt(chan.text());
                    } catch (Exception ignored) {}
                    this.hbm$syncSet$GaugeUnit$value(sigVal);
                } else if (polling) {
                    this.hbm$syncSet$GaugeUnit$value(0);
                }
            }
        }

        /**
         * Writes two booleans, the color int, two UTF-8 strings and three longs, in the exact
         * order deserialize reads them back.
         */
        public void serialize(ByteBuf buf) {
            buf.writeBoolean(this.active);
            buf.writeBoolean(this.polling);
            buf.writeInt(color);
            ByteBufCodecs.STRING_UTF8.encode(buf, label);
            ByteBufCodecs.STRING_UTF8.encode(buf, rtty);
            buf.writeLong(min);
            buf.writeLong(max);
            buf.writeLong(value);
        }

        /**
         * Reading through the setters means only fields that differ are assigned with a change
         * report, and when bound the owner then hears about this gauge's unit.
         */
        public void deserialize(ByteBuf buf) {
            this.hbm$syncSet$GaugeUnit$active(buf.readBoolean());
            this.hbm$syncSet$GaugeUnit$polling(buf.readBoolean());
            this.hbm$syncSet$GaugeUnit$color(buf.readInt());
            this.hbm$syncSet$GaugeUnit$label(ByteBufCodecs.STRING_UTF8.decode(buf));
            this.hbm$syncSet$GaugeUnit$rtty(ByteBufCodecs.STRING_UTF8.decode(buf));
            this.hbm$syncSet$GaugeUnit$min(buf.readLong());
            this.hbm$syncSet$GaugeUnit$max(buf.readLong());
            this.hbm$syncSet$GaugeUnit$value(buf.readLong());
        }

        /**
         * A missing key falls back to false, 0 or an empty string; a missing max therefore reads
         * as 0 rather than the constructor's 100.
         */
        public void load(ValueInput nbt, int index) {
            this.hbm$syncSet$GaugeUnit$active(nbt.getBooleanOr("active" + index, false));
            this.hbm$syncSet$GaugeUnit$polling(nbt.getBooleanOr("polling" + index, false));
            this.hbm$syncSet$GaugeUnit$color(nbt.getIntOr("color" + index, 0));
            this.hbm$syncSet$GaugeUnit$label(nbt.getStringOr("label" + index, ""));
            this.hbm$syncSet$GaugeUnit$rtty(nbt.getStringOr("rtty" + index, ""));
            this.hbm$syncSet$GaugeUnit$min(nbt.getLongOr("min" + index, 0));
            this.hbm$syncSet$GaugeUnit$max(nbt.getLongOr("max" + index, 0));
            this.hbm$syncSet$GaugeUnit$value(nbt.getLongOr("value" + index, 0));
        }

        public void save(ValueOutput nbt, int index) {
            nbt.putBoolean("active" + index, active);
            nbt.putBoolean("polling" + index, polling);
            nbt.putInt("color" + index, color);
            nbt.putString("label" + index, label);
            nbt.putString("rtty" + index, rtty);
            nbt.putLong("min" + index, min);
            nbt.putLong("max" + index, max);
            nbt.putLong("value" + index, value);
        }

        /**
         * Binding state: the owner receiving changes, the OR of flag masks from every bind, a
         * count of active binds, and the unit bits reported to the owner.
         */
        private SyncSource hbm$syncOwner;
        private int hbm$syncMask;
        private int hbm$syncBindings;
        private long hbm$syncUnits;

        @Override
        public final boolean syncBound() {
            return hbm$syncOwner != null;
        }

        @Override
        public final void syncChanged(int flags) {
            if (hbm$syncOwner == null) return;
            if (hbm$syncUnits == 0) hbm$syncOwner.syncChanged(hbm$syncMask);
            else hbm$syncOwner.syncUnitsChanged(hbm$syncMask, hbm$syncUnits);
        }

        @Override
        public final void syncUnitsChanged(int flags, long units) {
            syncChanged(flags);
        }

        @Override
        public final void bindSync(SyncSource owner, int fields) {
            bindSyncUnits(owner, fields, 0);
        }

        @Override
        public final void bindSyncUnits(SyncSource owner, int fields, long units) {
            if (hbm$syncOwner != null && hbm$syncOwner != owner) throw new IllegalStateException("Mutable sync state has two owners");
            hbm$syncOwner = owner;
            hbm$syncMask |= fields;
            hbm$syncUnits |= units;
            if (hbm$syncBindings++ == 0) SyncBindings.bindFields(this, owner);
        }

        @Override
        public final void unbindSync(SyncSource owner) {
            assert hbm$syncOwner == owner;
            if (--hbm$syncBindings != 0) return;
            SyncBindings.unbindFields(this, owner);
            hbm$syncOwner = null;
            hbm$syncMask = 0;
            hbm$syncUnits = 0;
        }

        static {
            // Registers the two String fields with flag mask 3 and no units, so bindFields knows
            // about them.
            SyncBindings.field(GaugeUnit.class, "label", 3, 0L);
            SyncBindings.field(GaugeUnit.class, "rtty", 3, 0L);
        }

        /**
         * Each primitive setter assigns and reports flags 3 only when the new value differs, so
         * writing the same value every tick does not dirty anything.
         */
        public final void hbm$syncSet$GaugeUnit$polling(boolean value) {
            if (this.polling != value) {
                this.polling = value;
                this.syncChanged(3);
            }
        }

        public final void hbm$syncSet$GaugeUnit$color(int value) {
            if (this.color != value) {
                this.color = value;
                this.syncChanged(3);
            }
        }

        /**
         * The reference check comes first, then Objects.equals, so an equal but distinct String
         * replaces the reference without a change report, and null compares without throwing.
         */
        public final void hbm$syncSet$GaugeUnit$label(String value) {
            if (this.label != value) {
                boolean changed = !Objects.equals(this.label, value);
                this.label = value;
                if (changed) this.syncChanged(3);
            }
        }

        public final void hbm$syncSet$GaugeUnit$rtty(String value) {
            if (this.rtty != value) {
                boolean changed = !Objects.equals(this.rtty, value);
                this.rtty = value;
                if (changed) this.syncChanged(3);
            }
        }

        public final void hbm$syncSet$GaugeUnit$min(long value) {
            if (this.min != value) {
                this.min = value;
                this.syncChanged(3);
            }
        }

        public final void hbm$syncSet$GaugeUnit$max(long value) {
            if (this.max != value) {
                this.max = value;
                this.syncChanged(3);
            }
        }

        /**
         * update calls this every tick while a channel is read; an unchanged reading returns
         * without reporting.
         */
        public final void hbm$syncSet$GaugeUnit$value(long value) {
            if (this.value != value) {
                this.value = value;
                this.syncChanged(3);
            }
        }

        public final void hbm$syncSet$GaugeUnit$active(boolean value) {
            if (this.active != value) {
                this.active = value;
                this.syncChanged(3);
            }
        }
    }

    // Sync
    private int hbm$syncDirty = 3;
    /**
     * The version rises once for each newly published snapshot and the sent version records the
     * last one sent out; in the dirty flags, bit 1 means units await publishing, bit 2 means the
     * cached initial tag must be rebuilt, and bit 4 is passed to publish as an event.
     */
    private int hbm$syncVersion, hbm$syncSentVersion;
    private boolean hbm$syncBound;
    /**
     * Starts true so the first pack checks for trackers; the gate sets it false when nobody tracks
     * the position.
     */
    private boolean hbm$syncWatched = true;
    private boolean hbm$syncedOnce;
    /**
     * The cached update tag stays valid only while its recorded version equals the current
     * version.
     */
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    private long hbm$syncUnits;
    /**
     * The last applied revision, stored negative when the loaded initial state did not match the
     * unit layout, so applyUnitSync compares against its absolute value.
     */
    private long hbm$syncClientUnitRevision;
    private SyncUnitState hbm$syncUnitState;
    /**
     * A non-null snapshot here has been retained through SyncWire.retain, and releaseSync releases
     * it.
     */
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    static {
        // Registers the gauges array with flag mask 3 and all four unit bits, 15.
        SyncBindings.field(RBMKGaugeBlockEntity.class, "gauges", 3, 15L);
    }

    @Override
    public void bindSyncValue(Object value, int flags, long units) {
        if (value == this.gauges) {
            SyncBindings.bindIndexed(this, value, flags, 0, GAUGES, 0L);
            return;
        }
        SyncBindings.bindUnits(this, value, flags, units);
    }

    @Override
    public void syncArrayChanged(Object value, int index, int flags, long units) {
        if (value == this.gauges) {
            // Each gauge is its own sync unit; a negative index marks all of them.
            long selected = index < 0 ? 15L : 1L << index;
            if (index >= 0 && this.syncBound()) SyncBindings.bindUnits(this, this.gauges[index], flags, selected);
            syncUnitsChanged(flags, selected);
            return;
        }
        if (units == 0) syncChanged(flags);
        else syncUnitsChanged(flags, units);
    }

    /**
     * The old element is unbound before it is replaced, so it stops reporting to this entity; the
     * method acts only on this.gauges and returns the value so it works inside an expression.
     */
    public final GaugeUnit hbm$syncArraySet$RBMKGaugeBlockEntity$gauges(GaugeUnit[] array, int index, GaugeUnit value) {
        if (array[index] != value) {
            if (array == this.gauges && this.syncBound()) SyncBindings.unbind(this, array[index]);
            array[index] = value;
            if (array == this.gauges) this.syncArrayChanged(array, index, 3, 15L);
        }
        return value;
    }

    @Override
    public final boolean syncBound() {
        return hbm$syncBound;
    }

    @Override
    public final void syncChanged(int flags) {
        hbm$syncDirty |= flags;
        if ((flags & 1) != 0 && this instanceof SyncUnitSchema schema) hbm$syncUnits |= schema.syncUnitMask();
    }

    @Override
    public final void syncUnitsChanged(int flags, long units) {
        // Units are masked to the schema, so bits beyond the four gauges, such as 0x30 & 15 = 0,
        // are dropped.
        if ((flags & 1) != 0 && this instanceof SyncUnitSchema schema) hbm$syncUnits |= units & schema.syncUnitMask();
        hbm$syncDirty |= flags;
    }

    @Override
    public final void markSyncEvent() {
        hbm$syncDirty |= 7;
    }

    @Override
    public final void bindSync(SyncSource owner, int fields) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    /**
     * Binding happens lazily, once, before the first snapshot or update tag needs it.
     */
    private void hbm$syncBind() {
        if (hbm$syncBound) return;
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // Returns early when the entity is unwatched; once the gate has cleared watching, this
        // method skips all work until syncWatching(true) is called again.
        if(!hbm$syncWatched || ((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion)) return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        var publication = hbm$syncGated(server);
        if (publication == null) return;
        // Recording that a publication went out lets the gate evict the table entry once no player
        // tracks the position.
        hbm$syncedOnce = true;
        BeSyncTable.refresh(publication, this, server, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range,
                this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        // Unlike networkPackNT, this sends straight to the players tracking the position through
        // PacketWire, without a range and without setting the synced-once flag.
        if(!hbm$syncWatched || ((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion)) return;
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        var publication = hbm$syncGated(server);
        if (publication != null) PacketWire.sendSyncTracking(publication, server, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    @Override
    public final void syncToTracking() {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        var publication = hbm$syncGated(server, true);
        if (publication != null) PacketWire.sendSyncTracking(publication, server,
                this.getBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
    }

    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    /**
     * Unless relaying, this reuses the published snapshot when bit 1 is clear, and otherwise
     * publishes the pending units with the event bit; it then clears the units and bits 1 and 4
     * (~5 keeps bit 2), and raises the version only when a different snapshot object comes back.
     */
    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        if (!hbm$syncRelays()) {
            if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
        }
        hbm$syncUnits = 0;
        hbm$syncDirty &= ~5;
        var current = hbm$syncUnitState.snapshot();
        if (hbm$syncPublishedUnits == current) return current;
        // The first publication takes a SyncWire retain, which releaseSync gives back.
        if (hbm$syncPublishedUnits == null) SyncWire.retain(this);
        hbm$syncPublishedUnits = current;
        ++hbm$syncVersion;
        return current;
    }

    /**
     * Returns the unit state that captures received frames when replay
     * compatibility is on and this runs on a client or a replay server,
     * otherwise null.
     */
    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        // Returns null unless replay compatibility is on and the code runs on a client or on a
        // WireReplayServer; the unit state is created on demand so received frames have somewhere
        // to go.
        if (!SyncWire.replayCompat()) return null;
        Level level = this.level;
        if (level == null || (!level.isClientSide()
                && !(level.getServer() instanceof WireReplayServer))) return null;
        if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
        return hbm$syncUnitState;
    }

    private boolean hbm$syncRelays() {
        // Relaying applies only on the server side once captured frames exist; snapshots then come
        // from the captured state instead of the local publish.
        return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured()
                && !this.level.isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
        return hbm$syncGated(server, false);
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean resend) {
        // With no tracking player, watching stops, any earlier table entry is evicted, and null is
        // returned; otherwise the snapshot is taken, and unless resending, an unchanged version
        // yields null even when dirty bits had been set.
        if (!(this instanceof SyncUnitSchema schema)) return null;
        if (!PacketWire.hasPlayersTracking(server, this.getBlockPos())) {
            syncWatching(false);
            if (hbm$syncedOnce) {
                hbm$syncedOnce = false;
                BeSyncTable.evict(server, this.getBlockPos(), this);
            }
            return null;
        }
        var publication = hbm$syncUnitSnapshot(schema);
        if (!resend && hbm$syncSentVersion == hbm$syncVersion) return null;
        hbm$syncSentVersion = hbm$syncVersion;
        return publication;
    }

    private void hbm$syncRemove() {
        releaseSync();
        // releaseSync leaves watching set to true, so this call has to come after it for a removed
        // entity to end up unwatched.
        syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if (this instanceof BlobSynced blob) blob.syncBlob().release();
        hbm$syncClientUnitRevision = 0;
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
        hbm$syncUnits = 0;
        hbm$syncInitial = null;
        hbm$syncDirty = 3;
        hbm$syncWatched = true;
        if (!hbm$syncBound) return;
        SyncBindings.unbindFields(this);
        hbm$syncBound = false;
    }

    @Override
    public final void syncWatching(boolean watching) {
        hbm$syncWatched = watching;
        if (this instanceof BlobSynced blob) blob.syncBlob().watching(watching);
    }

    private void hbm$syncLoad(ValueInput input) {
        // Reads a VarLong revision, then the unit bodies, then the initial extras; leftover bytes
        // throw DecoderException, and the buffer is released in finally even when decoding fails.
        var data = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (data.isEmpty()) return;
        var buf = Unpooled.wrappedBuffer(data.get());
        try {
            long revision = VarLong.read(buf);
            var schema = (SyncUnitSchema) this;
            var capture = hbm$syncCapture(schema);
            if (capture == null) SyncUnitFrame.readUnits(schema, buf, true);
            else SyncUnitFrame.readUnits(schema, buf, true, capture,
                    this.level.isClientSide() ? revision : SyncWire.nextRevision());
            schema.readInitialExtras(buf);
            if (capture != null && !this.level.isClientSide()) {
                schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
            } else schema.afterInitialSyncUnits();
            if (buf.isReadable()) throw new DecoderException("Trailing machine sync unit data");
            // For example, revision 12 with a mismatched layout is stored as -12, so a later frame
            // (13, base 12) is rejected because 12 differs from -12, while a frame with revision
            // 10 is ignored.
            hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
        } finally {
            buf.release();
        }
        if (this.level != null && this.level.isClientSide()) {
            // Tells ClientSyncRecovery how many parts arrived: 3 for a blob carrier and 1
            // otherwise.
            int parts = this instanceof BlobSynced ? 3 : 1;
            ClientSyncRecovery.received(this.getBlockPos(), parts);
        }
    }

    private boolean hbm$syncRecorded(ValueInput input) {
        // Only a WireReplayServer takes this path, and with neither a recorded frame nor a blob it
        // returns false so the normal load runs.
        if (!(this.getLevel() instanceof ServerLevel server)
                || !(server.getServer() instanceof WireReplayServer replay)) return false;
        var frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        var blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        if (frame.isEmpty() && blob.isEmpty()) return false;
        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) {
                throw new DecoderException("Recorded unit state without a schema");
            }
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            // The unit state is published with the full schema mask before its first recorded
            // frame, so that a partial frame has a snapshot to apply onto.
            if (hbm$syncUnitState.snapshot() == null) {
                hbm$syncUnitState.publish(schema.syncUnitMask());
            }
            var buf = Unpooled.wrappedBuffer(frame.get());
            try {
                // A leading boolean tells whether the frame is full; if the relay reports that it
                // needs a resend and the replay skips viewer ticks, the entity asks to be resent
                // once the replay has caught up.
                boolean full = buf.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, buf, full,
                        hbm$syncUnitState, SyncWire.nextRevision());
                if (buf.isReadable()) {
                    throw new DecoderException("Trailing machine sync unit data");
                }
                if (schema.afterRelayedSyncUnits(units, false)
                        && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
            } finally {
                buf.release();
            }
        }
        if (blob.isPresent()) {
            if (!(this instanceof BlobSynced carrier)) {
                throw new DecoderException("Recorded blob without a carrier");
            }
            var buf = Unpooled.wrappedBuffer(blob.get());
            try {
                // A recorded blob is ingested and then flushed through the carrier, after the unit
                // frame when both are present.
                carrier.syncBlob().ingest(buf);
            } finally {
                buf.release();
            }
            carrier.flushSyncBlob();
        }
        return true;
    }

    /** On a replay server, recorded sync frames take the place of the regular load. */
    @Override
    public void loadWithComponents(ValueInput input) {
        // Sync bytes are read after super, so the unit state in "hbmSync" overwrites the gauge
        // fields that loadAdditional had set from the saved keys.
        if (SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
        super.loadWithComponents(input);
        hbm$syncLoad(input);
    }

    /** Also reads the packed sync state after the custom data. */
    @Override
    public void loadCustomOnly(ValueInput input) {
        // Applies the same trailing sync read as loadWithComponents, without the replay check.
        super.loadCustomOnly(input);
        hbm$syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        // With stored revision 7, frame (7, any base) returns true unread, (8, 7) applies as a
        // delta, (9, 8) returns false, and (10, 0) is read as a full initial state.
        if (revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
        if (base != 0 && base != hbm$syncClientUnitRevision) return false;
        var capture = hbm$syncCapture(schema);
        if (capture == null) {
            if (base == 0) SyncUnitFrame.readInitial(schema, body);
            else SyncUnitFrame.read(schema, body);
        } else if (base == 0) {
            SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        // Leftover bytes throw before the revision is stored, so a malformed frame never advances
        // the stored revision.
        if (body.isReadable()) throw new DecoderException("Trailing machine sync unit data");
        hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // When initial layout bit 2 is set and the initial data matches the units, the vanilla
        // block entity data packet is sent, with endInitial in finally so the initial window is
        // always closed.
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
        var publication = hbm$syncUnitSnapshot(schema);
        int id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
        // Otherwise the snapshot frame is sent from the base it reports for 0, with its selected
        // units, and the revision sent to this player is recorded before any blob is sent in full.
        long base = publication.base(0), units = publication.selectedUnits(base);
        PacketWire.sendTo(publication.retainFrame(this.getBlockPos().asLong(), id, base, units),
                player);
        ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
        if (this instanceof BlobSynced blob) blob.syncBlob().sendFull(player);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        if (!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(lookup);
        // On a replaying client, export the unit state that was received.
        if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
            var tag = (CompoundTag) super.getUpdateTag(lookup);
            var unitState = hbm$syncUnitState;
            var received = unitState == null ? null : unitState.snapshot();
            if (received == null) return tag;
            // The scratch buffer is cleared before use, and its bytes are copied into a fresh
            // array so it can be reused afterwards.
            var buf = SyncWire.SCRATCH.get();
            buf.clear();
            VarLong.write(buf, received.revision());
            received.writeBody(schema.syncUnitMask(), buf);
            schema.writeInitialExtras(buf);
            var data = new byte[buf.readableBytes()];
            buf.getBytes(buf.readerIndex(), data);
            tag.putByteArray("hbmSync", data);
            return tag;
        }
        return hbm$syncUnitUpdateTag(lookup, schema);
    }

    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider lookup, SyncUnitSchema schema) {
        hbm$syncBind();
        var publication = hbm$syncUnitSnapshot(schema);
        // Reuse the cached initial tag while the published version is unchanged.
        int policy = SyncWire.initialLayout(getClass());
        // The body comes from the published snapshot when policy bit 1 is set or the entity is
        // relaying, and from the live fields through writeInitial otherwise.
        boolean published = (policy & 1) != 0 || hbm$syncRelays();
        // The cached tag is reused when its version is current and either the body is published
        // with policy bit 2 clear, or bit 2 is clean and nothing is relaying; ChunkTrackerIndex is
        // told about the snapshot on both paths.
        if (hbm$syncInitial != null && hbm$syncInitialVersion == hbm$syncVersion
                && (published && (policy & 2) == 0
                || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
            hbm$syncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            return hbm$syncInitial;
        }
        var buf = SyncWire.SCRATCH.get();
        buf.clear();
        VarLong.write(buf, publication.revision());
        if (published) publication.writeBody(schema.syncUnitMask(), buf);
        else SyncUnitFrame.writeInitial(schema, buf);
        schema.writeInitialExtras(buf);
        var data = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), data);
        var tag = super.getUpdateTag(lookup);
        tag.putByteArray("hbmSync", data);
        hbm$syncDirty &= ~2;
        hbm$syncInitialVersion = hbm$syncVersion;
        ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        hbm$syncInitial = tag;
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Updates go out through the tracking sync path instead of a vanilla packet.
        if (this instanceof SyncUnitSchema) syncToTracking();
        // Returning null keeps the vanilla packet from going out, including for a class without
        // the schema, where no sync happens here at all.
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Removal releases every sync resource and leaves the entity unwatched.
        hbm$syncRemove();
    }

    /** Resumes sync watching when the block entity is restored. */
    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Field bindings are not restored here; hbm$syncBind sets them up again when the next
        // snapshot or update tag is built.
        syncWatching(true);
    }
}
