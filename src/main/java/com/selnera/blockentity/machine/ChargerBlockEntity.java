/*
 * Feeds power into the items of players standing on a charger block and keeps its arm animation
 * and effects in step with that on the client. Each server tick scans a half-block box on top for
 * players and sums each held, worn-armor and accessory slot's free room into demand, which
 * getMaxPower reports; transferPower then spreads offered power over the same player list once the
 * arm is fully out. The demand and active fields are two sync units: their setters mark them
 * dirty, and networkPackNT publishes a SyncUnitState snapshot only when something is dirty or a
 * newer version is unsent. Client copies arrive either as the "hbmSync" bytes in the update tag,
 * read by hbm$syncLoad, or as revisioned frames through applyUnitSync, which drops stale ones.
 */
package com.selnera.blockentity.machine;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.api.energymk2.ItemEnergyTransfer;
import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.GraphResident;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.inventory.WornAccessories;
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
import com.selnera.sound.WorldSounds;
import com.selnera.util.ChunkUtil;
import com.selnera.util.TickPhase;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.AABB;

/**
 * Charger: its demand is the summed free room in the held, armor and accessory slots
 * of every player standing on it, and transferPower feeds the offer into those slots.
 * Player presence is a 0.5-tall AABB over the one block; a short tail keeps the
 * effects running between fed ticks.
 */
