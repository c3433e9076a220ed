/*
 * A radio torch block entity that relays redstone signals: `create` builds one of six subclasses,
 * and this base keeps the channel, a sixteen-entry mapping, the polling and custom-map flags and
 * the last signal. It can also keep a link to the block the torch stands on. Every write to a
 * synced field goes through an `hbm$syncSet` setter, which marks its unit bit and the dirty mask.
 * `tickServer` then packs pending units into a versioned snapshot and publishes it to players
 * tracking the position. On the receiving side, clients and replay servers apply frames by
 * revision, and saved or update tags carry a full snapshot under "hbmSync". Removal releases the
 * link and all sync state, and `clearRemoved` turns watching back on.
 */
package com.selnera.blockentity.network;

import com.selnera.api.redstoneoverradio.RadioInfoProvider;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.network.RadioTorchBlock;
import com.selnera.capability.ContractLink;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.SmallExplosionEffect;
import com.selnera.explosion.vanillant.standard.WeaponExplosionEntityProcessor;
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

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Subclasses supply `loadRadio`/`saveRadio` and their own behaviour, while this base owns the
 * attachment link, the persisted mapping layout and the unit-sync state machine that `tickServer`
 * and the load and update-tag hooks drive.
 */
public abstract class RadioTorchBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, GraphResident, MenuProvider, ScreenMenu.Host, SyncUnitSchema {
    /**
     * Writes should go through `setMapping` or the array setter so that unit 2 (bit 4) is marked;
     * the NBT and wire formats both iterate over this length.
     */
    public final String[] mapping = new String[16];

    /**
     * Synced as unit 1 (bit 2); the constructor sets it to "" rather than leaving it null.
     */
    public String channel;
    /**
     * Synced as unit 32 and saved under "l"; `setState` compares against it to skip unchanged
     * signals.
     */
    public int lastState;
    /**
     * Saved under "u" but belongs to no sync unit, so clients never receive it.
     */
    public long lastUpdate;
    /**
     * `polling` is unit 0 (bit 1) and `customMap` is unit 3 (bit 8).
     */
    public boolean polling;
    public boolean customMap;

    /**
     * Null when constructed without a resolver; every use below checks for null first.
     */
    private final @Nullable ContractLink<?> attachment;

    /**
     * Dirty bits: 1 means unit changes await publication, 2 marks the cached initial tag stale,
     * and 4 is passed to `publish` as an event flag. Snapshotting clears 1 and 4, and building the
     * update tag clears 2.
     */
    private int hbm$syncDirty;
    /**
     * `hbm$syncVersion` counts new snapshots and `hbm$syncSentVersion` holds the last one handed
     * out by gating; when they are equal there is nothing new to send.
     */
    private int hbm$syncVersion;
    private int hbm$syncSentVersion;
    private boolean hbm$syncBound;
    /**
     * Cleared when no player tracks the position, and while it is false `networkPackNT` returns at
     * once.
     */
    private boolean hbm$syncWatched;
    /**
     * Set after the table is refreshed, so losing every tracker evicts the table entry only once.
     */
    private boolean hbm$syncedOnce;
    /**
     * Cached update tag, valid only while `hbm$syncInitialVersion` equals the current version.
     */
    private CompoundTag hbm$syncInitial;
    private int hbm$syncInitialVersion;
    /**
     * Pending unit bits, limited to `syncUnitMask`, which the next publication consumes.
     */
    private long hbm$syncUnits;
    /**
     * Revision last applied on the receiving side. It is negative when the initial snapshot did
     * not match the unit state, and 0 after release.
     */
    private long hbm$syncClientUnitRevision;
    /**
     * Created lazily; the published snapshot below is compared with the current one by identity.
     */
    private SyncUnitState hbm$syncUnitState;
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    static {
        // Each registration passes the same dirty mask 3 and unit bit that its setter uses: 4 for
        // mapping and 2 for channel.
        SyncBindings.field(RadioTorchBlockEntity.class, "mapping", 3, 4L);
        SyncBindings.field(RadioTorchBlockEntity.class, "channel", 3, 2L);
    }

    protected static final int SIGNAL_UNIT = 32;
    /**
     * Equals 1L << 32, the bit for `SIGNAL_UNIT`.
     */
    protected static final long SIGNAL_MASK = 4_294_967_296L;

