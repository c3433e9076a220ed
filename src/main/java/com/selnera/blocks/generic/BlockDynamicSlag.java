/*
 * A slag pile whose block entity holds a material and an amount capped at MAX_AMOUNT. spill places
 * a pile and schedules a tick one game tick later; each tick the pile either falls into a
 * replaceable cell, merges into a matching pile below, or, failing both, hands shares to open
 * horizontal sides, and every new pile schedules its own tick. The outline's height follows the
 * fill. A player break drops the contents as scraps, while an explosion keeps them with a chance
 * of one over its radius. The block entity also carries the network sync state: its setters mark
 * units dirty, and networkPackNT, getUpdateTag and syncTo publish snapshots to the players
 * tracking it.
 */
package com.selnera.blocks.generic;

import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.material.Material;
import com.selnera.inventory.material.MaterialRegistry;
import com.selnera.inventory.material.MaterialShape;
import com.selnera.inventory.material.MaterialStack;
import com.selnera.items.machine.ScrapsItem;
import com.selnera.packet.BeSyncTable;
import com.selnera.packet.BlobSynced;
import com.selnera.packet.PacketWire;
import com.selnera.packet.SyncAudience;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.util.ChunkUtil;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Optional;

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
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** Runtime slag mass. */
public class BlockDynamicSlag extends Block implements EntityBlock {

    /**
     * Holds the pile's material and amount. Changes go through the generated setters so that each
     * one marks its sync unit (mat is unit 0, amount unit 1) for the next publish.
     */
    public static class TileEntitySlag extends BlockEntity implements Synced, SyncUnitSchema, GraphResident {

        /**
         * Null means no material; scraps() then yields EMPTY and saveAdditional leaves out the mat
         * key.
         */
        public @Nullable Material mat;
        public int amount;

        /**
         * Cap for one pile: absorb never fills past it, and the outline reaches full height at it.
         */
        public static final int MAX_AMOUNT = MaterialShape.BLOCK.amount(16);

        static {
            // Registers mat as a bound sync field with the same domain and unit values (3, 1L)
            // that the mat setter passes to bindSyncValue.
            SyncBindings.field(TileEntitySlag.class, "mat", 3, 1L);
        }

        public TileEntitySlag(BlockPos pos, BlockState state) {
            super(ModBlockEntities.SLAG.get(), pos, state);
        }

        /** Offer volume to this pile. @return how much was taken (caller subtracts from its own
         *  pile). */
        public int absorb(int offered) {
            // Takes only what fits. With 20 of room left and 50 offered, 20 is taken; a full pile
            // takes 0.
            int taken = Math.min(MAX_AMOUNT - amount, offered);
            hbm$syncSet$TileEntitySlag$amount(amount + taken);
            setChanged();
            return taken;
        }

        /** Pickable form of the pile's actual content. EMPTY without a material or amount. */
        ItemStack scraps() {
            return mat == null || amount <= 0
                    ? ItemStack.EMPTY
                    : ScrapsItem.create(new MaterialStack(mat, amount));
        }

        @Override
        public void setChanged() {
            super.setChanged();
            // Every change also asks for a sync push, passing 50 as the range; networkPackNT
            // returns at once when nothing is pending.
            networkPackNT(50);
        }

        @Override
        public long syncUnitMask() {
            // Two units, bit 0 for the material and bit 1 for the amount; writeSyncUnit and
            // readSyncUnit must handle exactly these indexes, in the same order.
            return 0b11;
        }

        @Override
        public void writeSyncUnit(int unit, ByteBuf out) {
            switch (unit) {
                // A missing material is written as -1, and the reader hands whatever id arrives to
                // MaterialRegistry.byId.
                case 0 -> out.writeInt(mat == null ? -1 : mat.id());
                case 1 -> out.writeInt(amount);
                default -> throw new IllegalArgumentException();
            }
        }

