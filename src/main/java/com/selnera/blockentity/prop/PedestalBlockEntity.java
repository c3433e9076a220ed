/*
 * Runs a display pedestal that holds one item stack, saves it, drops it when the block is removed
 * and keeps clients in step through a unit-based sync layer. While a protection or meteor charm is
 * on display, the server tick appends a timed lease for this position to a static per-dimension
 * list every 20 ticks. A post-tick callback installed by init prunes stale leases, and other code
 * reads the live charm positions through leases. A gold defuser on display instead acts on nearby
 * creepers every 60 ticks. Code here writes display only through the generated setter, which
 * rebinds the value and sets dirty bits; snapshots, update tags and partial frames are then built
 * from sync unit 0, which carries the stack.
 */
package com.selnera.blockentity.prop;

import com.selnera.blockentity.BlockEntityTicks;
import com.selnera.blockentity.Synced;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.items.ModItems;
import com.selnera.items.armor.ItemModDefuser;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.platform.ServerEvents;
import com.selnera.util.TickPhase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.VarLong;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public final class PedestalBlockEntity extends BlockEntity implements BlockEntityTicks, Synced, SyncUnitSchema {
    /**
     * Static and shared by all pedestals, keyed by dimension. A list is created on the first
     * publish and is removed only by clearLeases, so an empty list can remain after pruning.
     */
    private static final Map<ResourceKey<Level>, List<CharmLease>> LEASES = new HashMap<>();

    public enum CharmKind {
        PROTECTION,
        METEORITE
    }

    /**
     * One heartbeat from a pedestal: the charm kind, its position and the game time of publishing,
     * which pruning compares against.
     */
    public record CharmLease(CharmKind kind, BlockPos position, long time) {
    }

    /**
     * Public and mutable, but code here assigns it only through the synced setter so binding and
     * dirty bits stay correct; an empty stack means nothing is displayed.
     */
    public ItemStack display;

    // Registers `display` as a synced field (dirty mask 3, unit 0).
    static {
        SyncBindings.field(PedestalBlockEntity.class, "display", 3, 1L);
    }

    /**
     * After the setter runs, the dirty mask is forced to 3 (pending units and a stale initial tag)
     * and watching is turned on, so the first network pass publishes the stack.
     */
    public PedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NTM_PEDESTAL.get(), pos, state);
        hbm$syncSet$PedestalBlockEntity$display(ItemStack.EMPTY);
        hbm$syncDirty = 3;
        hbm$syncWatched = true;
    }

    // Once a second, drops charm leases that are older than 60 ticks.
    public static void init() {
        Consumer<MinecraftServer> callback = server -> {
            for (ServerLevel world : server.getAllLevels()) {
                final long now = world.getGameTime();
                // Pruning runs only on ticks that are a multiple of 20 in each level's own clock.
                // Example: at now=100 a lease stamped 39 is removed (39 < 40) and one stamped 40
                // stays.
                if (now % 20L != 0L) continue;

                // A dimension that has never been published to has no list yet.
                List<CharmLease> leases = LEASES.get(world.dimension());
                if (leases == null) continue;
                Iterator<CharmLease> it = leases.iterator();
                while (it.hasNext()) {
                    CharmLease lease = it.next();
                    if (lease.time() < now - 60L) it.remove();
                }
            }
        };
        ServerEvents.TICK_POST.add(callback);
    }

    public static void clearLeases() {
        // Clears every dimension's list; later publishes recreate them.
        LEASES.clear();
    }

    public static @Nullable List<CharmLease> leases(ResourceKey<Level> dimension) {
        // Returns the stored list itself, or null for a dimension that has never been published
        // to, so callers see later appends and pruning.
        return LEASES.get(dimension);
    }

    public static void publish(ResourceKey<Level> dimension, CharmKind kind, BlockPos pos, long now) {
        // Appends without deduplication, so one pedestal keeps several leases at once, one per
        // 20-tick beat still inside the 60-tick window. The position is made immutable so a
        // mutable BlockPos cannot change after it is stored.
        List<CharmLease> list = LEASES.get(dimension);
        if (list == null) {
            list = new ArrayList<>();
            LEASES.put(dimension, list);
        }
        list.add(new CharmLease(kind, pos.immutable(), now));
    }

    @Override
    public void tickServer() {
        // An empty pedestal does nothing, with no lease and no creeper scan.
        if (display.isEmpty()) return;

        // Publishes on a 20-tick beat, stamping the lease with the level's game time, the same
        // clock the pruning callback compares against.
        if (TickPhase.every(this, 20L)) {
            if (display.is(ModItems.PROTECTION_CHARM.get())) {
                publish(level.dimension(), CharmKind.PROTECTION, worldPosition, level.getGameTime());
            } else if (display.is(ModItems.METEOR_CHARM.get())) {
                publish(level.dimension(), CharmKind.METEORITE, worldPosition, level.getGameTime());
            }
        }

        // The box is the pedestal's block cube grown by 25 in each direction, so it spans 51
        // blocks per axis, and it is scanned every 60 ticks.
        if (display.is(ModItems.DEFUSER_GOLD.get()) && TickPhase.every(this, 60L)) {
            for (Creeper creeper : level.getEntitiesOfClass(Creeper.class,
                    new AABB(this.worldPosition).inflate(25.0))) {
                ItemModDefuser.castrateCreeper(creeper, null, false);
            }
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Server only, so the item spawns once. A copy is dropped at the block's horizontal centre
        // and bottom, so the entity does not share the stored stack.
        if (!display.isEmpty() && !level.isClientSide()) {
            this.level.addFreshEntity(new ItemEntity(this.level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, display.copy()));
        }
    }
    // Persists the displayed item under the `item` tag; an empty display writes nothing.
    @Override
    protected void saveAdditional(net.minecraft.world.level.storage.ValueOutput output) {
        super.saveAdditional(output);
        if (!display.isEmpty()) output.store("item", net.minecraft.world.item.ItemStack.CODEC, display);
    }

    @Override
    protected void loadAdditional(net.minecraft.world.level.storage.ValueInput input) {
        super.loadAdditional(input);
        // A missing tag becomes EMPTY. Loading through the setter marks unit 0 and the initial tag
        // dirty, so the loaded stack reaches clients.
        hbm$syncSet$PedestalBlockEntity$display(input.read("item", net.minecraft.world.item.ItemStack.CODEC).orElse(ItemStack.EMPTY));
    }

    /**
     * A single sync unit, bit 0; the unit methods below reject any other index.
     */
    @Override public long syncUnitMask() { return 1L; }
    @Override public void writeSyncUnit(int unit, io.netty.buffer.ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        // OPTIONAL_STREAM_CODEC accepts an empty stack, so a cleared pedestal is sent as an
        // ordinary value. The wrapper needs level.registryAccess(), so level must already be set.
        ItemStack.OPTIONAL_STREAM_CODEC.encode(new net.minecraft.network.RegistryFriendlyByteBuf(buffer, this.level.registryAccess()), display);
    }
    @Override public void readSyncUnit(int unit, io.netty.buffer.ByteBuf buffer) {
        if (unit != 0) throw new IllegalArgumentException();
        hbm$syncSet$PedestalBlockEntity$display(ItemStack.OPTIONAL_STREAM_CODEC.decode(new net.minecraft.network.RegistryFriendlyByteBuf(buffer, this.level.registryAccess())));
    }

    // Empties the display through the synced setter.
    public void clearDisplay() {
        hbm$syncSet$PedestalBlockEntity$display(ItemStack.EMPTY);
    }

    /**
     * Compares by reference, so setting the same instance does nothing, while a different but
     * equal stack still counts as a change. When fields are bound, the old stack is unbound before
     * it is replaced and the new one is bound with the same mask and unit.
     */
    public final void hbm$syncSet$PedestalBlockEntity$display(ItemStack next) {
        if (this.display != next) {
            boolean bound = this.syncBound();
            if (bound) com.selnera.packet.SyncBindings.unbind(this, this.display);
            this.display = next;
            if (bound) bindSyncValue(next, 3, 1L);
            syncUnitsChanged(3, 1L);
        }
    }

    /**
     * Dirty bits as used below: 1 means unit changes are pending, 2 means the cached initial
     * update tag is stale, and 4 is passed to publish as an event flag. Version counts published
     * snapshots and sentVersion is the last one pushed.
     */
    private int hbm$syncDirty; private int hbm$syncVersion, hbm$syncSentVersion; private boolean hbm$syncBound, hbm$syncWatched, hbm$syncedOnce; private CompoundTag hbm$syncInitial; private int hbm$syncInitialVersion; private long hbm$syncUnits; private long hbm$syncClientUnitRevision; private com.selnera.packet.SyncUnitState hbm$syncUnitState; private com.selnera.packet.SyncUnitState.Snapshot hbm$syncPublishedUnits;
    @Override public final boolean syncBound() { return hbm$syncBound; }
    /**
     * Bit 1 marks every schema unit as changed, which here is only unit 0.
     */
    @Override public final void syncChanged(int mask) { hbm$syncDirty |= mask; if((mask & 1)!=0 && this instanceof SyncUnitSchema s) hbm$syncUnits|=s.syncUnitMask(); }
    /**
     * Units are masked by the schema, so any bit beyond unit 0 is dropped.
     */
    @Override public final void syncUnitsChanged(int mask, long units) { if((mask&1)!=0 && this instanceof SyncUnitSchema s) hbm$syncUnits|=units&s.syncUnitMask(); hbm$syncDirty|=mask; }
    @Override public final void markSyncEvent() { hbm$syncDirty |= 7; }
    /**
     * A block entity is always the root of a sync tree, so attaching one under another source
     * fails at once.
     */
    @Override public final void bindSync(SyncSource owner, int mask) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }
    @Override public final void unbindSync(SyncSource owner) { throw new IllegalStateException("A block entity cannot be another snapshot's child"); }
    private void hbm$syncBind() { if(!hbm$syncBound) { com.selnera.packet.SyncBindings.bindFields(this); hbm$syncBound=true; } }
    /**
     * Runs only when watched and either units have changed or a built version is still unsent. The
     * gate then returns nothing if no player tracks the position or nothing is new. syncedOnce
     * records that BeSyncTable holds this entity so it can be evicted later.
     */
    @Override public void networkPackNT(int range) { if(hbm$syncWatched && ((hbm$syncDirty&1)!=0 || hbm$syncSentVersion!=hbm$syncVersion)) { var lvl=getLevel(); if(lvl==null||lvl.isClientSide())return; var server=(net.minecraft.server.level.ServerLevel)lvl; var published=hbm$syncGated(server); if(published==null)return; hbm$syncedOnce=true; com.selnera.packet.BeSyncTable.refresh(published,this,server,getBlockPos(),net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()),range,(Object)this instanceof com.selnera.packet.SyncAudience a?a:null); } }
    @Override public void networkPackNTTracking() { if(hbm$syncWatched && ((hbm$syncDirty&1)!=0 || hbm$syncSentVersion!=hbm$syncVersion)) { var lvl=getLevel(); if(lvl==null||lvl.isClientSide())return; var server=(net.minecraft.server.level.ServerLevel)lvl; var published=hbm$syncGated(server); if(published!=null) com.selnera.packet.PacketWire.sendSyncTracking(published,server,getBlockPos(),net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType())); } }
    @Override public final void syncToTracking() { var lvl=getLevel(); if(lvl==null||lvl.isClientSide())return; var server=(net.minecraft.server.level.ServerLevel)lvl; var published=hbm$syncGated(server,true); if(published!=null) com.selnera.packet.PacketWire.sendSyncTracking(published,server,getBlockPos(),net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType())); }
    @Override public void markChanged() { com.selnera.util.ChunkUtil.markUnsaved(this); }
    /**
     * Without relaying, an unchanged entity reuses its published snapshot; otherwise pending units
     * are published with bit 4 as the event flag. Bits 1 and 4 are then cleared. The version rises
     * only when the snapshot object changes, and the first published snapshot is retained with
     * SyncWire, matched by the release in releaseSync.
     */
    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncUnitSnapshot(SyncUnitSchema schema) { hbm$syncBind(); if(!hbm$syncRelays()){ if((hbm$syncDirty&1)==0 && hbm$syncPublishedUnits!=null)return hbm$syncPublishedUnits; if(hbm$syncUnitState==null)hbm$syncUnitState=new com.selnera.packet.SyncUnitState(schema); hbm$syncUnitState.publish(hbm$syncUnits,(hbm$syncDirty&4)!=0); } hbm$syncUnits=0; hbm$syncDirty&=~5; var shared=hbm$syncUnitState.snapshot(); if(hbm$syncPublishedUnits==shared)return shared; if(hbm$syncPublishedUnits==null) com.selnera.packet.SyncWire.retain(this); hbm$syncPublishedUnits=shared; hbm$syncVersion++; return shared; }
    /**
     * Returns a capture state only when replay compatibility is on and the level is client-side or
     * run by a WireReplayServer. Otherwise it returns null, and incoming units are applied
     * straight to the entity.
     */
    private com.selnera.packet.SyncUnitState hbm$syncCapture(SyncUnitSchema schema) { if(!com.selnera.packet.SyncWire.replayCompat())return null; var lvl=getLevel(); if(lvl==null||(!lvl.isClientSide()&&!(lvl.getServer() instanceof com.selnera.packet.WireReplayServer)))return null; if(hbm$syncUnitState==null)hbm$syncUnitState=new com.selnera.packet.SyncUnitState(schema); return hbm$syncUnitState; }
    /**
     * Relaying means a server with replay compatibility whose unit state has captured data;
     * snapshots then come from that state instead of from fresh publishes.
     */
    private boolean hbm$syncRelays() { return com.selnera.packet.SyncWire.replayCompat()&&hbm$syncUnitState!=null&&hbm$syncUnitState.captured()&&!getLevel().isClientSide(); }
    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncGated(net.minecraft.server.level.ServerLevel server) { return hbm$syncGated(server,false); }
    private com.selnera.packet.SyncUnitState.Snapshot hbm$syncGated(net.minecraft.server.level.ServerLevel server, boolean force) {
        // This check always passes, since this class implements SyncUnitSchema.
        if(!(this instanceof SyncUnitSchema schema))return null;
        // With no tracking players the entity stops watching, which also stops networkPackNT and
        // networkPackNTTracking until watching is turned on again. It also evicts itself from
        // BeSyncTable if it had been added.
        if(!com.selnera.packet.PacketWire.hasPlayersTracking(server, getBlockPos())) { syncWatching(false); if(hbm$syncedOnce){ hbm$syncedOnce=false; com.selnera.packet.BeSyncTable.evict(server,getBlockPos(),this); } return null; }
        // force lets syncToTracking resend the current snapshot even when this version was already
        // sent.
        var published=hbm$syncUnitSnapshot(schema); if(!force&&hbm$syncSentVersion==hbm$syncVersion)return null; hbm$syncSentVersion=hbm$syncVersion; return published;
    }
    private void hbm$syncRemove() { releaseSync(); syncWatching(false); }
    /**
     * Resets to the constructor's state: dirty 3, watched, unbound and with no published snapshot.
     * The SyncWire release matches the retain taken on the first publish, and hbm$syncRemove then
     * turns watching off again.
     */
    @Override public final void releaseSync() { if((Object)this instanceof com.selnera.packet.BlobSynced b)b.syncBlob().release(); hbm$syncClientUnitRevision=0; if(getLevel() instanceof net.minecraft.server.level.ServerLevel s)com.selnera.packet.PacketWire.dropSyncPosition(s,getBlockPos(),this); if(getLevel() instanceof net.minecraft.server.level.ServerLevel s){hbm$syncedOnce=false;com.selnera.packet.BeSyncTable.evict(s,getBlockPos(),this);} if(hbm$syncPublishedUnits!=null){hbm$syncPublishedUnits=null;com.selnera.packet.SyncWire.release(this);} if(hbm$syncUnitState!=null)hbm$syncUnitState.release(); hbm$syncUnitState=null; hbm$syncUnits=0; hbm$syncInitial=null; hbm$syncDirty=3; hbm$syncWatched=true; if(hbm$syncBound){com.selnera.packet.SyncBindings.unbindFields(this); hbm$syncBound=false;} }
    @Override public final void syncWatching(boolean watching) { hbm$syncWatched=watching; if((Object)this instanceof com.selnera.packet.BlobSynced b)b.syncBlob().watching(watching); }
    // Reads the initial sync payload stored under `hbmSync`: revision, unit data, then extras.
    private void hbm$syncLoad(net.minecraft.world.level.storage.ValueInput input) { var raw=input.read("hbmSync",com.mojang.serialization.Codec.BYTE_BUFFER); if(raw.isPresent()){ var b=io.netty.buffer.Unpooled.wrappedBuffer(raw.get()); try{ long revision=VarLong.read(b); var schema=(SyncUnitSchema)this; var dst=hbm$syncCapture(schema); if(dst==null)com.selnera.packet.SyncUnitFrame.readUnits(schema,b,true); else com.selnera.packet.SyncUnitFrame.readUnits(schema,b,true,dst,level.isClientSide()?revision:com.selnera.packet.SyncWire.nextRevision()); schema.readInitialExtras(b); if(dst!=null&&!level.isClientSide())schema.afterRelayedSyncUnits(schema.syncUnitMask(),true); else schema.afterInitialSyncUnits(); if(b.isReadable())throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data"); hbm$syncClientUnitRevision=schema.initialMatchesSyncUnits()?revision:-revision; } finally{b.release();} if(level!=null&&level.isClientSide())com.selnera.client.ClientSyncRecovery.received(getBlockPos(),(Object)this instanceof com.selnera.packet.BlobSynced?3:1); } }
    /**
     * Used only on a server run by WireReplayServer. A recorded unit frame (a full flag, then
     * units under a fresh revision), a blob, or both replace normal loading, and returning true
     * makes loadWithComponents skip super and hbm$syncLoad. An empty unit state is first published
     * with all units so the frame has a base, and trailing bytes abort with DecoderException.
     */
    private boolean hbm$syncRecorded(net.minecraft.world.level.storage.ValueInput input) { if(!(getLevel() instanceof net.minecraft.server.level.ServerLevel server)||!(server.getServer() instanceof com.selnera.packet.WireReplayServer replay))return false; var pair=input.read("hbmSyncFrame",com.mojang.serialization.Codec.BYTE_BUFFER); var rawBlob=input.read("hbmSyncBlob",com.mojang.serialization.Codec.BYTE_BUFFER); if(pair.isEmpty()&&rawBlob.isEmpty())return false; if(pair.isPresent()){ if(!(this instanceof SyncUnitSchema schema))throw new io.netty.handler.codec.DecoderException("Recorded unit state without a schema"); if(hbm$syncUnitState==null)hbm$syncUnitState=new com.selnera.packet.SyncUnitState(schema); if(hbm$syncUnitState.snapshot()==null)hbm$syncUnitState.publish(schema.syncUnitMask()); var b=io.netty.buffer.Unpooled.wrappedBuffer(pair.get()); try{ boolean full=b.readBoolean(); long changed=com.selnera.packet.SyncUnitFrame.readUnits(schema,b,full,hbm$syncUnitState,com.selnera.packet.SyncWire.nextRevision()); if(b.isReadable())throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data"); if(schema.afterRelayedSyncUnits(changed,false)&&replay.skipsViewerTicks())replay.resendWhenCaughtUp(this); } finally{b.release();} } if(rawBlob.isPresent()){ if(!((Object)this instanceof com.selnera.packet.BlobSynced blob))throw new io.netty.handler.codec.DecoderException("Recorded blob without a carrier"); var b=io.netty.buffer.Unpooled.wrappedBuffer(rawBlob.get()); try{ blob.syncBlob().ingest(b); } finally{b.release();} blob.flushSyncBlob(); } return true; }
    /**
     * Recorded frames take precedence. Otherwise vanilla loading runs first, so the hbmSync
     * payload is applied after the saved fields.
     */
    @Override public void loadWithComponents(net.minecraft.world.level.storage.ValueInput input) { if(com.selnera.packet.SyncWire.replayCompat()&&hbm$syncRecorded(input))return; super.loadWithComponents(input); hbm$syncLoad(input); }
    @Override public void loadCustomOnly(net.minecraft.world.level.storage.ValueInput input) { super.loadCustomOnly(input); hbm$syncLoad(input); }
    /**
     * A revision at or below the stored one is acknowledged as already applied. A delta (nonzero
     * base) applies only when its base equals the stored revision exactly. After an initial load
     * whose data did not match the units, the revision is stored negated. For example, a stored -5
     * rejects revision 6 with base 5 (returns false) but accepts a full frame with base 0 and
     * revision 6, then stores 6.
     */
    @Override public final boolean applyUnitSync(long revision, long base, io.netty.buffer.ByteBuf in) { if(!(this instanceof SyncUnitSchema schema))return false; if(revision<=Math.abs(hbm$syncClientUnitRevision))return true; if(base!=0&&base!=hbm$syncClientUnitRevision)return false; var dst=hbm$syncCapture(schema); if(dst==null){ if(base==0)com.selnera.packet.SyncUnitFrame.readInitial(schema,in); else com.selnera.packet.SyncUnitFrame.read(schema,in); } else if(base==0) { com.selnera.packet.SyncUnitFrame.readUnits(schema,in,true,dst,revision); schema.afterInitialSyncUnits(); } else schema.afterSyncUnits(com.selnera.packet.SyncUnitFrame.readUnits(schema,in,false,dst,revision)); if(in.isReadable())throw new io.netty.handler.codec.DecoderException("Trailing machine sync unit data"); hbm$syncClientUnitRevision=revision; return true; }
    /**
     * If the class's initial layout has bit 2 and the initial data matches the units, the vanilla
     * data packet is sent inside a ChunkTrackerIndex initial bracket. Otherwise a unit frame is
     * sent against the snapshot's base revision for index 0, the send is recorded, and any blob
     * follows in full.
     */
    @Override public final void syncTo(net.minecraft.server.level.ServerPlayer player) { if(!(this instanceof SyncUnitSchema schema))return; if((com.selnera.packet.SyncWire.initialLayout(getClass())&2)!=0&&schema.initialMatchesSyncUnits()){ com.selnera.packet.ChunkTrackerIndex.beginInitial(player); try{player.connection.send(net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this));} finally{com.selnera.packet.ChunkTrackerIndex.endInitial();} return; } var published=hbm$syncUnitSnapshot(schema); int type=BuiltInRegistries.BLOCK_ENTITY_TYPE.getId(getType()); long baseRevision=published.base(0); long units=published.selectedUnits(baseRevision); com.selnera.packet.PacketWire.sendTo(published.retainFrame(getBlockPos().asLong(),type,baseRevision,units),player); com.selnera.packet.ChunkTrackerIndex.snapshotSent(player,this,published.revision()); if((Object)this instanceof com.selnera.packet.BlobSynced b)b.syncBlob().sendFull(player); }
    /**
     * A client with replay compatibility rebuilds the tag from the unit state it received; every
     * other case builds it from the server snapshot.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { if(!(this instanceof SyncUnitSchema schema))return super.getUpdateTag(registries); if(com.selnera.packet.SyncWire.replayCompat()&&getLevel()!=null&&getLevel().isClientSide())return hbm$syncReceivedTag(registries,schema); return hbm$syncUnitUpdateTag(registries,schema); }
    /**
     * With no received snapshot, the plain tag is returned without hbmSync. The scratch buffer is
     * cleared before use and its bytes are copied out, so the tag owns its own array.
     */
    private CompoundTag hbm$syncReceivedTag(HolderLookup.Provider registries, SyncUnitSchema schema) { var tag=super.getUpdateTag(registries); var source=hbm$syncUnitState==null?null:hbm$syncUnitState.snapshot(); if(source==null)return tag; var b=com.selnera.packet.SyncWire.SCRATCH.get(); b.clear(); VarLong.write(b,source.revision()); source.writeBody(schema.syncUnitMask(),b); schema.writeInitialExtras(b); byte[] data=new byte[b.readableBytes()]; b.getBytes(b.readerIndex(),data); tag.putByteArray("hbmSync",data); return tag; }
    /**
     * baseline is true with layout bit 1 or while relaying, and it selects the published snapshot
     * body over writeInitial. The cached tag is rebuilt when it is missing or from an older
     * version. It is also rebuilt when bit 2 is dirty or relaying is on, if baseline is false or
     * layout bit 2 is set. In every case bit 2 is cleared and ChunkTrackerIndex gets the snapshot.
     * The cached tag object itself is returned, so callers share it.
     */
    private CompoundTag hbm$syncUnitUpdateTag(HolderLookup.Provider registries, SyncUnitSchema schema) { hbm$syncBind(); var published=hbm$syncUnitSnapshot(schema); int mode=com.selnera.packet.SyncWire.initialLayout(getClass()); boolean baseline=(mode&1)!=0||hbm$syncRelays(); if(hbm$syncInitial==null||hbm$syncInitialVersion!=hbm$syncVersion||(!baseline||(mode&2)!=0)&&((hbm$syncDirty&2)!=0||hbm$syncRelays())){ var b=com.selnera.packet.SyncWire.SCRATCH.get(); b.clear(); VarLong.write(b,published.revision()); if(baseline)published.writeBody(schema.syncUnitMask(),b); else com.selnera.packet.SyncUnitFrame.writeInitial(schema,b); schema.writeInitialExtras(b); byte[] data=new byte[b.readableBytes()]; b.getBytes(b.readerIndex(),data); var tag=super.getUpdateTag(registries); tag.putByteArray("hbmSync",data); hbm$syncDirty&=~2; hbm$syncInitialVersion=hbm$syncVersion; com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this,published,schema.initialMatchesSyncUnits()); hbm$syncInitial=tag; } else { hbm$syncDirty&=~2; com.selnera.packet.ChunkTrackerIndex.initialSnapshot(this,published,schema.initialMatchesSyncUnits()); } return hbm$syncInitial; }
    /**
     * Updates go out through syncToTracking, and returning null means vanilla sends no
     * block-update packet of its own.
     */
    @Override public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() { if(this instanceof SyncUnitSchema)syncToTracking(); return null; }
    /**
     * Removal releases all sync state and then stops watching; clearRemoved turns watching back on
     * so the entity can sync again.
     */
    @Override public void setRemoved() { super.setRemoved(); hbm$syncRemove(); } @Override public void clearRemoved() { super.clearRemoved(); syncWatching(true); }
}