    protected RadioTorchBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this(type, pos, state, null);
    }

    protected RadioTorchBlockEntity(
        BlockEntityType<?> type,
        BlockPos pos,
        BlockState state,
        ContractLink.@Nullable Resolver<?> attachment
    ) {
        super(type, pos, state);
        // `channel` starts null, so this setter sees a change and marks unit 1. The assignment on
        // the next line overwrites the dirty mask with 3, but the pending unit bit stays set.
        this.hbm$syncSet$RadioTorchBlockEntity$channel("");
        // A dirty mask of 3 makes the first publication and the first update tag treat everything
        // as pending.
        this.hbm$syncDirty = 3;
        this.hbm$syncWatched = true;
        this.attachment = attachment == null ? null : new ContractLink<>(attachment);
        // Filled directly, bypassing the array setter, so no unit is marked for these defaults.
        Arrays.fill(this.mapping, "");
    }

    /** Resolves the block entity of {@code type} at a position, a multiblock cell resolving to its core. */
    protected static <T> ContractLink.Resolver<T> resolver(Class<T> type) {
        // If nothing is found, or the lookup returns another type, the result is null rather than
        // a cast failure.
        return (level, pos) -> {
            BlockEntity be = level.getBlockEntity(pos);
            if (!type.isInstance(be)) be = com.selnera.tileentity.MachineCore.at(level, pos, level.getBlockState(pos));
            return type.isInstance(be) ? type.cast(be) : null;
        };
    }

    /**
     * Uses the UTF-8 codec with its length prefix; reads must mirror writes in the same order.
     */
    protected static void writeString(ByteBuf buffer, String value) {
        ByteBufCodecs.STRING_UTF8.encode(buffer, value);
    }

    protected static String readString(ByteBuf buffer) {
        return ByteBufCodecs.STRING_UTF8.decode(buffer);
    }

    public static RadioTorchBlockEntity create(RadioTorchBlock.Kind kind, BlockPos pos, BlockState state) {
        // A switch expression over the enum has no default, so a new `Kind` constant will not
        // compile until it gets a case here.
        return switch (kind) {
            case SENDER -> new RadioTorchSenderBlockEntity(pos, state);
            case RECEIVER -> new RadioTorchReceiverBlockEntity(pos, state);
            case COUNTER -> new RadioCounterBlockEntity(pos, state);
            case LOGIC -> new RadioLogicBlockEntity(pos, state);
            case READER -> new RadioReaderBlockEntity(pos, state);
            case CONTROLLER -> new RadioTorchControllerBlockEntity(pos, state);
        };
    }

    protected Direction supportDirection() {
        // The torch faces away from its support, so the supporting block lies opposite `FACING`.
        return this.getBlockState().getValue(RadioTorchBlock.FACING).getOpposite();
    }

    protected final <T> @Nullable T attached(Class<T> type) {
        if (this.level == null || this.attachment == null) {
            return null;
        }
        // Looks the link up at the neighbour in the support direction; the result is null when
        // there is no level, no link or the wrong type.
        Object candidate = this.attachment.get(this.level, this.worldPosition.relative(this.supportDirection()));
        return type.isInstance(candidate) ? type.cast(candidate) : null;
    }

    public final @Nullable RadioInfoProvider attachedInfo() {
        return this.attached(RadioInfoProvider.class);
    }

    @Override
    public void onGraphLoad(ServerLevel level) {
        this.refreshAttached();
    }

    public void refreshAttached() {
        if (this.level == null || this.attachment == null) {
            return;
        }
        // `refresh` reports whether the link changed, and only then is the chunk marked unsaved.
        if (this.attachment.refresh(this.level, this.worldPosition.relative(this.supportDirection()))) {
            this.markChanged();
        }
    }

    @Override
    public void setRemoved() {
        // Runs `super` first, then releases the link, then tears down sync, which drops trackers
        // and stops watching.
        super.setRemoved();

        if (this.attachment != null) {
            this.attachment.release();
        }
        this.com$hbm$blockentity$Synced$setRemoved();
    }

    protected void setState(int state) {
        this.setState(state, true);
    }

    protected void setState(int state, boolean notifyNeighbors) {
        // An unchanged signal causes no block update, no neighbour update and no sync marking.
        if (this.lastState == state) {
            return;
        }

        this.hbm$syncSet$RadioTorchBlockEntity$lastState(state);

        BlockState blockState = this.getBlockState();
        // `LIT` is true for any positive signal. For example, going from 7 to 12 leaves `LIT`
        // true, so the states are identical and `setBlock` is skipped. Neighbours are still
        // updated when asked, so they see the new strength.
        BlockState nextState = blockState.setValue(RadioTorchBlock.LIT, state > 0);
        if (blockState != nextState) {
            // Block flag 3 notifies neighbours and sends to clients; flag 2 only sends to clients.
            this.level.setBlock(this.worldPosition, nextState, notifyNeighbors ? 3 : 2);
        } else if (notifyNeighbors) {
            this.level.updateNeighborsAt(this.worldPosition, blockState.getBlock());
        }

        this.setChanged();
    }

    @Override
    public void tickServer() {
        // 50 is the range passed on to `BeSyncTable.refresh`.
        this.networkPackNT(50);
    }

    protected final void destroyWithExplosion() {
        double x = this.worldPosition.getX() + 0.5D;
        double y = this.worldPosition.getY() + 0.5D;
        double z = this.worldPosition.getZ() + 0.5D;

        // Removes the block without drops before the explosion, which is centred on the middle of
        // the block.
        this.level.destroyBlock(this.worldPosition, false);

        // Power 5 with no source entity; the processor and effect below set entity damage and
        // visuals.
        ComposableExplosion explosion = new ComposableExplosion(this.level, x, y, z, 5.0F, null);
        explosion.entityProcessor(new WeaponExplosionEntityProcessor(1.0D, 50.0F).piercing(5.0F, 0.5F));
        explosion.effects(new SmallExplosionEffect(10, 2.5F, 1.0F));
        explosion.explode();
    }

    @Override
    protected final void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The link is stored under "attachment" before the subclass data; `saveAdditional` mirrors
        // this order.
        if (this.attachment != null) this.attachment.load(input, "attachment");
        this.loadRadio(input);
    }

    @Override
    protected final void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (this.attachment != null) this.attachment.save(output, "attachment");
        this.saveRadio(output);
    }

    protected abstract void loadRadio(ValueInput input);

    protected abstract void saveRadio(ValueOutput output);

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new ScreenMenu<>(ModMenus.RADIO_TORCH.get(), containerId, this);
    }

    @Override
    public boolean stillValid(Player player) {
        // 256 is 16 squared, so the menu stays valid within 16 blocks of the block centre.
        return player.getEyePosition().distanceToSqr(
            this.worldPosition.getX() + 0.5D,
            this.worldPosition.getY() + 0.5D,
            this.worldPosition.getZ() + 0.5D
        ) < 256.0D;
    }

    protected final void loadMapped(ValueInput input) {
        // Loading goes through the sync setters, so loaded values mark their units as pending.
        this.hbm$syncSet$RadioTorchBlockEntity$polling(input.getBooleanOr("p", false));
        // The key "m" alone is the custom-map flag, while mapping entries use "m0" to "m15", so
        // the keys do not collide.
        this.hbm$syncSet$RadioTorchBlockEntity$customMap(input.getBooleanOr("m", false));
        this.hbm$syncSet$RadioTorchBlockEntity$lastState(input.getIntOr("l", 0));
        // Assigned directly because this field is not part of any sync unit.
        this.lastUpdate = input.getLongOr("u", 0L);
        this.hbm$syncSet$RadioTorchBlockEntity$channel(input.getStringOr("c", ""));
        for (int index = 0; index < this.mapping.length; index++) {
            this.hbm$syncArraySet$RadioTorchBlockEntity$mapping(this.mapping, index, input.getStringOr("m" + index, ""));
        }
    }

    /**
     * The keys mirror `loadMapped`, where any missing key loads as its default.
     */
    protected final void saveMapped(ValueOutput output) {
        output.putBoolean("p", this.polling);
        output.putBoolean("m", this.customMap);
        output.putInt("l", this.lastState);
        output.putLong("u", this.lastUpdate);
        output.putString("c", this.channel);
        for (int index = 0; index < this.mapping.length; index++) {
            output.putString("m" + index, this.mapping[index]);
        }
    }

    public final void setPolling(boolean polling) {
        this.hbm$syncSet$RadioTorchBlockEntity$polling(polling);
        this.setChanged();
    }

    public final void setCustomMap(boolean customMap) {
        this.hbm$syncSet$RadioTorchBlockEntity$customMap(customMap);
        this.setChanged();
    }

    public final void setMapping(int index, String entry) {
        // Marks unit 2 only when the entry's content changes; the index must lie in 0 to 15, or
        // array access throws.
        this.hbm$syncArraySet$RadioTorchBlockEntity$mapping(this.mapping, index, entry);
    }

    public final void setMappedChannel(String channel) {
        this.hbm$syncSet$RadioTorchBlockEntity$channel(channel);
        this.setChanged();
    }

    private void writeChannel(ByteBuf out) { writeString(out, this.channel); }

    private void readChannel(ByteBuf in) { this.hbm$syncSet$RadioTorchBlockEntity$channel(readString(in)); }

    private void writeMapping(ByteBuf out) {
        // Writes exactly `mapping.length` strings, and `readMapping` reads the same count, so both
        // ends must share that length.
        for (String value : this.mapping) writeString(out, value);
    }

    private void readMapping(ByteBuf in) {
        for (int i = 0; i < this.mapping.length; i++) this.hbm$syncArraySet$RadioTorchBlockEntity$mapping(this.mapping, i, readString(in));
    }

    // Units 0-3 carry the configuration, unit 32 the signal state.
    @Override
    public long syncUnitMask() {
        // 4294967311 is 2^32 + 15, which sets bits 0 to 3 and bit 32.
        return 4294967311L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // Unit numbers match the bit positions in `syncUnitMask`; any other unit throws.
        switch (unit) {
            case 0 -> output.writeBoolean(this.polling);
            case 1 -> this.writeChannel(output);
            case 2 -> this.writeMapping(output);
            case 3 -> output.writeBoolean(this.customMap);
            // `writeByte` keeps the low eight bits and `readByte` sign-extends them, so only
            // signal values 0 to 127 round-trip unchanged.
            case SIGNAL_UNIT -> output.writeByte(this.lastState);
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        // Must read each unit exactly as `writeSyncUnit` wrote it. Reading through the setters
        // keeps the dirty state consistent with local edits.
        switch (unit) {
            case 0 -> this.hbm$syncSet$RadioTorchBlockEntity$polling(input.readBoolean());
            case 1 -> this.readChannel(input);
            case 2 -> this.readMapping(input);
            case 3 -> this.hbm$syncSet$RadioTorchBlockEntity$customMap(input.readBoolean());
            case SIGNAL_UNIT -> this.hbm$syncSet$RadioTorchBlockEntity$lastState(input.readByte());
            default -> throw new IllegalArgumentException();
        }
    }

    public final String hbm$syncArraySet$RadioTorchBlockEntity$mapping(String[] array, int index, String next) {
        // The identity check skips the same instance, and `equals` decides marking, so an equal
        // but distinct string is stored without marking. Only `this.mapping` is ever marked.
        if (array[index] != next) {
            boolean changed = !Objects.equals(array[index], next);
            array[index] = next;
            if (array == this.mapping && changed) {
                this.syncArrayChanged(array, index, 3, 4L);
            }
        }
        return next;
    }

    public final void hbm$syncSet$RadioTorchBlockEntity$channel(String next) {
        // As with mapping, an equal but distinct string replaces the field silently, while a real
        // change marks unit 1.
        if (this.channel != next) {
            boolean changed = !Objects.equals(this.channel, next);
            this.channel = next;
            if (changed) {
                this.syncUnitsChanged(3, 2L);
            }
        }
    }

    public final void hbm$syncSet$RadioTorchBlockEntity$lastState(int next) {
        // Any different value marks unit 32 through `SIGNAL_MASK`.
        if (this.lastState != next) {
            this.lastState = next;
            this.syncUnitsChanged(3, SIGNAL_MASK);
        }
    }

    public final void hbm$syncSet$RadioTorchBlockEntity$polling(boolean next) {
        if (this.polling != next) {
            this.polling = next;
            this.syncUnitsChanged(3, 1L);
        }
    }

    public final void hbm$syncSet$RadioTorchBlockEntity$customMap(boolean next) {
        if (this.customMap != next) {
            this.customMap = next;
            this.syncUnitsChanged(3, 8L);
        }
    }

    @Override
    public final boolean syncBound() {
        return this.hbm$syncBound;
    }

    @Override
    public final void syncChanged(int mask) {
        this.hbm$syncDirty |= mask;
        // Dirty bit 1 marks every schema unit, forcing a full republish; for example,
        // `syncChanged(1)` sets units 0 to 3 and 32 pending.
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            this.hbm$syncUnits |= schema.syncUnitMask();
        }
    }

    @Override
    public final void syncUnitsChanged(int mask, long units) {
        if ((mask & 1) != 0 && this instanceof SyncUnitSchema schema) {
            // Units outside the schema mask are dropped; for example, (1L << 5) & 4294967311L is
            // 0.
            this.hbm$syncUnits |= units & schema.syncUnitMask();
        }
        this.hbm$syncDirty |= mask;
    }

    @Override
    public final void markSyncEvent() {
        // Sets all three dirty bits, including the event flag consumed by the next publication.
        this.hbm$syncDirty |= 7;
    }

    @Override
    public final void bindSync(SyncSource owner, int mask) {
        // Block entities are always sync roots, so parent binding is refused.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    private void hbm$syncBind() {
        // Binding happens once until `releaseSync` clears the flag.
        if (this.hbm$syncBound) {
            return;
        }
        SyncBindings.bindFields(this);
        this.hbm$syncBound = true;
    }

    @Override
    public void networkPackNT(int range) {
        // Cheap exit when not watched, or when no units are pending and the latest version was
        // already sent.
        if (!this.hbm$syncWatched || ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion)) {
            return;
        }
        Level level = this.getLevel();
        // Sync only starts on the server side.
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel server = (ServerLevel) level;
        // Null when nobody tracks the position or nothing new exists.
        SyncUnitState.Snapshot publication = this.hbm$syncGated(server);
        if (publication == null) {
            return;
        }
        // Records that the table holds an entry, so losing all trackers or a release evicts it.
        this.hbm$syncedOnce = true;
        BeSyncTable.refresh(publication, this, server, this.getBlockPos(),
            BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()), range,
            this instanceof SyncAudience audience ? audience : null);
    }

    @Override
    public void networkPackNTTracking() {
        // Same gate as `networkPackNT`, but this sends straight to tracking players and never
        // touches the table.
        if (!this.hbm$syncWatched || ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncSentVersion == this.hbm$syncVersion)) {
            return;
        }
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = this.hbm$syncGated(server);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
        }
    }

    @Override
    public final void syncToTracking() {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) {
            return;
        }
        ServerLevel server = (ServerLevel) level;
        // Passing true returns the current snapshot even if its version was already sent; the
        // watched and dirty gate is skipped as well.
        SyncUnitState.Snapshot publication = this.hbm$syncGated(server, true);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, this.getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType()));
        }
    }

    @Override
    public void markChanged() {
        // Only flags the chunk as unsaved and marks no sync unit.
        ChunkUtil.markUnsaved(this);
    }

    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        this.hbm$syncBind();
        // While relaying, the snapshot comes from captured replay state, so local fields are not
        // published.
        if (!this.hbm$syncRelays()) {
            // With nothing pending and a snapshot already out, that snapshot is reused without a
            // new version.
            if ((this.hbm$syncDirty & 1) == 0 && this.hbm$syncPublishedUnits != null) {
                return this.hbm$syncPublishedUnits;
            }
            if (this.hbm$syncUnitState == null) {
                this.hbm$syncUnitState = new SyncUnitState(schema);
            }
            // Publishes the pending units, with dirty bit 4 as the event flag.
            this.hbm$syncUnitState.publish(this.hbm$syncUnits, (this.hbm$syncDirty & 4) != 0);
        }
        // Pending units and dirty bits 1 and 4 are cleared on both paths.
        this.hbm$syncUnits = 0L;
        this.hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot current = this.hbm$syncUnitState.snapshot();
        // If the snapshot object is unchanged, nothing new exists and the version is not bumped.
        if (this.hbm$syncPublishedUnits == current) {
            return current;
        }
        if (this.hbm$syncPublishedUnits == null) {
            // The first publication retains with `SyncWire`; `releaseSync` releases when it clears
            // the published snapshot, keeping the two paired.
            SyncWire.retain(this);
        }
        this.hbm$syncPublishedUnits = current;
        // Each new snapshot bumps the version so gating sees it as unsent.
        this.hbm$syncVersion++;
        return current;
    }

    // Only replay-compatible clients and replay servers capture received units.
    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        if (!SyncWire.replayCompat()) {
            return null;
        }
        Level level = this.getLevel();
        // On a plain server or outside replay mode this returns null, so loads just apply units to
        // fields.
        if (level != null && (level.isClientSide() || level.getServer() instanceof WireReplayServer)) {
            if (this.hbm$syncUnitState == null) {
                this.hbm$syncUnitState = new SyncUnitState(schema);
            }
            return this.hbm$syncUnitState;
        }
        return null;
    }

    private boolean hbm$syncRelays() {
        // Relaying happens only on the server side, and only after the unit state has captured
        // data.
        return SyncWire.replayCompat() && this.hbm$syncUnitState != null && this.hbm$syncUnitState.captured()
            && !this.getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
        return this.hbm$syncGated(server, false);
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean includePublished) {
        if (!(this instanceof SyncUnitSchema schema)) {
            return null;
        }
        // With no trackers, watching stops and the table entry is evicted once, so no snapshot is
        // built.
        if (!PacketWire.hasPlayersTracking(server, this.getBlockPos())) {
            this.syncWatching(false);
            if (this.hbm$syncedOnce) {
                this.hbm$syncedOnce = false;
                BeSyncTable.evict(server, this.getBlockPos(), this);
            }
            return null;
        }
        SyncUnitState.Snapshot publication = this.hbm$syncUnitSnapshot(schema);
        // For example, with version 4 and sent version 4 the result is null unless published
        // snapshots are included. With version 5, the sent version becomes 5 and the snapshot is
        // returned.
        if (!includePublished && this.hbm$syncSentVersion == this.hbm$syncVersion) {
            return null;
        }
        this.hbm$syncSentVersion = this.hbm$syncVersion;
        return publication;
    }

    private void hbm$syncRemove() {
        // `releaseSync` sets watched back to true, so calling `syncWatching(false)` afterwards is
        // what leaves a removed entity unwatched.
        this.releaseSync();
        this.syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        if (this instanceof BlobSynced source) {
            // Blob carriers release their blob first.
            source.syncBlob().release();
        }
        this.hbm$syncClientUnitRevision = 0L;
        // On a server, drops the tracked position and evicts the table entry.
        if (this.getLevel() instanceof ServerLevel server) {
            PacketWire.dropSyncPosition(server, this.getBlockPos(), this);
        }
        if (this.getLevel() instanceof ServerLevel server) {
            this.hbm$syncedOnce = false;
            BeSyncTable.evict(server, this.getBlockPos(), this);
        }
        if (this.hbm$syncPublishedUnits != null) {
            // This release pairs with the retain done on first publication.
            this.hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (this.hbm$syncUnitState != null) {
            this.hbm$syncUnitState.release();
        }
        this.hbm$syncUnitState = null;
        this.hbm$syncUnits = 0L;
        this.hbm$syncInitial = null;
        // Dirty 3 and watched true let a re-added entity republish in full. The version counters
        // are kept and continue from their current values.
        this.hbm$syncDirty = 3;
        this.hbm$syncWatched = true;
        if (this.hbm$syncBound) {
            SyncBindings.unbindFields(this);
            this.hbm$syncBound = false;
        }
    }

    @Override
    public final void syncWatching(boolean watched) {
        this.hbm$syncWatched = watched;
        if (this instanceof BlobSynced source) {
            // Blob carriers follow the same watching flag.
            source.syncBlob().watching(watched);
        }
    }

    private void hbm$syncLoad(ValueInput input) {
        Optional<ByteBuffer> stored = input.read("hbmSync", Codec.BYTE_BUFFER);
        // A tag without "hbmSync" leaves the sync state untouched.
        if (stored.isEmpty()) {
            return;
        }
        // The wrapped buffer is released in `finally`, even when decoding throws.
        ByteBuf bytes = Unpooled.wrappedBuffer(stored.get());
        try {
            // The layout is revision, then units, then extras, the same order the update-tag
            // writers use.
            long revision = VarLong.read(bytes);
            SyncUnitSchema schema = this;
            SyncUnitState capture = this.hbm$syncCapture(schema);
            if (capture == null) {
                SyncUnitFrame.readUnits(schema, bytes, true);
            } else {
                SyncUnitFrame.readUnits(schema, bytes, true, capture,
                    this.level.isClientSide() ? revision : SyncWire.nextRevision());
            }
            schema.readInitialExtras(bytes);
            // A replay server relays all units as one full update; everywhere else the initial
            // hook runs.
            if (capture != null && !this.level.isClientSide()) {
                schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
            } else {
                schema.afterInitialSyncUnits();
            }
            // Any leftover byte means the two layouts disagree, and the exception fires before the
            // revision is stored.
            if (bytes.isReadable()) {
                throw new DecoderException("Trailing machine sync unit data");
            }
            // A negative revision marks an initial snapshot that differs from the unit state.
            this.hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
        } finally {
            bytes.release();
        }
        // The client reports receipt: three parts for blob carriers, otherwise one.
        if (this.level != null && this.level.isClientSide()) {
            int parts = this instanceof BlobSynced ? 3 : 1;
            ClientSyncRecovery.received(this.getBlockPos(), parts);
        }
    }

    private boolean hbm$syncRecorded(ValueInput input) {
        // Runs only on a replay server.
        if (!(this.getLevel() instanceof ServerLevel server && server.getServer() instanceof WireReplayServer replay)) {
            return false;
        }
        Optional<ByteBuffer> frame = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
        Optional<ByteBuffer> blob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
        // With neither recorded key present, the caller falls back to the normal load.
        if (frame.isEmpty() && blob.isEmpty()) {
            return false;
        }
        if (frame.isPresent()) {
            if (!(this instanceof SyncUnitSchema schema)) {
                throw new DecoderException("Recorded unit state without a schema");
            }
            if (this.hbm$syncUnitState == null) {
                this.hbm$syncUnitState = new SyncUnitState(schema);
            }
            // With no snapshot yet, a full-mask publish from current fields gives a partial frame
            // a baseline to land on.
            if (this.hbm$syncUnitState.snapshot() == null) {
                this.hbm$syncUnitState.publish(schema.syncUnitMask());
            }
            ByteBuf bytes = Unpooled.wrappedBuffer(frame.get());
            try {
                // A frame starts with a flag telling whether it holds every unit, followed by the
                // units.
                boolean full = bytes.readBoolean();
                long units = SyncUnitFrame.readUnits(schema, bytes, full, this.hbm$syncUnitState,
                    SyncWire.nextRevision());
                if (bytes.isReadable()) {
                    throw new DecoderException("Trailing machine sync unit data");
                }
                // When the relayed units ask for it and the replay skips viewer ticks, a resend is
                // scheduled.
                if (schema.afterRelayedSyncUnits(units, false) && replay.skipsViewerTicks()) {
                    replay.resendWhenCaughtUp(this);
                }
            } finally {
                bytes.release();
            }
        }
        if (blob.isPresent()) {
            if (!(this instanceof BlobSynced source)) {
                throw new DecoderException("Recorded blob without a carrier");
            }
            ByteBuf bytes = Unpooled.wrappedBuffer(blob.get());
            try {
                // Blob bytes are ingested and then flushed; the buffer is released whatever
                // happens.
                source.syncBlob().ingest(bytes);
            } finally {
                bytes.release();
            }
            source.flushSyncBlob();
        }
        // Returning true tells the caller to skip normal loading.
        return true;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // Recorded frames replace the whole normal load, including component data.
        if (SyncWire.replayCompat() && this.hbm$syncRecorded(input)) {
            return;
        }
        super.loadWithComponents(input);
        this.hbm$syncLoad(input);
    }

    @Override
    public void loadCustomOnly(ValueInput input) {
        // Custom-only loads also read the sync payload.
        super.loadCustomOnly(input);
        this.hbm$syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) {
            return false;
        }
        // Stale or duplicate revisions count as handled without being applied; `abs` covers a
        // negative stored revision.
        if (revision <= Math.abs(this.hbm$syncClientUnitRevision)) {
            return true;
        }
        // Deltas must build on exactly the stored revision. For example, after a mismatched
        // initial the stored value is -7: revision 8 with base 7 passes the staleness check, but 7
        // != -7, so it is refused until a full frame with base 0 arrives.
        if (base != 0L && base != this.hbm$syncClientUnitRevision) {
            return false;
        }
        SyncUnitState capture = this.hbm$syncCapture(schema);
        // Without capture, full frames use `readInitial` and deltas use `read`.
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
            // A delta read returns the changed units, which are passed to `afterSyncUnits`.
            schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        }
        if (body.isReadable()) {
            throw new DecoderException("Trailing machine sync unit data");
        }
        // Stored only after a clean decode, and a positive revision clears the mismatch marker.
        this.hbm$syncClientUnitRevision = revision;
        return true;
    }

    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) {
            return;
        }
        // When layout bit 2 is set and the initial state matches the units, the vanilla block
        // entity packet, built from `getUpdateTag`, is enough. The bracket tags it as initial, and
        // `finally` closes the bracket even if sending throws.
        if ((SyncWire.initialLayout(this.getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally {
                ChunkTrackerIndex.endInitial();
            }
            return;
        }
        SyncUnitState.Snapshot publication = this.hbm$syncUnitSnapshot(schema);
        int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(this.getType());
        // Otherwise a frame is built from the current publication, with its units selected
        // relative to the chosen base.
        long base = publication.base(0L);
        long units = publication.selectedUnits(base);
        PacketWire.sendTo(publication.retainFrame(this.getBlockPos().asLong(), type, base, units), player);
        // Records the revision this player was sent.
        ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
        if (this instanceof BlobSynced source) {
            // Blob carriers also send their full blob to the player.
            source.syncBlob().sendFull(player);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (this instanceof SyncUnitSchema schema) {
            // On a replay client the tag is rebuilt from the received state rather than from local
            // fields.
            if (SyncWire.replayCompat() && this.getLevel() != null && this.getLevel().isClientSide()) {
                return this.hbm$syncReceivedTag(registries, schema);
            }
            return this.hbm$syncUnitUpdateTag(registries, schema);
        }
        return super.getUpdateTag(registries);
    }

    private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(registries);
        SyncUnitState state = this.hbm$syncUnitState;
        SyncUnitState.Snapshot received = state == null ? null : state.snapshot();
        // With nothing received, the plain tag is returned.
        if (received == null) {
            return tag;
        }
        // The shared scratch buffer is cleared before use, and its bytes are copied out because
        // the buffer is reused.
        ByteBuf scratch = SyncWire.SCRATCH.get();
        scratch.clear();
        // Same layout that `hbm$syncLoad` reads: revision, body, extras.
        VarLong.write(scratch, received.revision());
        received.writeBody(schema.syncUnitMask(), scratch);
        schema.writeInitialExtras(scratch);
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        this.hbm$syncBind();
        SyncUnitState.Snapshot publication = this.hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(this.getClass());
        // The body comes from the published snapshot when layout bit 1 is set or while relaying.
        boolean published = (layout & 1) != 0 || this.hbm$syncRelays();
        // Reuse the cached tag while nothing has been republished since it was built.
        if (this.hbm$syncInitial != null && this.hbm$syncInitialVersion == this.hbm$syncVersion
            && (published && (layout & 2) == 0 || (this.hbm$syncDirty & 2) == 0 && !this.hbm$syncRelays())) {
            // When the cached tag is reused, bit 2 is still cleared and the initial snapshot is
            // still recorded.
            this.hbm$syncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            return this.hbm$syncInitial;
        }
        ByteBuf scratch = SyncWire.SCRATCH.get();
        scratch.clear();
        VarLong.write(scratch, publication.revision());
        if (published) {
            publication.writeBody(schema.syncUnitMask(), scratch);
        } else {
            // When not published, the body is written straight from the fields.
            SyncUnitFrame.writeInitial(schema, scratch);
        }
        schema.writeInitialExtras(scratch);
        byte[] bytes = new byte[scratch.readableBytes()];
        scratch.getBytes(scratch.readerIndex(), bytes);
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putByteArray("hbmSync", bytes);
        this.hbm$syncDirty &= ~2;
        // The cache is tied to this version, so any later publication makes it stale.
        this.hbm$syncInitialVersion = this.hbm$syncVersion;
        ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        this.hbm$syncInitial = tag;
        return tag;
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // No vanilla update packet is sent; entities with a schema push their snapshot to tracking
        // players instead.
        if (this instanceof SyncUnitSchema) {
            this.syncToTracking();
        }
        return null;
    }

    private void com$hbm$blockentity$Synced$setRemoved() {
        // Removal stops watching after releasing everything.
        this.hbm$syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // A re-added entity resumes watching after removal stopped it.
        this.syncWatching(true);
    }

}
