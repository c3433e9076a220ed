/*
 * Base of the machine block entities: a fixed-size item inventory open to automation, saved
 * together with an optional custom name, plus the sync path for subclasses that implement
 * SyncUnitSchema. Changes reach the sync path through syncChanged and syncUnitsChanged, which set
 * bits in syncDirty and collect pending unit masks. The network pack methods and syncToTracking
 * then call syncFrame, which checks for tracking players and builds or reuses a snapshot in
 * syncUnitFrame. A snapshot is sent only when the sync version has moved past the last sent one.
 * Update tags carry the snapshot as "hbmSync" bytes, which the load methods read back. setRemoved
 * releases all sync state, and clearRemoved turns watching back on.
 */
package com.selnera.blockentity;

import com.selnera.client.ClientSyncRecovery;
import com.selnera.packet.BlobSynced;
import com.selnera.packet.PacketWire;
import com.selnera.packet.SyncAudience;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;
import com.selnera.packet.SyncUnitFrame;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.SyncWire;
import com.selnera.packet.WireReplayServer;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.VarLong;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.Nameable;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Base of the machines: a fixed item inventory open to automation on every face, an optional
 * custom name, server and client ticks, and the sync plumbing that sends the units of a subclass
 * implementing {@link SyncUnitSchema} to the players tracking it. The base itself has no units.
 */