public final class ChargerBlockEntity extends BlockEntity
        implements BlockEntityTicks, Synced, SyncUnitSchema, GraphResident, EnergyHandler {
    /** arm animation length in ticks */
    public static final int DEPLOY_TICKS = 20;

    /**
     * Summed free room from the last server tick, saturated at Long.MAX_VALUE; on the client it
     * comes from sync unit 0 and drives the arm just as it does on the server.
     */
    private long demand;                         // synced unit 0
    /**
     * Taken from tail > 0 before tail is decremented, so after chargeSlot sets tail to 4 this
     * stays true for four server ticks (tail 4, 3, 2, 1) and turns false on the fifth.
     */
    private boolean active;                      // synced unit 1, true while the charge tail runs
    /**
     * Countdown of remaining effect ticks, restarted to 4 by chargeSlot and lowered once per
     * server tick.
     */
    private int tail;
    /**
     * Shared with transferPower, which charges whoever was found by the latest tickServer; before
     * the first tick the list is empty and every offer is returned whole.
     */
    private List<Player> players = List.of();    // players in range, refreshed every server tick

    /** ticks of deploy travel, 0 parked to DEPLOY_TICKS extended; client visuals plus the transferPower gate */
    public int armTicks;
    /**
     * The arm value before the latest advanceArm call, so a reader can blend between the two
     * ticks.
     */
    public int previousArmTicks;

    public ChargerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NTM_CHARGER.get(), pos, state);
    }

    /**
     * Order matters: the setters run before networkPackNT so the same tick's change is published,
     * and advanceArm runs after demand is set so the arm reacts in that tick.
     */
    @Override
    public void tickServer() {
        // player presence is world state, so it is read every tick
        players = level.getEntitiesOfClass(Player.class, new AABB(
                worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(),
                worldPosition.getX() + 1, worldPosition.getY() + 0.5, worldPosition.getZ() + 1));
        // demand sums the free room across every player in range, clamped at Long.MAX_VALUE
        long summed = 0;
        // Players are visited in the order getEntitiesOfClass returned them.
        for (Player player : players) {
            Inventory inventory = player.getInventory();
            summed = sumDemand(summed, inventory, inventory.getSelectedSlot());  // held
            // Inventory indices 36 to 39, four slots, are treated here as worn armor.
            for (int worn = 36; worn < 40; worn++) {                             // worn armor
                summed = sumDemand(summed, inventory, worn);
            }
            // Each container returned for the player is walked slot by slot.
            for (Container bauble : WornAccessories.of(player)) {    // worn accessories/baubles
                for (int slot = 0; slot < bauble.getContainerSize(); slot++) {
                    summed = sumDemand(summed, bauble, slot);
                }
            }
        }
        // The setters only flag a sync unit when the value actually changes, so a steady demand
        // costs no traffic.
        hbm$syncSet$ChargerBlockEntity$demand(summed);
        hbm$syncSet$ChargerBlockEntity$active(tail > 0);
        if (tail > 0) tail--;
        // Publishes with a radius of 50 through networkPackNT, which returns at once when nothing
        // is dirty and the current version was already sent.
        networkPackNT(50);
        if (active && TickPhase.every(this, 20L)) {    // FIRE_EXTINGUISH every 20 ticks while feeding
            WorldSounds.machine(level, null, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5,
                    SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.2F, 0.5F);
        }
        advanceArm();
    }

    /**
     * Simulated insert (last argument true) of Long.MAX_VALUE asks how much the slot could take
     * without changing it. The check avoids overflow: with total = MAX-10, canInsert 10 returns
     * MAX, while canInsert 9 returns MAX-1.
     */
    private static long sumDemand(long total, Container inventory, int slot) {
        long canInsert = ItemEnergyTransfer.insert(inventory, slot, Long.MAX_VALUE, true);
        return canInsert >= Long.MAX_VALUE - total ? Long.MAX_VALUE : total + canInsert;
    }

    @Override
    public void tickClient() {
        BlockState state = getBlockState();
        advanceArm();
        // Spawns a particle 0.75 blocks out on the back side with up to 0.0625 jitter, moving back
        // toward the block at speed 1 with Gaussian noise of spread 0.1. Facing north gives the
        // opposite south (stepZ +1), so pz is about z + 1.25 and sz about -1.
        if (active) {    // particles on the side opposite the facing, drifting back over the block
            Direction dir = state.getValue(HorizontalDirectionalBlock.FACING).getOpposite();
            double px = worldPosition.getX() + 0.5 + dir.getStepX() * 0.75 + level.getRandom().nextDouble() * 0.0625D;
            double pz = worldPosition.getZ() + 0.5 + dir.getStepZ() * 0.75 + level.getRandom().nextDouble() * 0.0625D;
            double sx = -dir.getStepX() + level.getRandom().nextGaussian() * 0.1D;
            double sz = -dir.getStepZ() + level.getRandom().nextGaussian() * 0.1D;
            level.addParticle(ParticleTypes.ENCHANTED_HIT, px, worldPosition.getY() + 0.1D, pz, sx, 0, sz);
        }
    }

    /** Runs on both sides so the arm state used by transferPower and the visuals advance alike. */
    private void advanceArm() {
        // Kept before any change so previousArmTicks and armTicks differ by at most one step.
        previousArmTicks = armTicks;
        // The client sees demand and active only through sync, so both sides extend and retract on
        // the same inputs.
        if (demand > 0 || active) {   // demand set, or still inside the charge tail
            // One step per tick: from parked, 20 ticks reach DEPLOY_TICKS, which transferPower
            // requires.
            if (armTicks < DEPLOY_TICKS) armTicks++;
            // The cue fires only on the tick the value reaches 2 while extending, or 4 while
            // retracting; a resting arm at 0 or 20 never matches.
            if (armTicks == 2) armCue(SoundEvents.PISTON_EXTEND);      // at 0.1s
        } else {
            if (armTicks > 0) armTicks--;
            if (armTicks == 4) armCue(SoundEvents.PISTON_CONTRACT);    // at 0.2s
        }
    }

    private void armCue(SoundEvent sound) {
        WorldSounds.machine(level, null, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5,
                sound, SoundSource.BLOCKS, 0.5F, 0.5F);
    }

    /** Only the face opposite the block's facing accepts power. */
    public boolean acceptsFace(Direction side) {
        // Facing north, for example, accepts power only from the south side.
        return side == getBlockState().getValue(HorizontalDirectionalBlock.FACING).getOpposite();
    }

    @Override
    public long getPower() {
        // Stored power is always reported as zero, so power offered to this block goes only to
        // players.
        return 0;                // nothing is stored, everything goes to players
    }

    @Override
    public void setPower(long power) {}

    @Override
    public long getMaxPower() {
        // The network sees the players' free room as this block's capacity.
        return demand;           // the summed player demand
    }

    @Override
    public long transferPower(long power) {
        // Returns the unspent amount; while the arm is still moving the whole offer comes back
        // unchanged, whatever the demand.
        if (armTicks < DEPLOY_TICKS || power == 0) return power;    // only charges once fully deployed
        long left = power;
        // held item first, then armor, then accessories; each slot is offered at most
        // a fifth of what is left
        for (Player player : players) {
            Inventory inventory = player.getInventory();
            left = chargeSlot(inventory, inventory.getSelectedSlot(), left);    // held
            // Stops as soon as the offer is used up, leaving later slots and players unoffered
            // this time.
            if (left == 0) return 0;
            for (int worn = 36; worn < 40; worn++) {                             // worn armor
                left = chargeSlot(inventory, worn, left);
                if (left == 0) return 0;
            }
            for (Container bauble : WornAccessories.of(player)) {    // worn accessories/baubles
                for (int slot = 0; slot < bauble.getContainerSize(); slot++) {
                    left = chargeSlot(bauble, slot, left);
                    if (left == 0) return 0;
                }
            }
        }
        // Whatever no slot took is handed back to the caller.
        return left;
    }

    /**
     * Offer {@code left} to one slot; returns the remainder. The tail is restarted when the slot accepts anything or
     * holds an EnergyItem, so a full battery still keeps the tail running.
     */
    private long chargeSlot(Container inventory, int slot, long left) {
        // Read before the insert, so a battery that accepts nothing still restarts the tail.
        boolean hadBattery = inventory.getItem(slot).getItem() instanceof EnergyItem;
        // Offers a fifth of what is left but at least 1 and never more than left. With left 100
        // the slot is offered 20; if it takes all, the next slot is offered 16 of 80; with left 4,
        // left/5 is 0 so 1 is offered.
        long accepted = ItemEnergyTransfer.insert(inventory, slot, Math.min(left, Math.max(left / 5, 1)), false);
        // Setting 4 rather than adding keeps the tail length fixed however many slots are fed in
        // one tick.
        if (accepted > 0 || hadBattery) tail = 4;
        return left - accepted;
    }

    @Override
    public long syncUnitMask() {
        // Bits 0 and 1, value 3, matching unit 0 (demand) and unit 1 (active).
        return 1L << 0 | 1L << 1;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // Unit numbers must agree with readSyncUnit and with the bits the setters pass; any other
        // number throws.
        switch (unit) {
            case 0 -> output.writeLong(demand);       // the summed demand
            case 1 -> output.writeBoolean(active);    // the charge-tail effects flag
            default -> throw new IllegalArgumentException("Unknown charger unit " + unit);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            // Reads go through the setters, so a repeated value marks nothing dirty.
            case 0 -> hbm$syncSet$ChargerBlockEntity$demand(input.readLong());
            case 1 -> hbm$syncSet$ChargerBlockEntity$active(input.readBoolean());
            default -> throw new IllegalArgumentException("Unknown charger unit " + unit);
        }
    }

    /**
     * Passes kinds 3 (bits 1 and 2: unit publication and update tag) with unit bit 0, so both the
     * next frame and the next update tag include demand.
     */
    public final void hbm$syncSet$ChargerBlockEntity$demand(long value) {
        if (demand != value) {
            demand = value;
            syncUnitsChanged(1 << 0 | 1 << 1, 1L << 0);
        }
    }

    /**
     * Same as the demand setter, flagging unit bit 1.
     */
    public final void hbm$syncSet$ChargerBlockEntity$active(boolean value) {
        if (active != value) {
            active = value;
            syncUnitsChanged(1 << 0 | 1 << 1, 1L << 1);
        }
    }

    // --- Synced machinery ---

    private int hbm$syncDirty = 0b11; // starts dirty so the first tracked packet publishes

    /**
     * Raised by hbm$syncUnitSnapshot only when a different snapshot object is published; compared
     * with hbm$syncSentVersion and hbm$syncInitialVersion.
     */
    private int hbm$syncVersion;         // bumps on publish, the change signal for laziness

    /**
     * Equal to hbm$syncVersion once the current snapshot went out, which lets networkPackNT skip
     * work.
     */
    private int hbm$syncSentVersion;     // last version handed out

    /**
     * Reset by releaseSync so a later span binds again.
     */
    private boolean hbm$syncBound;     // field binding is idempotent

    /**
     * Cleared by hbm$syncGated when no player tracks the position, which makes networkPackNT and
     * networkPackNTTracking return at once; within this class clearRemoved and releaseSync set it
     * back.
     */
    private boolean hbm$syncWatched = true;

    /**
     * Set when a publication goes out, so the first tick without trackers evicts from BeSyncTable
     * once.
     */
    private boolean hbm$syncedOnce;    // eviction fires once per watch span

    /**
     * Cached update tag, reused by hbm$syncUnitUpdateTag while the version and dirty state allow.
     */
    private CompoundTag hbm$syncInitial;

    /**
     * The hbm$syncVersion the cached tag was built at.
     */
    private int hbm$syncInitialVersion;

    /**
     * Bit mask of units waiting to be published, limited to syncUnitMask.
     */
    private long hbm$syncUnits;

    /**
     * Last applied client revision; negative when the initial tag did not match the sync units,
     * which makes applyUnitSync refuse deltas until a full frame arrives.
     */
    private long hbm$syncClientUnitRevision;

    /**
     * Created lazily on first publication or capture, released in releaseSync.
     */
    private SyncUnitState hbm$syncUnitState;

    /**
     * Non-null means this entity is retained in SyncWire; releaseSync releases it and clears this.
     */
    private SyncUnitState.Snapshot hbm$syncPublishedUnits;

    /** True once the field binding ran this span. */
    @Override
    public final boolean syncBound() {
        return hbm$syncBound;
    }

    /** Mark {@code kinds} dirty; bit 1 also queues every sync unit. */
    @Override
    public final void syncChanged(int kinds) {
        // This class implements SyncUnitSchema, so bit 1 always queues both units.
        hbm$syncDirty |= kinds;
        if ((kinds & 1) != 0 && this instanceof SyncUnitSchema schema) {
            hbm$syncUnits |= schema.syncUnitMask();
        }
    }

    @Override
    public final void syncUnitsChanged(int kinds, long units) {
        // Units outside syncUnitMask are dropped: units 4 queues nothing here.
        if ((kinds & 1) != 0 && this instanceof SyncUnitSchema schema) {
            hbm$syncUnits |= units & schema.syncUnitMask();
        }
        hbm$syncDirty |= kinds;
    }

    @Override
    public final void markSyncEvent() {
        // Sets bits 1, 2 and 4; bit 4 makes the next hbm$syncUnitSnapshot publish with its full
        // flag.
        hbm$syncDirty |= 7;
    }

    @Override
    public final void bindSync(SyncSource owner, int channels) {
        // A block entity is always a root sync source, so being bound under another owner is
        // rejected.
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    @Override
    public final void unbindSync(SyncSource owner) {
        throw new IllegalStateException("A block entity cannot be another snapshot's child");
    }

    /** Binds the synced fields once per span. */
    private void hbm$syncBind() {
        if (hbm$syncBound) return;
        SyncBindings.bindFields(this);
        hbm$syncBound = true;
    }

    /** Gated broadcast when dirty or a newer version is unsent,
     *  free in the idle steady state. */
    @Override
    public void networkPackNT(int radius) {
        // Cheap exit before touching the level: nothing is done when unwatched, or when no
        // publication is pending and the current version was already sent.
        if (!hbm$syncWatched || ((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion)) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        // Null when no one tracks the position or the version was already sent.
        SyncUnitState.Snapshot publication = hbm$syncGated(server);
        if (publication == null) return;
        // Lets hbm$syncGated evict once if trackers later disappear.
        hbm$syncedOnce = true;
        // The audience argument is this entity only when it implements SyncAudience, otherwise
        // null.
        BeSyncTable.refresh(publication, this, server, getBlockPos(),
                BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()), radius,
                (Object) this instanceof SyncAudience audience ? audience : null);
    }

    /** Tracking flavor: sends to the players tracking the position directly,
     *  bypassing the radius table. */
    @Override
    public void networkPackNTTracking() {
        // Same gate as networkPackNT; the difference is the delivery through sendSyncTracking
        // without the radius table.
        if (!hbm$syncWatched || ((hbm$syncDirty & 1) == 0 && hbm$syncSentVersion == hbm$syncVersion)) return;
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    /** Must-send update to the tracking players, even when the version was already sent. */
    @Override
    public final void syncToTracking() {
        // Skips the watched and version gate and passes forceWatch, so an already-sent snapshot is
        // sent again; it still yields nothing when no player tracks the position.
        Level level = getLevel();
        if (level == null || level.isClientSide()) return;
        ServerLevel server = (ServerLevel) level;
        SyncUnitState.Snapshot publication = hbm$syncGated(server, true);
        if (publication != null) {
            PacketWire.sendSyncTracking(publication, server, getBlockPos(),
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()));
        }
    }

    /** Marks the chunk unsaved. */
    @Override
    public void markChanged() {
        ChunkUtil.markUnsaved(this);
    }

    /**
     * Returns the snapshot to publish. Unless relaying, it reuses the last one when no publication
     * is pending, otherwise publishes the pending units, with the full flag when bit 4 is set.
     * Pending units and bits 1 and 4 are then cleared; a new snapshot object bumps the version,
     * the same object does not.
     */
    private SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) {
        hbm$syncBind();
        // When relaying, the state was filled from captured frames, so hbm$syncRelays having
        // checked it is non-null makes the snapshot call below valid.
        if (!hbm$syncRelays()) {
            if ((hbm$syncDirty & 1) == 0 && hbm$syncPublishedUnits != null) {
                return hbm$syncPublishedUnits;
            }
            if (hbm$syncUnitState == null) {
                hbm$syncUnitState = new SyncUnitState(schema);
            }
            hbm$syncUnitState.publish(hbm$syncUnits, (hbm$syncDirty & 4) != 0);
        }
        hbm$syncUnits = 0;
        // ~5 clears bits 1 and 4 but keeps bit 2, so the update tag still knows it is stale.
        hbm$syncDirty &= ~5;
        SyncUnitState.Snapshot current = hbm$syncUnitState.snapshot();
        if (hbm$syncPublishedUnits == current) return current;
        // Retains only on the change from no snapshot to one, pairing with the single release in
        // releaseSync.
        if (hbm$syncPublishedUnits == null) SyncWire.retain(this);
        hbm$syncPublishedUnits = current;
        hbm$syncVersion++;   // a new snapshot was published
        return current;
    }

    /**
     * Returns a state to capture frames into only under replay compatibility on the client or on a
     * WireReplayServer; null means frames are read straight into the fields.
     */
    private SyncUnitState hbm$syncCapture(SyncUnitSchema schema) {
        if (!SyncWire.replayCompat()) return null;
        Level level = getLevel();
        if (level != null && (level.isClientSide() || level.getServer() instanceof WireReplayServer)) {
            if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
            return hbm$syncUnitState;
        }
        return null;
    }

    /**
     * True on the server side when replay compatibility is on and the unit state holds captured
     * frames, so publication relays them instead of reading local fields.
     */
    private boolean hbm$syncRelays() {
        return SyncWire.replayCompat() && hbm$syncUnitState != null && hbm$syncUnitState.captured() && !getLevel().isClientSide();
    }

    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server) {
        return hbm$syncGated(server, false);
    }

    /**
     * Without trackers it marks the entity unwatched, evicts once per watch span and publishes
     * nothing, so no snapshot is built for an unseen block.
     */
    private SyncUnitState.Snapshot hbm$syncGated(ServerLevel server, boolean forceWatch) {
        if (!(this instanceof SyncUnitSchema schema)) return null;
        if (!PacketWire.hasPlayersTracking(server, getBlockPos())) {
            syncWatching(false);
            if (hbm$syncedOnce) { // one eviction per watch span
                hbm$syncedOnce = false;
                BeSyncTable.evict(server, getBlockPos(), this);
            }
            return null;
        }
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        // Without forceWatch an already-sent version yields null; otherwise the sent version is
        // advanced to the current one.
        if (!forceWatch && hbm$syncSentVersion == hbm$syncVersion) return null;
        hbm$syncSentVersion = hbm$syncVersion;
        return publication;
    }

    private void hbm$syncRemove() {
        releaseSync();
        syncWatching(false);
    }

    @Override
    public final void releaseSync() {
        // Releases the blob only when this entity implements BlobSynced.
        if ((Object) this instanceof BlobSynced source) {
            source.syncBlob().release();
        }
        // Zero makes any later positive revision count as newer in applyUnitSync.
        hbm$syncClientUnitRevision = 0;
        if (getLevel() instanceof ServerLevel server) {
            PacketWire.dropSyncPosition(server, getBlockPos(), this);
        }
        if (getLevel() instanceof ServerLevel server) {
            hbm$syncedOnce = false;
            BeSyncTable.evict(server, getBlockPos(), this);
        }
        // Undoes the retain made when the first snapshot was published.
        if (hbm$syncPublishedUnits != null) {
            hbm$syncPublishedUnits = null;
            SyncWire.release(this);
        }
        if (hbm$syncUnitState != null) {
            hbm$syncUnitState.release();
        }
        hbm$syncUnitState = null;
        hbm$syncUnits = 0;
        hbm$syncInitial = null;
        // Back to the starting state: bits 1 and 2 dirty and watched, as at construction.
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
        if ((Object) this instanceof BlobSynced source) {
            source.syncBlob().watching(watched);
        }
    }

    /**
     * Reads the "hbmSync" bytes as written by the update-tag builders: a VarLong revision, the
     * unit body, the initial extras and nothing after. A missing entry leaves the sync state
     * untouched.
     */
    private void hbm$syncLoad(ValueInput input) {
        Optional<ByteBuffer> packet = input.read("hbmSync", Codec.BYTE_BUFFER);
        if (packet.isPresent()) {
            ByteBuf body = Unpooled.wrappedBuffer(packet.get());
            try {
                long revision = VarLong.read(body);
                // The class implements SyncUnitSchema, so this cast always succeeds.
                SyncUnitSchema schema = (SyncUnitSchema) this;
                SyncUnitState capture = hbm$syncCapture(schema);
                if (capture == null) {
                    SyncUnitFrame.readUnits(schema, body, true);
                } else {
                    // A server relay stamps the frame with a fresh SyncWire revision, while the
                    // client keeps the recorded one.
                    SyncUnitFrame.readUnits(schema, body, true, capture, level.isClientSide() ? revision : SyncWire.nextRevision());
                }
                schema.readInitialExtras(body);
                if (capture != null && !level.isClientSide()) {
                    schema.afterRelayedSyncUnits(schema.syncUnitMask(), true);
                } else {
                    schema.afterInitialSyncUnits();
                }
                // Leftover bytes mean the writer and reader disagree on the layout, so the load
                // fails.
                if (body.isReadable()) {
                    throw new DecoderException("Trailing machine sync unit data");
                }
                // The sign records whether the initial data matched the units: revision 7 is
                // stored as 7 or -7.
                hbm$syncClientUnitRevision = schema.initialMatchesSyncUnits() ? revision : -revision;
            } finally {
                // The wrapper is released whether or not decoding threw.
                body.release();
            }
            if (level != null && level.isClientSide()) {
                // View 3 for blob carriers, 1 otherwise, is reported to ClientSyncRecovery after a
                // client load.
                int view = (Object) this instanceof BlobSynced ? 3 : 1;
                ClientSyncRecovery.received(getBlockPos(), view);
            }
        }
    }

    /**
     * Only on a WireReplayServer: applies recorded "hbmSyncFrame" unit bytes and "hbmSyncBlob"
     * bytes. Returns false when neither is present, so the normal load runs; true means the
     * recorded state replaced it.
     */
    private boolean hbm$syncRecorded(ValueInput input) {
        if (getLevel() instanceof ServerLevel server && server.getServer() instanceof WireReplayServer controller) {
            Optional<ByteBuffer> recordedUnits = input.read("hbmSyncFrame", Codec.BYTE_BUFFER);
            Optional<ByteBuffer> recordedBlob = input.read("hbmSyncBlob", Codec.BYTE_BUFFER);
            if (recordedUnits.isEmpty() && recordedBlob.isEmpty()) return false;
            if (recordedUnits.isPresent()) {
                if (!(this instanceof SyncUnitSchema schema)) {
                    throw new DecoderException("Recorded unit state without a schema");
                }
                if (hbm$syncUnitState == null) hbm$syncUnitState = new SyncUnitState(schema);
                // Seeds a snapshot with every unit so a partial recorded frame has a base to apply
                // onto.
                if (hbm$syncUnitState.snapshot() == null) hbm$syncUnitState.publish(schema.syncUnitMask());
                ByteBuf body = Unpooled.wrappedBuffer(recordedUnits.get());
                try {
                    // The first byte says whether the recorded frame holds all units or only
                    // changes.
                    boolean full = body.readBoolean();
                    long units = SyncUnitFrame.readUnits(schema, body, full, hbm$syncUnitState, SyncWire.nextRevision());
                    if (body.isReadable()) {
                        throw new DecoderException("Trailing machine sync unit data");
                    }
                    // When the hook reports a change and the controller skips viewer ticks, the
                    // entity is queued for a resend once caught up.
                    if (schema.afterRelayedSyncUnits(units, false) && controller.skipsViewerTicks()) {
                        controller.resendWhenCaughtUp(this);
                    }
                } finally {
                    body.release();
                }
            }
            if (recordedBlob.isPresent()) {
                if (!((Object) this instanceof BlobSynced source)) {
                    throw new DecoderException("Recorded blob without a carrier");
                }
                ByteBuf body = Unpooled.wrappedBuffer(recordedBlob.get());
                try {
                    source.syncBlob().ingest(body);
                } finally {
                    body.release();
                }
                // Pushes the ingested blob on after the buffer is consumed.
                source.flushSyncBlob();
            }
            return true;
        }
        return false;
    }

    @Override
    public void loadWithComponents(ValueInput input) {
        // hbm$syncRecorded runs only under replay compatibility; when it applied recorded state
        // the vanilla load is skipped entirely.
        if (SyncWire.replayCompat() && hbm$syncRecorded(input)) return;
        super.loadWithComponents(input);
        hbm$syncLoad(input);
    }

    @Override
    public void loadCustomOnly(ValueInput input) {
        // Partial loads have no recorded-state shortcut but still read the "hbmSync" bytes.
        super.loadCustomOnly(input);
        hbm$syncLoad(input);
    }

    @Override
    public final boolean applyUnitSync(long revision, long base, ByteBuf body) {
        if (!(this instanceof SyncUnitSchema schema)) return false;
        if (revision <= Math.abs(hbm$syncClientUnitRevision)) return true;
        if (base != 0 && base != hbm$syncClientUnitRevision) return false;
        SyncUnitState capture = hbm$syncCapture(schema);
        if (capture == null) {
            if (base == 0) {
                SyncUnitFrame.readInitial(schema, body);
            } else {
                SyncUnitFrame.read(schema, body);
            }
        } else if (base == 0) {
            SyncUnitFrame.readUnits(schema, body, true, capture, revision);
            schema.afterInitialSyncUnits();
        } else {
            // The hook receives the mask of units this delta actually carried.
            schema.afterSyncUnits(SyncUnitFrame.readUnits(schema, body, false, capture, revision));
        }
        if (body.isReadable()) {
            throw new DecoderException("Trailing machine sync unit data");
        }
        // Recorded only after the whole body decoded, so a failed frame does not advance the
        // revision.
        hbm$syncClientUnitRevision = revision;
        return true;
    }

    /** Initial snapshot for one player: either the block entity data packet or
     *  a unit frame followed by the full blob. */
    @Override
    public final void syncTo(ServerPlayer player) {
        if (!(this instanceof SyncUnitSchema schema)) return;
        // With layout bit 2 and matching initial data, the vanilla data packet is enough; the
        // finally keeps beginInitial and endInitial paired even when sending throws.
        if ((SyncWire.initialLayout(getClass()) & 2) != 0 && schema.initialMatchesSyncUnits()) {
            ChunkTrackerIndex.beginInitial(player);
            try {
                player.connection.send(ClientboundBlockEntityDataPacket.create(this));
            } finally {
                ChunkTrackerIndex.endInitial();
            }
            return;
        }
        // Otherwise a unit frame from base 0 is sent, its revision recorded for the player, and a
        // blob carrier's full blob follows.
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType());
        long base = publication.base(0);
        long units = publication.selectedUnits(base);
        PacketWire.sendTo(publication.retainFrame(getBlockPos().asLong(), type, base, units), player);
        ChunkTrackerIndex.snapshotSent(player, this, publication.revision());
        if ((Object) this instanceof BlobSynced source) {
            source.syncBlob().sendFull(player);
        }
    }

    /** Initial-sync tag, cached until the published version or the dirty state changes. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        if (this instanceof SyncUnitSchema schema) {
            // A replaying client rebuilds the tag from captured state instead of its own fields.
            if (SyncWire.replayCompat() && getLevel() != null && getLevel().isClientSide()) {
                return hbm$syncReceivedTag(registries, schema);
            }
            return hbm$syncUnitUpdateTag(registries, schema);
        }
        return super.getUpdateTag(registries);
    }

    /**
     * Builds "hbmSync" from the captured snapshot in the same layout hbm$syncLoad reads; without a
     * snapshot the plain tag is returned.
     */
    private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        CompoundTag tag = super.getUpdateTag(registries);
        var published = hbm$syncUnitState == null ? null : hbm$syncUnitState.snapshot();
        if (published == null) return tag;
        // The shared scratch buffer is cleared first and copied into a fresh array, so the tag
        // never aliases it.
        ByteBuf body = SyncWire.SCRATCH.get();
        body.clear();
        VarLong.write(body, published.revision());
        published.writeBody(schema.syncUnitMask(), body);
        schema.writeInitialExtras(body);
        byte[] bytes = new byte[body.readableBytes()];
        body.getBytes(body.readerIndex(), bytes);
        tag.putByteArray("hbmSync", bytes);
        return tag;
    }

    /**
     * Reuses the cached tag while the version is unchanged and either the layout is full without
     * bit 2, or the update-tag dirty bit is clear and nothing is relayed. Otherwise it writes
     * revision, units and extras into a new tag and caches it.
     */
    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) {
        hbm$syncBind();
        SyncUnitState.Snapshot publication = hbm$syncUnitSnapshot(schema);
        int layout = SyncWire.initialLayout(getClass());
        // Full bodies are written when the layout asks for them or while relaying captured frames.
        boolean fullInitial = (layout & 1) != 0 || hbm$syncRelays();
        if (hbm$syncInitial != null && hbm$syncInitialVersion == hbm$syncVersion
                && (fullInitial && (layout & 2) == 0
                || (hbm$syncDirty & 2) == 0 && !hbm$syncRelays())) {
            hbm$syncDirty &= ~2;
            ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
            return hbm$syncInitial;
        }
        ByteBuf body = SyncWire.SCRATCH.get();
        body.clear();
        VarLong.write(body, publication.revision());
        if (fullInitial) publication.writeBody(schema.syncUnitMask(), body);
        else SyncUnitFrame.writeInitial(schema, body);
        schema.writeInitialExtras(body);
        byte[] b = new byte[body.readableBytes()];
        body.getBytes(body.readerIndex(), b);
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putByteArray("hbmSync", b);
        // The tag is now current: bit 2 is cleared and the cache is stamped with this version.
        hbm$syncDirty &= ~2;
        hbm$syncInitialVersion = hbm$syncVersion;
        // The tracker index is told about the snapshot on both the cached and the rebuilt paths.
        ChunkTrackerIndex.initialSnapshot(this, publication, schema.initialMatchesSyncUnits());
        hbm$syncInitial = tag;
        return tag;
    }

    /** Sends through the tracking path instead; no vanilla update packet. */
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Returning null suppresses the vanilla update packet; the data goes out through
        // syncToTracking instead.
        if (this instanceof SyncUnitSchema) {
            syncToTracking();
        }
        return null;
    }

    @Override
    public void setRemoved() {
        // Release follows super.setRemoved, dropping published snapshots, tracker entries and
        // bindings.
        super.setRemoved();
        hbm$syncRemove();
    }

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        // Re-enables publication after a reload; binding happens again on the next snapshot since
        // releaseSync cleared it.
        syncWatching(true);
    }
}