        @Override
        public void readSyncUnit(int unit, ByteBuf in) {
            switch (unit) {
                case 0 -> hbm$syncSet$TileEntitySlag$mat(MaterialRegistry.byId(in.readInt()));
                case 1 -> hbm$syncSet$TileEntitySlag$amount(in.readInt());
                default -> throw new IllegalArgumentException();
            }
        }

        @Override
        protected void loadAdditional(ValueInput input) {
            super.loadAdditional(input);
            // A missing mat key, which saveAdditional leaves when mat is null, reads as -1, and a
            // missing amount reads as 0.
            hbm$syncSet$TileEntitySlag$mat(MaterialRegistry.byId(input.getIntOr("mat", -1)));
            hbm$syncSet$TileEntitySlag$amount(input.getIntOr("amount", 0));
        }

        @Override
        protected void saveAdditional(ValueOutput output) {
            super.saveAdditional(output);
            if (mat != null) output.putInt("mat", mat.id());
            output.putInt("amount", amount);
        }

        /**
         * Returns at once for the same reference. If the fields are bound, it moves the binding
         * from the old material to the new one, then marks domain bits 1 and 2 and unit 0 dirty.
         */
        public final void hbm$syncSet$TileEntitySlag$mat(Material value) {
            if (mat == value) return;
            boolean rebind = syncBound();
            if (rebind) SyncBindings.unbind(this, mat);
            mat = value;
            if (rebind) bindSyncValue(value, 3, 1L);
            syncUnitsChanged(3, 1L);
        }

        /**
         * Marks domain bits 1 and 2 and unit 1 (mask 2L) dirty, but only when the value actually
         * differs.
         */
        public final void hbm$syncSet$TileEntitySlag$amount(int value) {
            if (amount == value) return;
            amount = value;
            syncUnitsChanged(3, 2L);
        }

        // Sync bookkeeping
        private int hbm$syncDirty = 3;
        /**
         * The version rises with each newly published snapshot, and the sent version records the
         * last one handed out, so equal values mean there is nothing new to send.
         */
        private int hbm$syncVersion, hbm$syncSentVersion;
        private boolean hbm$syncBound;
        /**
         * Starts out watched; hbm$syncGated turns it off when no player tracks the position, and
         * clearRemoved turns it back on.
         */
        private boolean hbm$syncWatched = true;
        private boolean hbm$syncedOnce;
        /**
         * Cached update tag that getUpdateTag reuses while hbm$syncInitialVersion still equals
         * hbm$syncVersion.
         */
        private CompoundTag hbm$syncInitial;
        private int hbm$syncInitialVersion;
        /**
         * Units changed since the last publish, as a mask limited to syncUnitMask.
         */
        private long hbm$syncUnits;
        /**
         * Last revision applied from the network. A negative value records that loaded initial
         * data did not match the units, which is why applyUnitSync compares against its absolute
         * value.
         */
        private long hbm$syncClientUnitRevision;
        private com.selnera.packet.SyncUnitState hbm$syncUnitState;
        private com.selnera.packet.SyncUnitState.Snapshot hbm$syncPublishedUnits;