public class MachineBlockEntity extends BlockEntity
        implements WorldlyContainer, Nameable, BlockEntityTicks, GraphResident, Synced {

    /**
     * Its size is fixed at construction. Being a NonNullList, an empty slot holds ItemStack.EMPTY,
     * never null.
     */
    public final NonNullList<ItemStack> inventory;
    /**
     * Built once, so slotCount 3 gives {0, 1, 2}. getSlotsForFace hands out this same array for
     * every face, so callers must not change it.
     */
    private final int[] allSlots;
    /**
     * Null means no custom name; getName then falls back to getDefaultName.
     */
    private @Nullable Component customName;

    protected MachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slotCount) {
        super(type, pos, state);
        this.inventory = NonNullList.withSize(slotCount, ItemStack.EMPTY);
        this.allSlots = IntStream.range(0, slotCount).toArray();
    }

    // --- Name ---

    /** The name shown when no custom name is set: the block's own name. */
    protected Component getDefaultName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public Component getName() {
        return customName != null ? customName : getDefaultName();
    }

    @Override
    public @Nullable Component getCustomName() {
        return customName;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
        // A shown name makes the cached update tag stale.
        if (syncName()) syncChanged(2);
    }

    @Override
    public Component getDisplayName() {
        return getName();
    }

    // --- Container ---

    @Override
    public int getContainerSize() {
        return inventory.size();
    }

    @Override
    public boolean isEmpty() {
        // Stops at the first non-empty stack; a machine with zero slots counts as empty.
        for (ItemStack stack : inventory) if (!stack.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return inventory.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // split shrinks the stored stack in place, so the slot keeps the remainder. Asking for
        // more than the stack holds takes it all and leaves an empty stack in the slot.
        ItemStack stack = inventory.get(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(amount);
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem, this does not call setChanged. It returns the stored stack object
        // itself.
        ItemStack stack = inventory.get(slot);
        inventory.set(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The caller's stack object is stored as is. The cut below changes that same object: for
        // example, 80 items with a limit of 64 become 64, and the other 16 are lost.
        inventory.set(slot, stack);
        // An oversized stack is cut down to what the slot holds.
        if (stack.getCount() > getMaxStackSize(stack)) stack.setCount(getMaxStackSize(stack));
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid only while this exact object still sits at its position in the level, not a
        // replacement, and the player is within 4 blocks of it.
        return level != null && level.getBlockEntity(worldPosition) == this
                && player.isWithinBlockInteractionRange(worldPosition, 4.0D);
    }

    @Override
    public void clearContent() {
        // Empties the slots without calling setChanged.
        for (int i = 0; i < inventory.size(); i++) inventory.set(i, ItemStack.EMPTY);
    }

    // Every slot is open on every face; subclasses narrow this.
    @Override
    public int[] getSlotsForFace(Direction side) {
        return allSlots;
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        // The face is ignored; placing follows canPlaceItem alone.
        return canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Taking is allowed from any slot through any face.
        return true;
    }

    /** Whether the custom name goes to clients with the update tag; off unless a subclass shows it. */
    protected boolean syncName() {
        return false;
    }

    /** The comparator signal: how full the inventory is, 0 when empty and at least 1 otherwise. */
    public int getComparatorPower() {
        // This is the list's own isEmpty, so it is true only for a machine with zero slots. A
        // machine whose slots are all empty reaches the loop and returns 0 through the any flag.
        if (inventory.isEmpty()) return 0;
        float fill = 0F;
        boolean any = false;
        for (ItemStack stack : inventory) {
            if (stack.isEmpty()) continue;
            // Each stack counts as its share of the smaller of the container limit and the item's
            // own limit; 32 of a 64-limit item adds 0.5.
            fill += (float) stack.getCount() / Math.min(getMaxStackSize(), stack.getMaxStackSize());
            any = true;
        }
        // Two slots holding 0.5 in total give floor(0.5 / 2 * 14) + 1 = 4, and a full inventory
        // gives 14 + 1 = 15, so a non-empty inventory gives 1 to 15.
        return any ? (int) Math.floor(fill / inventory.size() * 14F) + 1 : 0;
    }

    /** Clears the inventory, so a bulk removal that keeps the contents elsewhere drops nothing. */
    public void forgetBulkDrops() {
        // preRemoveSideEffects drops whatever the inventory still holds, so clearing it first
        // leaves nothing to drop.
        clearContent();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Contents drop before the parent runs its own removal effects, and only when a level is
        // set.
        if (level != null) Containers.dropContents(level, pos, this);
        super.preRemoveSideEffects(pos, state);
    }

    // --- Sync units: the base has none ---

    public long syncUnitMask() {
        // No unit bits are set, so a subclass with units must override this together with both
        // unit methods below.
        return 0L;
    }

    public void writeSyncUnit(int unit, ByteBuf buffer) {
        // Every unit index is rejected, since the base declares no units.
        throw new IllegalArgumentException("Unknown sync unit " + unit);
    }

    public void readSyncUnit(int unit, ByteBuf buffer) {
        throw new IllegalArgumentException("Unknown sync unit " + unit);
    }

    // --- Persistence ---

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Slots are emptied first, so a slot missing from the saved list ends empty instead of
        // keeping its old stack.
        clearContent();
        for (ValueInput child : input.childrenListOrEmpty("items")) {
            // The slot is saved as a signed byte, and masking with 255 restores 0 to 255: a saved
            // -56 becomes slot 200. A missing slot defaults to 0, and indices past the inventory
            // size are dropped.
            int slot = child.getByteOr("slot", (byte) 0) & 255;
            if (slot < inventory.size()) child.read("item", ItemStack.CODEC).ifPresent(stack -> inventory.set(slot, stack));
        }
        // A tag without a name resets any name set before.
        this.customName = input.read("CustomName", ComponentSerialization.CODEC).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Only non-empty slots are written, each with its index. Slot 200 is written as the byte
        // -56, which loadAdditional maps back.
        ValueOutput.ValueOutputList list = output.childrenList("items");
        for (int slot = 0; slot < inventory.size(); slot++) {
            ItemStack stack = inventory.get(slot);
            if (stack.isEmpty()) continue;
            ValueOutput child = list.addChild();
            child.putByte("slot", (byte) slot);
            child.store("item", ItemStack.CODEC, stack);
        }
        if (customName != null) output.store("CustomName", ComponentSerialization.CODEC, customName);
    }

    // --- Sync plumbing ---

    // Bits 1 and 2 start dirty, so the first pack builds a unit frame and the first update tag is
    // built rather than taken from the cache.
    private int syncDirty = 3;
    /**
     * Goes up each time syncUnitFrame sees a new snapshot object; syncFrame sends only while this
     * differs from syncSentVersion.
     */
    private int syncVersion;
    private int syncSentVersion;
    private boolean syncBound;
    /**
     * Cleared by syncFrame when nobody tracks the position. While false, both network pack methods
     * return at once.
     */
    private boolean syncWatched = true;
    /**
     * Set after a snapshot has gone to BeSyncTable, so the table entry is evicted only once when
     * the trackers go away.
     */
    private boolean syncedOnce;
    /**
     * The cached update tag, reused while syncInitialVersion equals syncVersion and the reuse
     * condition in syncUnitUpdateTag holds.
     */
    private net.minecraft.nbt.CompoundTag syncInitial;
    private int syncInitialVersion;
    /**
     * Unit bits waiting for the next publish; syncUnitFrame clears them.
     */
    private long syncUnits;
    /**
     * The revision last applied from the server. It is stored negated when the initial state does
     * not match the sync units.
     */
    private long syncClientUnitRevision;
    private SyncUnitState syncUnitState;
    /**
     * The last snapshot taken. Being non-null means SyncWire.retain has been called, and
     * releaseSync balances that with SyncWire.release.
     */
    private SyncUnitState.Snapshot syncPublished;

    @Override
    public final boolean syncBound() { return this.syncBound; }

    @Override
    public final void syncChanged(int source) {
        this.syncDirty |= source;
        // Bit 1 marks every unit of the schema as changed; a source of 2 alone, as from
        // setCustomName, only marks the update tag stale.
        if ((source & 1) != 0 && this instanceof SyncUnitSchema schema) {
            this.syncUnits |= schema.syncUnitMask();
        }
    }

    @Override
    public final void syncUnitsChanged(int source, long mask) {
        // Only units the schema declares are kept: a schema mask of 0b0110 with a mask of 0b0011
        // adds just 0b0010.
        if ((source & 1) != 0 && this instanceof SyncUnitSchema schema) {
            this.syncUnits |= mask & schema.syncUnitMask();
        }
        this.syncDirty |= source;
    }

    @Override
    public final void markSyncEvent() { this.syncDirty |= 7; }
    @Override
    public final void bindSync(SyncSource source, int unit) {
        // A block entity is always a root snapshot, so binding it under another source is refused.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource source) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void bindSyncValue() {
        if (this.syncBound) {
            return;
        }
        // Binds the fields only once; releaseSync unbinds them and clears the flag.
        SyncBindings.bindFields(this);
        this.syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // && binds tighter than ||, so this returns when the entity is not watched, or when no
        // unit is dirty and the current version has already been sent.
        if (!this.syncWatched || (this.syncDirty & 1) == 0 && this.syncSentVersion == this.syncVersion) {
            return;
        }
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel sl = (ServerLevel) level;
        // Null when the class has no schema, no player tracks the position, or the version was
        // already sent.
        SyncUnitState.Snapshot snapshot = this.syncFrame(sl);
        if (snapshot == null) {
            return;
        }
        this.syncedOnce = true;
        // The entity is passed as the SyncAudience when it implements one; otherwise null.
        com.selnera.packet.BeSyncTable.refresh(snapshot, this, sl, this.getBlockPos(),
                net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()),
                range, this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        if (!this.syncWatched || (this.syncDirty & 1) == 0 && this.syncSentVersion == this.syncVersion) {
            return;
        }
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel sl = (ServerLevel) level;
        SyncUnitState.Snapshot snapshot = this.syncFrame(sl);
        if (snapshot != null) {
            // Unlike networkPackNT, this takes no range and does not set syncedOnce.
            com.selnera.packet.PacketWire.sendSyncTracking(snapshot, sl, this.getBlockPos(),
                    net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
        }
    }

    @Override
    public final void syncToTracking() {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel sl = (ServerLevel) level;
        // Forced, so the current snapshot goes out even when its version was already sent. It
        // still needs a schema and a tracking player, and it does not check syncWatched.
        SyncUnitState.Snapshot snapshot = this.syncFrame(sl, true);
        if (snapshot != null) {
            com.selnera.packet.PacketWire.sendSyncTracking(snapshot, sl, this.getBlockPos(),
                    net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
        }
    }

    @Override
    public void markChanged() {
        // Saving is marked through ChunkUtil.markUnsaved instead of BlockEntity.setChanged.
        com.selnera.util.ChunkUtil.markUnsaved(this);
    }

    private SyncUnitState.Snapshot syncUnitFrame(SyncUnitSchema schema) {
        this.bindSyncValue();
        // When relaying, nothing is published here; the snapshot already in the captured state is
        // taken as it is.
        if (!this.syncRelays()) {
            // Without dirty units the published snapshot is reused, so the version does not move
            // and nothing new is sent.
            if ((this.syncDirty & 1) == 0 && this.syncPublished != null) {
                return this.syncPublished;
            }
            if (this.syncUnitState == null) {
                this.syncUnitState = new SyncUnitState(schema);
            }
            // The pending units go out, and bit 4 tells the publish whether an event was marked.
            this.syncUnitState.publish(this.syncUnits, (this.syncDirty & 4) != 0);
        }
        this.syncUnits = 0L;
        // Bits 1 and 4 are cleared here, while bit 2 stays for the update tag to clear.
        this.syncDirty &= ~5;
        SyncUnitState.Snapshot frame = this.syncUnitState.snapshot();
        // The version moves only when the snapshot is a different object; publishing that yields
        // the same snapshot sends nothing.
        if (this.syncPublished != frame) {
            if (this.syncPublished == null) {
                SyncWire.retain(this);
            }
            this.syncPublished = frame;
            this.syncVersion++;
        }
        return frame;
    }

    private SyncUnitState syncCapture(SyncUnitSchema schema) {
        // A captured state exists only with replay compatibility and either on the client or on a
        // replay server; it is created when first needed.
        if (!SyncWire.replayCompat()) return null;
        Level level = this.getLevel();
        if (level == null || !level.isClientSide() && !(level.getServer() instanceof WireReplayServer)) return null;
        if (this.syncUnitState == null) this.syncUnitState = new SyncUnitState(schema);
        return this.syncUnitState;
    }

    private boolean syncRelays() {
        return SyncWire.replayCompat() && this.syncUnitState != null && this.syncUnitState.captured()
                && !this.getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot syncFrame(ServerLevel level) {
        return this.syncFrame(level, false);
    }

    private SyncUnitState.Snapshot syncFrame(ServerLevel level, boolean force) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        if (!PacketWire.hasPlayersTracking(level, this.getBlockPos())) {
            // With no trackers the entity stops being watched and its table entry is evicted once;
            // nothing is built or sent.
            this.syncWatching(false);
            if (this.syncedOnce) {
                this.syncedOnce = false;
                com.selnera.packet.BeSyncTable.evict(level, this.getBlockPos(), this);
            }
            return null;
        }
        SyncUnitState.Snapshot snapshot = this.syncUnitFrame(schema);
        // Not forced and this version already sent: null, so the caller sends nothing.
        if (!force && this.syncSentVersion == this.syncVersion) return null;
        this.syncSentVersion = this.syncVersion;
        return snapshot;
    }

    private void syncRemove() {
        // Sync state is released before watching is cleared.
        this.releaseSync();
        this.syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if (this instanceof BlobSynced blob) {
            blob.syncBlob().release();
        }
        // The reset values match the field defaults, with syncDirty back to 3 and syncWatched back
        // to true. A later clearRemoved then starts from a state like a new entity.
        this.syncClientUnitRevision = 0L;
        if (this.getLevel() instanceof ServerLevel sl) {
            PacketWire.dropSyncPosition(sl, this.getBlockPos(), this);
        }
        if (this.getLevel() instanceof ServerLevel sl) {
            this.syncedOnce = false;
            com.selnera.packet.BeSyncTable.evict(sl, this.getBlockPos(), this);
        }
        if (this.syncPublished != null) {
            this.syncPublished = null;
            SyncWire.release(this);
        }
        if (this.syncUnitState != null) {
            this.syncUnitState.release();
        }
        this.syncUnitState = null;
        this.syncUnits = 0L;
        this.syncInitial = null;
        this.syncDirty = 3;
        this.syncWatched = true;
        if (this.syncBound) {
            SyncBindings.unbindFields(this);
            this.syncBound = false;
        }
    }

    @Override
    public final void syncWatching(boolean watched) {
        this.syncWatched = watched;
        if (this instanceof BlobSynced blob) {
            blob.syncBlob().watching(watched);
        }
    }

    private void syncLoad(ValueInput input) {
        // The bytes are a VarLong revision, then the units, then the schema's initial extras, in
        // the layout syncUnitUpdateTag writes. A class carrying these bytes is taken to be a
        // SyncUnitSchema.
        java.util.Optional<java.nio.ByteBuffer> stored = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (stored.isPresent()) {
            ByteBuf in = Unpooled.wrappedBuffer(stored.get());
            try {
                long revision = VarLong.read(in);
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState captured = this.syncCapture(schema);
                // Without a captured state the units go straight into the schema. With one they go
                // into the state, under the stored revision on the client and a fresh SyncWire
                // revision on the server.
                if (captured == null) SyncUnitFrame.readUnits(schema, in, true);
                else SyncUnitFrame.readUnits(schema, in, true, captured,
                        this.level.isClientSide() ? revision : SyncWire.nextRevision());
                schema.readInitialExtras(in);
                // A relaying server reports every schema unit as changed through
                // afterRelayedSyncUnits; all other cases run afterInitialSyncUnits.
                if (captured != null && !this.level.isClientSide()) {
                    schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                } else {
                    schema.afterInitialSyncUnits();
                }
                // Leftover bytes mean the layout did not match the schema. The finally block still
                // releases the buffer.
                if (in.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // A negative revision still blocks older frames, since applyUnitSync compares its
                // absolute value. It also makes every delta fail: stored -5, a frame 6 on base 5
                // gives 5 != -5 and is refused, until a full frame with base 0 arrives.
                this.syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally {
                in.release();
            }
            if (this.level != null && this.level.isClientSide()) {
                int parts = this instanceof BlobSynced ? 3 : 1;
                // The client reports 3 received parts for a blob carrier and 1 otherwise.
                ClientSyncRecovery.received(this.getBlockPos(), parts);
            }
        }
    }

    private boolean syncRecorded(ValueInput input) {
        if (!(this.getLevel() instanceof ServerLevel level) || !(level.getServer() instanceof WireReplayServer replay)) return false;
        java.util.Optional<java.nio.ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        java.util.Optional<java.nio.ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        // With neither recorded key present, loadWithComponents falls back to the normal load.
        if (frame.isEmpty() && blob.isEmpty()) return false;
        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) {
                throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema");
            }
            if (this.syncUnitState == null) this.syncUnitState = new SyncUnitState(schema);
            // A baseline snapshot over every schema unit is published first, so the recorded frame
            // has a state to apply onto.
            if (this.syncUnitState.snapshot() == null) this.syncUnitState.publish(schema.syncUnitMask());
            ByteBuf in = Unpooled.wrappedBuffer(frame.get());
            try {
                // The frame opens with a flag that says whether it is full or a delta.
                boolean full = in.readBoolean();
                long changed = SyncUnitFrame.readUnits(schema, in, full, this.syncUnitState, SyncWire.nextRevision());
                if (in.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
                // When the after-hook reports true and the replay skips viewer ticks, the entity
                // is queued to be resent once the replay catches up.
                if (schema.afterRelayedSyncUnits(changed, false) && replay.skipsViewerTicks()) {
                    replay.resendWhenCaughtUp(this);
                }
            } finally {
                in.release();
            }
        }
        if (blob.isPresent()) {
            if (!(this instanceof BlobSynced source)) {
                throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier");
            }
            ByteBuf in = Unpooled.wrappedBuffer(blob.get());
            try { source.syncBlob().ingest(in); } finally { in.release(); }
            // The blob is flushed right after its bytes are taken in.
            source.flushSyncBlob();
        }
        return true;
    }

    // On a replay server, recorded sync frames replace the normal load.
    @Override
    public void loadWithComponents(ValueInput input) {
        // Returning here skips super.loadWithComponents, so items and name are not read from this
        // input.
        if (SyncWire.replayCompat() && this.syncRecorded(input)) return;
        super.loadWithComponents(input);
        // Sync bytes are read after the normal load, so the inventory and name are already in
        // place.
        this.syncLoad(input);
    }

    // loadCustomOnly does not go through loadWithComponents, so the sync bytes are read here too.
    @Override
    public void loadCustomOnly(ValueInput input) {
        super.loadCustomOnly(input);
        this.syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long baseRevision, ByteBuf payload) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        // A frame no newer than the applied revision counts as handled, so true is returned
        // without reading it.
        if (revision <= java.lang.Math.abs(this.syncClientUnitRevision)) return true;
        // A delta must build on exactly the applied revision; otherwise false is returned and
        // nothing is read.
        if (baseRevision != 0L && baseRevision != this.syncClientUnitRevision) return false;
        SyncUnitState captured = this.syncCapture(schema);
        if (captured == null) {
            // Base 0 means a full initial frame; any other base is a delta.
            if (baseRevision == 0L) SyncUnitFrame.readInitial(schema, payload);
            else SyncUnitFrame.read(schema, payload);
        } else if (baseRevision == 0L) {
            SyncUnitFrame.readUnits(schema, payload, true, captured, revision);
            schema.afterInitialSyncUnits();
        } else {
            schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, payload, false, captured, revision));
        }
        if (payload.isReadable()) throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data");
        // Only a frame read to its end, with no leftover bytes, becomes the applied revision.
        this.syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // A schema whose initial state matches its sync units is sent as the vanilla update packet.
        if ((SyncWire.initialLayout(this.getClass()) & 2) != 0
                && schema.initialMatchesSyncUnits()) {
            com.selnera.packet.ChunkTrackerIndex.beginInitial(player);
            try {
                // beginInitial and endInitial wrap the send, and the finally makes sure endInitial
                // runs even if the send fails.
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally {
                com.selnera.packet.ChunkTrackerIndex.endInitial();
            }
            return;
        }
        SyncUnitState.Snapshot frame = this.syncUnitFrame(schema);
        int id = net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
        // A base of 0 asks the frame for a base and units meant for a player with no earlier
        // state. The revision sent is then recorded for the player, and a blob carrier also sends
        // its full blob.
        long base = frame.base(0L);
        long units = frame.selectedUnits(base);
        com.selnera.packet.PacketWire.sendTo(frame.retainFrame(this.getBlockPos().asLong(), id, base, units), player);
        com.selnera.packet.ChunkTrackerIndex.snapshotSent(player, this, frame.revision());
        if (this instanceof BlobSynced bs) bs.syncBlob().sendFull(player);
    }

    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider lookup) {
        // On a replaying client the tag is rebuilt from the received unit state.
        if (this instanceof SyncUnitSchema schema) {
            // Only on a replaying client; servers and other clients go through syncUnitUpdateTag.
            if (SyncWire.replayCompat() && this.getLevel() != null && this.getLevel().isClientSide()) {
                return syncReceivedTag(lookup, schema);
            }
            return syncUnitUpdateTag(lookup, schema);
        }
        // Without a schema the tag is the parent's, plus the name when syncName allows it.
        return nameTag(super.getUpdateTag(lookup));
    }

    // Encodes the received unit state under its revision, in the same "hbmSync" layout as the spawn tag.
    private net.minecraft.nbt.CompoundTag syncReceivedTag(net.minecraft.core.HolderLookup.Provider lookup, SyncUnitSchema schema) {
        net.minecraft.nbt.CompoundTag tag = nameTag(super.getUpdateTag(lookup));
        SyncUnitState state = this.syncUnitState;
        SyncUnitState.Snapshot frame = state == null ? null : state.snapshot();
        // With no received snapshot the tag holds only the parent data and the name.
        if (frame == null) return tag;
        io.netty.buffer.ByteBuf scratch = SyncWire.SCRATCH.get();
        // The shared scratch buffer is cleared before use, and its readable bytes are copied out
        // without moving the reader index.
        scratch.clear();
        net.minecraft.network.VarLong.write(scratch, frame.revision());
        frame.writeBody(schema.syncUnitMask(), scratch);
        schema.writeInitialExtras(scratch);
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    // The update tag carries the initial snapshot under the current unit revision and is
    // cached while the sync version stays the same.
    private net.minecraft.nbt.CompoundTag syncUnitUpdateTag(net.minecraft.core.HolderLookup.Provider lookup, SyncUnitSchema schema) {
        this.bindSyncValue();
        SyncUnitState.Snapshot frame = this.syncUnitFrame(schema);
        int layout = SyncWire.initialLayout(this.getClass());
        boolean relayed = (layout & 1) != 0 || this.syncRelays();
        // The cache is reused when its version is current and either the tag is relayed and layout
        // bit 2 is unset, or bit 2 is clean and nothing is relayed.
        if (this.syncInitial != null && this.syncInitialVersion == this.syncVersion
                && (relayed && (layout & 2) == 0
                || (this.syncDirty & 2) == 0 && !this.syncRelays())) {
            // Bit 2 is cleared whether the tag is rebuilt or taken from the cache.
            this.syncDirty &= ~2;
            com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, frame, schema.initialMatchesSyncUnits());
            return this.syncInitial;
        }
        io.netty.buffer.ByteBuf scratch = SyncWire.SCRATCH.get();
        scratch.clear();
        net.minecraft.network.VarLong.write(scratch, frame.revision());
        // A relayed tag writes the snapshot body for every schema unit; otherwise the initial
        // state is written straight from the schema.
        if (relayed) frame.writeBody(schema.syncUnitMask(), scratch);
        else SyncUnitFrame.writeInitial(schema, scratch);
        schema.writeInitialExtras(scratch);
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        net.minecraft.nbt.CompoundTag tag = nameTag(super.getUpdateTag(lookup));
        tag.putByteArray("hbmSync", bytes);
        this.syncDirty &= ~2;
        this.syncInitialVersion = this.syncVersion;
        com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this, frame, schema.initialMatchesSyncUnits());
        this.syncInitial = tag;
        return tag;
    }

    private net.minecraft.nbt.CompoundTag nameTag(net.minecraft.nbt.CompoundTag tag) {
        // The name goes out only when the subclass shows it, a name is set and the entity is in a
        // level.
        if (syncName() && customName != null && level != null) {
            tag.store("CustomName", ComponentSerialization.CODEC, net.minecraft.nbt.NbtOps.INSTANCE, customName);
        }
        return tag;
    }

    // Schema updates go out through the sync stream instead of a vanilla update packet.
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // A schema pushes its snapshot to the trackers itself and returns null, so no vanilla
        // update packet goes out; other classes get the vanilla packet.
        if (this instanceof SyncUnitSchema) this.syncToTracking();
        else return ClientboundBlockEntityDataPacket.create(this);
        return null;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // The parent marks removal first, then every sync resource is released.
        this.syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // A block entity brought back after removal is watched again.
        this.syncWatching(true);
    }
}