        @Override public final boolean syncBound() { return hbm$syncBound; }
        /**
         * Dirtying domain 1 as a whole marks every unit of the schema as changed.
         */
        @Override public final void syncChanged(int domains) {
            hbm$syncDirty |= domains;
            if ((domains & 1) != 0 && this instanceof SyncUnitSchema schema) {
                hbm$syncUnits |= schema.syncUnitMask();
            }
        }
        /**
         * Units outside syncUnitMask are dropped, so only unit 0 and unit 1 can ever be published.
         */
        @Override public final void syncUnitsChanged(int domains, long units) {
            if ((domains & 1) != 0 && this instanceof SyncUnitSchema schema) {
                hbm$syncUnits |= units & schema.syncUnitMask();
            }
            hbm$syncDirty |= domains;
        }
        /**
         * Sets all three domain bits at once.
         */
        @Override public final void markSyncEvent() { hbm$syncDirty |= 7; }
        @Override public final void bindSync(SyncSource owner, int fieldMask) {
            throw new IllegalStateException("A block entity cannot be another snapshot's child");
        }
        @Override public final void unbindSync(SyncSource owner) {
            throw new IllegalStateException("A block entity cannot be another snapshot's child");
        }
        /**
         * Binds the registered fields once; releaseSync clears the flag so that a reused entity
         * binds again.
         */
        private void hbm$syncBind() {
            if (hbm$syncBound) return;
            SyncBindings.bindFields(this);
            hbm$syncBound = true;
        }
        @Override public void networkPackNT(int range) {
            // Returns early when the entity is unwatched, or when domain 1 is clean and the last
            // published version has already been sent.
            if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
            Level level = getLevel();
            if (level == null || level.isClientSide()) return;
            ServerLevel server = (ServerLevel) level;
            // Null when no player tracks the block or the snapshot's version has already been
            // sent; in that case nothing is refreshed.
            com.selnera.packet.SyncUnitState.Snapshot state = hbm$syncGated(server);
            if (state == null) return;
            // Records that a table entry now exists, so that hbm$syncGated or releaseSync can
            // evict it later.
            hbm$syncedOnce = true;
            BeSyncTable.refresh(state, this, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), range,
                    this instanceof SyncAudience audience ? audience : null);
        }
        @Override public void networkPackNTTracking() {
            // Same gate as networkPackNT, but the snapshot goes to every tracking player through
            // PacketWire instead of refreshing the BeSyncTable entry.
            if (!hbm$syncWatched || (hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion) return;
            Level level = getLevel();
            if (level == null || level.isClientSide()) return;
            ServerLevel server = (ServerLevel) level;
            com.selnera.packet.SyncUnitState.Snapshot state = hbm$syncGated(server);
            if (state != null) {
                PacketWire.sendSyncTracking(state, server, getBlockPos(),
                        BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
            }
        }
        @Override public final void syncToTracking() {
            Level level = getLevel();
            if (level == null || level.isClientSide()) return;
            ServerLevel server = (ServerLevel) level;
            // forceCurrent sends the current snapshot even when its version was already sent.
            com.selnera.packet.SyncUnitState.Snapshot state = hbm$syncGated(server, true);
            if (state != null) {
                PacketWire.sendSyncTracking(state, server, getBlockPos(),
                        BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
            }
        }
        @Override public void markChanged() {
            // Only flags the chunk for saving; unlike setChanged, it does not call networkPackNT.
            ChunkUtil.markUnsaved(this);
        }
        /**
         * Unless relaying captured replay state, a clean domain 1 returns the last published
         * snapshot, and otherwise the pending units are published. Pending units and domain bits 1
         * and 4 are cleared either way. The version rises only when the snapshot object changes,
         * and the first publish retains this entity with SyncWire, matched by the release in
         * releaseSync.
         */
        private com.selnera.packet.SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
            hbm$syncBind();
            if (!hbm$syncRelays()) {
                if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) return hbm$syncPublishedUnits;
                if (hbm$syncUnitState == null) hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
                hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
            }
            hbm$syncUnits = 0L;
            // ~5 clears bits 1 and 4 but leaves bit 2, which the update-tag cache still needs.
            hbm$syncDirty &= ~5;
            com.selnera.packet.SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
            if (hbm$syncPublishedUnits == current) return current;
            if (hbm$syncPublishedUnits == null) com.selnera.packet.SyncWire.retain(this);
            hbm$syncPublishedUnits = current;
            ++hbm$syncVersion;
            return current;
        }

        /**
         * Gives back the unit state to capture into only in replay-compat mode, on the client or
         * on a WireReplayServer; null means units are read straight into the fields.
         */
        private com.selnera.packet.SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
            if (!com.selnera.packet.SyncWire.replayCompat()) return null;
            Level level = getLevel();
            if (level == null || !level.isClientSide() && !(level.getServer() instanceof com.selnera.packet.WireReplayServer)) return null;
            if (hbm$syncUnitState == null) hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
            return hbm$syncUnitState;
        }

        /**
         * True when replay-compat state was captured on the server; snapshots are then taken as
         * captured instead of being republished.
         */
        private boolean hbm$syncRelays() {
            return com.selnera.packet.SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured() && !getLevel().isClientSide();
        }

        private com.selnera.packet.SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
            return hbm$syncGated(server, false);
        }

        /**
         * With no player tracking the position, this stops watching, evicts any table entry left
         * by an earlier send, and returns null.
         */
        private com.selnera.packet.SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean forceCurrent) {
            if (this instanceof SyncUnitSchema schema) {
                if (!PacketWire.hasPlayersTracking(server, getBlockPos())) {
                    syncWatching(false);
                    if (hbm$syncedOnce) {
                        hbm$syncedOnce = false;
                        BeSyncTable.evict(server, getBlockPos(), this);
                    }
                    return null;
                }
                com.selnera.packet.SyncUnitState.Snapshot state = hbm$syncUnitSnapshot(schema);
                // Without forceCurrent, an already sent version yields null, so the same snapshot
                // is never sent twice through this path.
                if (!forceCurrent && hbm$syncSentVersion == hbm$syncVersion) return null;
                hbm$syncSentVersion = hbm$syncVersion;
                return state;
            }
            return null;
        }
        private void hbm$syncRemove() {
            releaseSync();
            syncWatching(false);
        }
        /**
         * Puts the entity back to its starting sync condition: it drops wire and table entries,
         * releases any retained snapshot and unit state, resets dirty to 3 and watched to true,
         * and unbinds the fields, so the next publish starts from scratch.
         */
        @Override public final void releaseSync() {
            if (this instanceof BlobSynced source) source.syncBlob().release();
            hbm$syncClientUnitRevision = 0L;
            if (getLevel() instanceof ServerLevel server) {
                PacketWire.dropSyncPosition(server, getBlockPos(), this);
            }
            if (getLevel() instanceof ServerLevel server) {
                hbm$syncedOnce = false;
                BeSyncTable.evict(server, getBlockPos(), this);
            }
            if (hbm$syncPublishedUnits != null) {
                hbm$syncPublishedUnits = null;
                com.selnera.packet.SyncWire.release(this);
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
        @Override public final void syncWatching(boolean value) {
            hbm$syncWatched = value;
            if (this instanceof BlobSynced source) source.syncBlob().watching(value);
        }

        /**
         * Reads the hbmSync bytes that getUpdateTag writes: a VarLong revision, the unit body,
         * then the extras. Any bytes left over are a decoding error.
         */
        private void hbm$syncLoad(ValueInput input) {
            Optional<ByteBuffer> bytes = input.read("hbmSync", com.mojang.serialization.Codec.BYTE_BUFFER);
            if (bytes.isPresent()) {
                ByteBuf in = io.netty.buffer.Unpooled.wrappedBuffer(bytes.get());
                try {
                    long revision = VarLong.read(in);
                    SyncUnitSchema schema = (SyncUnitSchema) this;
                    com.selnera.packet.SyncUnitState capture = hbm$syncCapture(schema);
                    if (capture == null) {
                        com.selnera.packet.SyncUnitFrame.readUnits(schema, in, true);
                    } else {
                        com.selnera.packet.SyncUnitFrame.readUnits(schema, in, true, capture,
                                level.isClientSide() ? revision : com.selnera.packet.SyncWire.nextRevision());
                    }
                    schema.readInitialExtras(in);
                    // A capture on the server is treated as a relay of every unit; in all other
                    // cases the initial hook runs.
                    if (capture != null && !level.isClientSide()) {
                        schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                    } else {
                        schema.afterInitialSyncUnits();
                    }
                    if (in.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                    // The revision is stored negated when the initial data does not match the sync
                    // units.
                    hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
                } finally {
                    in.release();
                }
                if (level != null && level.isClientSide()) {
                    // The recovery tracker is told 3 for an entity that also carries a blob, and 1
                    // otherwise.
                    int needed = this instanceof BlobSynced ? 3 : 1;
                    com.selnera.client.ClientSyncRecovery.received(getBlockPos(), needed);
                }
            }
        }

        /**
         * Runs only on a WireReplayServer. It applies recorded unit and blob frames in place of a
         * normal load, and returns false when neither key is present so that loadWithComponents
         * falls through.
         */
        private boolean hbm$syncRecorded(ValueInput input) {
            if (!(getLevel() instanceof ServerLevel server) || !(server.getServer() instanceof com.selnera.packet.WireReplayServer replay)) return false;
            Optional<ByteBuffer> maybeUnits = input.read("hbmSyncFrame", com.mojang.serialization.Codec.BYTE_BUFFER);
            Optional<ByteBuffer> maybeBlob = input.read("hbmSyncBlob", com.mojang.serialization.Codec.BYTE_BUFFER);
            if (maybeUnits.isEmpty() && maybeBlob.isEmpty()) return false;
            if (maybeUnits.isPresent()) {
                if (!(this instanceof SyncUnitSchema schema)) throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
                if (hbm$syncUnitState == null) hbm$syncUnitState = new com.selnera.packet.SyncUnitState(schema);
                // Seeds a first snapshot covering every unit before any recorded delta is read
                // into it.
                if (hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(schema.syncUnitMask());
                ByteBuf units = io.netty.buffer.Unpooled.wrappedBuffer(maybeUnits.get());
                try {
                    // A leading boolean tells whether the recorded frame is an initial one.
                    boolean initial = units.readBoolean();
                    long changed = com.selnera.packet.SyncUnitFrame.readUnits(schema, units, initial, hbm$syncUnitState,
                            com.selnera.packet.SyncWire.nextRevision());
                    if (units.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                    // When the relayed units report a change and the replay server skips viewer
                    // ticks, the entity is queued to resend once playback catches up.
                    if (schema.afterRelayedSyncUnits(changed, false) && replay.skipsViewerTicks()) replay.resendWhenCaughtUp(this);
                } finally {
                    units.release();
                }
            }
            if (maybeBlob.isPresent()) {
                if (!(this instanceof BlobSynced source)) throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
                ByteBuf blob = io.netty.buffer.Unpooled.wrappedBuffer(maybeBlob.get());
                try {
                    source.syncBlob().ingest(blob);
                } finally {
                    blob.release();
                }
                source.flushSyncBlob();
            }
            return true;
        }
        @Override public void loadWithComponents(ValueInput input) {
            // A recorded frame replaces the normal load entirely, including the hbmSync read.
            if (com.selnera.packet.SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
            super.loadWithComponents(input);
            hbm$syncLoad(input);
        }
        @Override public void loadCustomOnly(ValueInput input) {
            super.loadCustomOnly(input);
            hbm$syncLoad(input);
        }
        /**
         * Client-side apply. A revision not newer than the stored one (by absolute value) is
         * accepted and ignored. A delta whose expected revision differs from the stored one is
         * refused, and expected 0 marks a full initial frame. Example: with -5 stored after a
         * mismatched load, revision 6 expecting 5 is refused because 5 is not -5, while revision 6
         * expecting 0 is read as initial.
         */
        @Override public final boolean applyUnitSync(long revision, long expected, ByteBuf in) {
            if (!(this instanceof SyncUnitSchema schema)) return false;
            if (revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
            if (expected != 0L && expected != hbm$syncClientUnitRevision) return false;
            com.selnera.packet.SyncUnitState capture = hbm$syncCapture(schema);
            if (capture == null) {
                if (expected == 0L) com.selnera.packet.SyncUnitFrame.readInitial(schema, in);
                else com.selnera.packet.SyncUnitFrame.read(schema, in);
            } else if (expected == 0L) {
                com.selnera.packet.SyncUnitFrame.readUnits(schema, in, true, capture, revision);
                schema.afterInitialSyncUnits();
            } else {
                schema.afterSyncUnits(com.selnera.packet.SyncUnitFrame.readUnits(schema, in, false, capture, revision));
            }
            if (in.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
            hbm$syncClientUnitRevision = revision;
            return true;
        }
        /**
         * When the layout has bit 2 and the initial tag matches the units, the vanilla data packet
         * carries the state, wrapped in ChunkTrackerIndex begin and end. Otherwise a unit frame is
         * sent, followed by the full blob if the entity carries one.
         */
        @Override public final void syncTo(net.minecraft.server.level.ServerPlayer player) {
            if (!(this instanceof SyncUnitSchema schema)) return;
            if ((com.selnera.packet.SyncWire.initialLayout(getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
                com.selnera.packet.ChunkTrackerIndex.beginInitial(player);
                try {
                    player.connection.send(ClientboundBlockEntityDataPacket.create(this));
                } finally {
                    com.selnera.packet.ChunkTrackerIndex.endInitial();
                }
                return;
            }
            com.selnera.packet.SyncUnitState.Snapshot state = hbm$syncUnitSnapshot(schema);
            int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
            long base = state.base(0L);
            long units = state.selectedUnits(base);
            PacketWire.sendTo(state.retainFrame(getBlockPos().asLong(), type, base, units), player);
            com.selnera.packet.ChunkTrackerIndex.snapshotSent(player, this, state.revision());
            if (this instanceof BlobSynced source) source.syncBlob().sendFull(player);
        }
        @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
            if (!(this instanceof SyncUnitSchema schema)) return super.getUpdateTag(registries);
            // On a replay-compat client the tag is rebuilt from the received snapshot; everywhere
            // else it comes from the entity's own published state.
            if (com.selnera.packet.SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
                return hbm$syncReceivedTag(registries, schema);
            }
            return hbm$syncUnitUpdateTag(registries, schema);
        }

        private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
            CompoundTag tag = super.getUpdateTag(registries);
            com.selnera.packet.SyncUnitState state = hbm$syncUnitState;
            com.selnera.packet.SyncUnitState.Snapshot current = state == null ? null : state.snapshot();
            // A plain tag is returned until a snapshot exists.
            if (current == null) return tag;
            // The scratch buffer is cleared first and its readable bytes are copied into a new
            // array, so the tag holds no reference to the buffer.
            ByteBuf out = com.selnera.packet.SyncWire.SCRATCH.get();
            out.clear();
            VarLong.write(out, current.revision());
            current.writeBody(schema.syncUnitMask(), out);
            schema.writeInitialExtras(out);
            byte[] bytes = new byte[out.readableBytes()];
            out.getBytes(out.readerIndex(), bytes);
            tag.putByteArray("hbmSync", bytes);
            return tag;
        }

        private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
            hbm$syncBind();
            com.selnera.packet.SyncUnitState.Snapshot state = hbm$syncUnitSnapshot(schema);
            int layout = com.selnera.packet.SyncWire.initialLayout(getClass());
            boolean replay = (layout & 1) != 0 || hbm$syncRelays();
            // Reuses the cached tag when no newer version has been published, and either the
            // layout is a replay one without bit 2, or domain bit 2 is clean and nothing is being
            // relayed.
            if (hbm$syncInitial != null && hbm$syncInitialVersion == hbm$syncVersion
                    && (replay && (layout & 2) == 0
                    || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
                hbm$syncDirty &= ~2;
                com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, state, schema.initialMatchesSyncUnits());
                return hbm$syncInitial;
            }
            ByteBuf out = com.selnera.packet.SyncWire.SCRATCH.get();
            out.clear();
            VarLong.write(out, state.revision());
            // Replay layouts write the snapshot body; otherwise the initial frame is built from
            // the current fields.
            if (replay) state.writeBody(schema.syncUnitMask(), out);
            else com.selnera.packet.SyncUnitFrame.writeInitial(schema, out);
            schema.writeInitialExtras(out);
            byte[] bytes = new byte[out.readableBytes()];
            out.getBytes(out.readerIndex(), bytes);
            CompoundTag tag = super.getUpdateTag(registries);
            tag.putByteArray("hbmSync", bytes);
            // Clears bit 2 and stamps the cache with the version it reflects.
            hbm$syncDirty &= ~2;
            hbm$syncInitialVersion = hbm$syncVersion;
            com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, state, schema.initialMatchesSyncUnits());
            hbm$syncInitial = tag;
            return tag;
        }
        @Override public Packet<ClientGamePacketListener> getUpdatePacket() {
            // Pushes to tracking players itself and returns null, so no vanilla update packet is
            // sent.
            if (this instanceof SyncUnitSchema) syncToTracking();
            return null;
        }
        /**
         * Removal releases the sync state; clearRemoved turns watching back on for a reused
         * entity.
         */
        @Override public void setRemoved() { super.setRemoved(); hbm$syncRemove(); }
        @Override public void clearRemoved() { super.clearRemoved(); syncWatching(true); }
    }

    /**
     * Horizontal sides only; spread uses each index as a bit in its open mask.
     */
    private static final Direction[] SIDES = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};

    public BlockDynamicSlag(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // Height follows the fill level; an empty pile is a thin layer.
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        if (level.getBlockEntity(pos) instanceof TileEntitySlag slag && slag.amount > 0) {
            // Example: a pile holding half of MAX_AMOUNT gets a half-height box, and Math.min
            // keeps larger values at full height.
            return Shapes.box(0, 0, 0, 1, Math.min(1, (double) slag.amount / TileEntitySlag.MAX_AMOUNT), 1);
        }
        // A missing entity or an empty pile still gets a thin layer one pixel high.
        return Shapes.box(0, 0, 0, 1, 1D / 16D, 1);
    }

    /** Place fresh slag at {@code pos}. @return false if the block could not be set. */
    public static boolean spill(Level level, BlockPos pos, @Nullable Material mat, int amount) {
        BlockDynamicSlag block = ModBlocks.SLAG.get();
        if (!level.setBlockAndUpdate(pos, block.defaultBlockState())) return false;
        // setBlockAndUpdate succeeded with this block's state, so the entity here is a
        // TileEntitySlag created by newBlockEntity.
        TileEntitySlag self = (TileEntitySlag) level.getBlockEntity(pos);
        self.hbm$syncSet$TileEntitySlag$mat(mat);
        self.hbm$syncSet$TileEntitySlag$amount(amount);
        self.setChanged();
        // Each new pile ticks one game tick later, so falling and spreading carry on pile by pile.
        level.scheduleTick(pos, block, 1);
        return true;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // With no slag entity here there is nothing to move, so the block is removed.
        if (!(level.getBlockEntity(pos) instanceof TileEntitySlag self)) {
            level.removeBlock(pos, false);
            return;
        }
        if (!fall(level, pos, self)) spread(level, pos, self);
    }

    /** Move all mass if the cell below is empty, else merge into a matching pile below.
     *  @return true when the pile fell or merged. */
    private boolean fall(ServerLevel level, BlockPos pos, TileEntitySlag self) {
        BlockPos below = pos.below();
        // A cell under the world floor is never filled. Falling moves the whole pile into the
        // replaceable cell and removes this one.
        if (below.getY() >= level.getMinY() && level.getBlockState(below).canBeReplaced()) {
            spill(level, below, self.mat, self.amount);
            level.removeBlock(pos, false);
            return true;
        }
        // Materials are matched by reference, and a full pile below stops the fall, which lets
        // spread run instead.
        if (level.getBlockEntity(below) instanceof TileEntitySlag pile
                && pile.mat == self.mat && pile.amount < TileEntitySlag.MAX_AMOUNT) {
            // Example: with self at 30 and room for 20 below, absorb returns 20, so self keeps 10
            // and stays. The pile below is ticked so it can keep moving.
            self.hbm$syncSet$TileEntitySlag$amount(self.amount - pile.absorb(self.amount));
            level.scheduleTick(below, this, 1);
            if (self.amount <= 0) level.removeBlock(pos, false);
            else self.setChanged();
            return true;
        }
        return false;
    }

    /** Hands an equal share to each replaceable side once the pile is at least a fifth of the
     *  maximum, taking it from this pile. */
    private void spread(ServerLevel level, BlockPos pos, TileEntitySlag self) {
        // Piles under a fifth of MAX_AMOUNT stay put, which is what finally ends spreading.
        int minimumSplitLayer = TileEntitySlag.MAX_AMOUNT / 5;
        if (self.amount < minimumSplitLayer) return;
        int open = 0;
        for (int i = 0; i < SIDES.length; i++)
            if (level.getBlockState(pos.relative(SIDES[i])).canBeReplaced()) open |= 1 << i;
        if (open == 0) return;
        // Half the pile is split across the open sides, at least 1 each. Example: 100 with three
        // open sides gives 100 / 6 = 16 per side, leaving 52.
        int share = Math.max(self.amount / (2 * Integer.bitCount(open)), 1);
        for (int i = 0; i < SIDES.length; i++) {
            if ((open & 1 << i) == 0) continue;
            spill(level, pos.relative(SIDES[i]), self.mat, share);
            self.hbm$syncSet$TileEntitySlag$amount(self.amount - share);
        }
        self.setChanged();
    }

    @Override
    public net.minecraft.world.level.block.state.BlockState playerWillDestroy(Level level, BlockPos pos,
                                                                               net.minecraft.world.level.block.state.BlockState state,
                                                                               net.minecraft.world.entity.player.Player player) {
        // Creative breaks and client calls skip the scrap drop.
        if (!level.isClientSide() && !player.isCreative()
                && level.getBlockEntity(pos) instanceof TileEntitySlag self) {
            ItemStack scraps = self.scraps();
            // Drop the contents as scraps and empty the pile so getDrops yields nothing more.
            if (!scraps.isEmpty() && survives(level.getRandom(), 1F)) {
                level.addFreshEntity(new ItemEntity(level, pos.getX() + .5, pos.getY() + .5,
                        pos.getZ() + .5, scraps));
                self.hbm$syncSet$TileEntitySlag$amount(0);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    // Explosions keep the scraps with a chance of 1 / explosion radius.
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Without the pile's block entity in the loot context, nothing drops.
        if (!(params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof TileEntitySlag self)) return List.of();
        ItemStack scraps = self.scraps();
        if (scraps.isEmpty()) return List.of();
        Float radius = params.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
        // Example: radius 4 keeps the scraps when the roll is at most 0.25; a missing radius gives
        // a chance of 1.
        return survives(params.getLevel().getRandom(), radius == null ? 1F : 1F / radius) ? List.of(scraps) : List.of();
    }

    /** Rolls whether the contents survive, with the given chance. */
    private static boolean survives(RandomSource random, float chance) {
        // The roll passes when it is at most the chance, so a chance of 0 passes only on an exact
        // 0.
        return random.nextFloat() <= chance;
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        // Pick-block gives scraps of the pile's material and amount.
        return level.getBlockEntity(pos) instanceof TileEntitySlag self && self.mat != null
                ? ScrapsItem.create(new MaterialStack(self.mat, self.amount))
                : super.getCloneItemStack(level, pos, state, includeData);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every slag block gets a fresh, empty pile; spill fills in the material and amount right
        // after placement.
        return new TileEntitySlag(pos, state);
    }
}
