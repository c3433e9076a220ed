/*
 * Collects world edits made on one thread inside nested scopes and replays their side effects once
 * the outermost scope closes. The static hooks call stage, which keeps, per level, the earliest
 * block state, block-entity data and multiblock claim of each relevant position. It also follows
 * any "cells" offset list in the captured data to stage member cells. Nested scopes share the
 * outermost scope's per-level map, drop flag and session through the thread-local CURRENT, and
 * must close in reverse order. At the outer close each level publishes in a fixed order: retire
 * old graph and index entries, load imported data, replay placement, regroup and apply claims,
 * then restore links and refresh.
 */
package com.selnera.world.bulk;

import com.selnera.blockentity.ChunkPublication;
import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blockentity.network.PylonBaseBlockEntity;
import com.selnera.blocks.multiblock.AssembledMembers;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.blocks.multiblock.MultiblockCoreIndex;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.platform.Caps;
import com.selnera.uninos.graph.EndpointRegistry;
import com.selnera.uninos.graph.GraphNode;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.PhysicalGraph;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.IdentityHashMap;
import java.util.function.LongPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.TagValueInput;

import org.jspecify.annotations.Nullable;

/** Defers world lifecycle side effects for a transaction and publishes them once, in dependency order, when
 * the outermost scope closes. */
public final class BulkAction implements AutoCloseable {
    /**
     * CURRENT holds the innermost open scope on this thread. PUBLISHING holds the per-level
     * changes being published, and is set only inside LevelChanges.publish.
     */
    private static final ThreadLocal<BulkAction> CURRENT = new ThreadLocal<>();
    private static final ThreadLocal<LevelChanges> PUBLISHING = new ThreadLocal<>();

    /**
     * Field initializers run before the constructor body, so parent is whatever scope was open
     * when this one began.
     */
    private final @Nullable BulkAction parent  = CURRENT.get();
    private final IdentityHashMap<ServerLevel, LevelChanges> changesByLevel;
    private final boolean suppressDrops;
    private final BulkSession session;

    private BulkAction(boolean suppressDrops, @Nullable BulkSession session) {
        // A nested scope ignores its own arguments and shares the parent's drop flag, session and
        // map, so its stagings publish with the outermost scope.
        if (parent == null) {
            this.suppressDrops = suppressDrops;
            this.session = session == null ? new BulkSession() : session;
            changesByLevel = new IdentityHashMap<>();
        } else {
            this.suppressDrops = parent.suppressDrops;
            this.session = parent.session;
            changesByLevel = parent.changesByLevel;
        }
        CURRENT.set(this);
    }

    /**
     * With no arguments a scope suppresses drops and starts a fresh session.
     */
    public static BulkAction begin() { return new BulkAction(true, null); }
    public static BulkAction begin(boolean suppressDrops) { return new BulkAction(suppressDrops, null); }
    public static BulkAction begin(BulkSession session) { return new BulkAction(true, session); }

    public static boolean suppressesDrops() {
        BulkAction action = CURRENT.get();
        return action != null && action.suppressDrops;
    }

    /** True while a bulk edit scope is open on this thread. */
    public static boolean active() { return CURRENT.get() != null; }

    /**
     * Matches a staged level by dimension key and builds a before/after pair at call time; null
     * with no open scope or when that level has nothing staged.
     */
    public static @Nullable BulkHistory history(ResourceKey<Level> dimension) {
        BulkAction action = CURRENT.get();
        if (action != null) for (LevelChanges changes : action.changesByLevel.values()) {
            if (changes.level.dimension().equals(dimension)) return changes.history();
        }
        return null;
    }

    /** True if the position has been staged in the current bulk edit. */
    public static boolean touched(ServerLevel level, long pos) {
        BulkAction action = CURRENT.get();
        LevelChanges changes = action == null ? null : action.changesByLevel.get(level);
        return changes != null && changes.originalSnapshots.containsKey(pos);
    }

    public static boolean owns(BlockState state) { return state.getBlock().hbm$bulkManaged(); }

    /** A state needs staging only if it is bulk-managed and its kind reports it as relevant. */
    public static boolean relevant(BlockState state) {
        int kind = BulkRegistry.kind(state.getBlock());
        return owns(state) && BulkDispatch.relevant(kind, state);
    }

    /**
     * The write is recorded in the session only when stage actually staged the position, so edits
     * between irrelevant states never count as written.
     */
    public static void record(Level world, BlockPos pos, BlockState old, BlockState next) {
        stage(world, pos, old, next);
        BulkAction action = CURRENT.get();
        if (action != null && world instanceof ServerLevel level && touched(level, pos.asLong()))
            action.session.recordWrite(level, pos.asLong());
    }

    /**
     * Does nothing with no open scope, a non-server level, or when neither the old nor the next
     * state is relevant.
     */
    private static void stage(Level world, BlockPos pos, BlockState old, BlockState next) {
        BulkAction action = CURRENT.get();
        if (action == null || !(world instanceof ServerLevel level) || (!relevant(old) && !relevant(next))) return;
        if (!level.getServer().isSameThread())
            throw new IllegalStateException("Bulk edits must run on the level thread");
        LevelChanges changes = action.changesByLevel.computeIfAbsent(level, l -> new LevelChanges(l, action.session));
        long key = pos.asLong();
        // The first staging wins, so a position written twice keeps the state it had before the
        // first write.
        if (changes.originalSnapshots.containsKey(key)) return;
        // The placeholder goes in before capture so that a recursive stage reaching this position
        // again through a cell list below stops at the guard above instead of looping.
        changes.originalSnapshots.put(key, new BulkHistory.Snapshot(old, null, Long.MIN_VALUE, -1));
        // getChunkNow does not load chunks; in an unloaded chunk the claim stays Long.MIN_VALUE.
        // Shifting by 4 gives the chunk coordinate, e.g. x = -17 gives chunk -2.
        LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        long claim = chunk == null ? Long.MIN_VALUE : MultiblockCoreIndex.lookup(chunk, level, pos.getX(), pos.getY(), pos.getZ());
        int ownerId = -1;
        if (claim != Long.MIN_VALUE) {
            BlockPos owner = pos.offset(MultiblockCoreIndex.dxOf(claim), MultiblockCoreIndex.dyOf(claim), MultiblockCoreIndex.dzOf(claim));
            LevelChunk ownerChunk = level.getChunkSource().getChunkNow(owner.getX() >> 4, owner.getZ() >> 4);
            // The owner block's registry id is kept so publication can check the owner is still
            // the same block; it stays -1 when unclaimed or the owner chunk is unloaded.
            if (ownerChunk != null) ownerId = BuiltInRegistries.BLOCK.getId(ownerChunk.getBlockState(owner).getBlock());
        }
        CompoundTag tag = BulkSnapshot.capture(level, pos);
        changes.originalSnapshots.put(key, new BulkHistory.Snapshot(old, tag, claim, ownerId));
        // Cell vectors are offsets from this position. Each loaded cell is staged with its current
        // state as both old and new so its pre-edit data is kept too; cells in unloaded chunks are
        // skipped.
        if (tag != null) tag.getCompoundOrEmpty("hbm_bulk").getLongArray("cells").ifPresent(cells -> {
            for (long vector : cells) {
                BlockPos cell = pos.offset(MultiblockCoreIndex.dxOf(vector), MultiblockCoreIndex.dyOf(vector), MultiblockCoreIndex.dzOf(vector));
                LevelChunk loaded = level.getChunkSource().getChunkNow(cell.getX() >> 4, cell.getZ() >> 4);
                if (loaded != null) { BlockState state = loaded.getBlockState(cell); stage(level, cell, state, state); }
            }
        });
    }

    /**
     * Requires an open scope. The tag is copied, the position is marked for block-entity loading
     * at publication, and the write is recorded.
     */
    public static void imported(ServerLevel level, BlockPos pos, CompoundTag tag) {
        BulkAction action = CURRENT.get();
        if (action == null) throw new IllegalStateException("Block data outside a bulk edit");
        BlockState state = level.getBlockState(pos);
        stage(level, pos, state, state);
        LevelChanges changes = action.changesByLevel.computeIfAbsent(level, l -> new LevelChanges(l, action.session));
        changes.importedSnapshots.put(pos.asLong(), tag.copy());
        changes.blockEntityData.add(pos.asLong());
        action.session.recordWrite(level, pos.asLong());
        // After registering the cells with the session, only cells already written in this session
        // are staged, so their claims are recomputed at publication.
        tag.getCompoundOrEmpty("hbm_bulk").getLongArray("cells").ifPresent(cells -> {
            action.session.register(level, pos, cells);
            for (long vector : cells) {
                BlockPos cell = pos.offset(MultiblockCoreIndex.dxOf(vector), MultiblockCoreIndex.dyOf(vector), MultiblockCoreIndex.dzOf(vector));
                if (action.session.wasWritten(level, cell.asLong())) {
                    LevelChunk chunk = level.getChunkSource().getChunkNow(cell.getX() >> 4, cell.getZ() >> 4);
                    if (chunk != null) {
                        BlockState current = chunk.getBlockState(cell);
                        stage(level, cell, current, current);
                    }
                }
            }
        });
    }

    /**
     * Returning true means the position is staged and publishBlocks will call
     * ChunkPublication.added for its block entity at the outermost close.
     */
    public static boolean deferPublication(ServerLevel level, BlockEntity be) {
        if (!active() || !owns(be.getBlockState())) return false;
        stage(level, be.getBlockPos(), be.getBlockState(), be.getBlockState());
        return true;
    }

    /** Stages the position and reports whether the notification there is deferred until the outermost close. */
    public static boolean deferNotification(ServerLevel level, BlockPos pos) {
        if (!active()) return false;
        BlockState state = level.getBlockState(pos);
        stage(level, pos, state, state);
        // Returns touched rather than true because stage rejects states that are not relevant.
        return touched(level, pos.asLong());
    }

    public static void claimed(ServerLevel level, BlockPos owner, BlockPos cell, int population) {
        BlockState state = level.getBlockState(cell);
        stage(level, cell, state, state);
        // Reads CURRENT directly, so this requires an open scope on this thread.
        CURRENT.get().session.recordWrite(level, cell.asLong());
        CURRENT.get().session.claim(level, owner, cell, population);
    }

    /**
     * Replaces the default peer filter that restoreLinksAndRefresh applies to imported positions
     * in this level.
     */
    public static void linkTargets(ServerLevel level, LongPredicate copied) {
        BulkAction action = CURRENT.get();
        action.changesByLevel.computeIfAbsent(level, l -> new LevelChanges(l, action.session)).linkTargets = copied;
    }

    public static void typed(ServerLevel level, BlockPos pos, Fluid fluid) {
        BlockState state = level.getBlockState(pos);
        stage(level, pos, state, state);
        LevelChanges changes = CURRENT.get().changesByLevel.get(level);
        // Requires the position to be staged, since the level's changes are read without a null
        // check. An existing imported tag is extended; otherwise a new one holds only the fluid
        // id.
        CompoundTag tag = changes.importedSnapshots.get(pos.asLong());
        if (tag == null) tag = new CompoundTag();
        CompoundTag data = tag.getCompoundOrEmpty("hbm_bulk");
        data.putString("fluid", BuiltInRegistries.FLUID.getKey(fluid).toString());
        tag.put("hbm_bulk", data);
        // The position is not added to blockEntityData, so loadBlockEntities skips it, but dataAt
        // still returns this tag.
        changes.importedSnapshots.put(pos.asLong(), tag);
    }

    /** Stages the position and reports whether graph work there is deferred until the outermost close. */
    public static boolean deferGraph(@Nullable ServerLevel level, long pos) {
        if (!active() || level == null) return false;
        BlockPos at = BlockPos.of(pos);
        BlockState state = level.getBlockState(at);
        stage(level, at, state, state);
        return touched(level, pos);
    }

    /**
     * Answers only while this same level is publishing; true when imported data for the core lists
     * explicit cells.
     */
    public static boolean hasExplicitOwnership(ServerLevel level, BlockPos core) {
        LevelChanges changes = PUBLISHING.get();
        if (changes == null || changes.level != level) return false;
        CompoundTag tag = changes.importedSnapshots.get(core.asLong());
        return tag != null && tag.getCompoundOrEmpty("hbm_bulk").contains("cells");
    }

    /**
     * Valid only during publication of this level; both wire ends are refreshed at the end of
     * restoreLinksAndRefresh.
     */
    static void wireChanged(ServerLevel level, long first, long second) {
        LevelChanges changes = PUBLISHING.get();
        assert changes != null && changes.level == level;
        changes.changedWireHosts.add(first);
        changes.changedWireHosts.add(second);
    }

    @Override
    public void close() {
        // Throws without unwinding if an inner scope is still open.
        if (CURRENT.get() != this) throw new IllegalStateException("Bulk edit scopes closed out of order");
        if (parent == null) {
            // CURRENT is cleared before publishing, so side effects during publication see no
            // active scope and are not staged again.
            CURRENT.remove();
            for (LevelChanges changes : changesByLevel.values()) changes.publish();
        } else CURRENT.set(parent);
    }

    private static final class LevelChanges {
        private final ServerLevel level;
        /** Earliest pre-state of each staged position; later stagings of the same position are ignored. */
        private final Long2ObjectLinkedOpenHashMap<BulkHistory.Snapshot> originalSnapshots = new Long2ObjectLinkedOpenHashMap<>();
        /**
         * Imported block-entity tags, plus fluid data added by typed.
         */
        private final Long2ObjectOpenHashMap<CompoundTag> importedSnapshots = new Long2ObjectOpenHashMap<>();
        /**
         * Positions whose imported tag is loaded into the block entity.
         */
        private final LongOpenHashSet blockEntityData = new LongOpenHashSet();
        private final BulkSession session;
        /**
         * Hosts whose pylon endpoints are refreshed after all links are restored.
         */
        private final LongOpenHashSet changedWireHosts = new LongOpenHashSet();
        /**
         * Per owner position, three claim groups indexed by population 0 to 2.
         */
        private final Long2ObjectOpenHashMap<ClaimGroup[]> ownershipGroups = new Long2ObjectOpenHashMap<>();
        @Nullable LongPredicate linkTargets;

        private LevelChanges(ServerLevel level, BulkSession session) {
            this.level = level;
            this.session = session;
        }

        /**
         * The after side is rebuilt from the current world: the imported tag when block-entity
         * data was loaded, otherwise a fresh capture, with hbm_bulk data and session-owned cells
         * laid over it.
         */
        private BulkHistory history() {
            Long2ObjectLinkedOpenHashMap<BulkHistory.Snapshot> previous = new Long2ObjectLinkedOpenHashMap<>(originalSnapshots);
            Long2ObjectLinkedOpenHashMap<BulkHistory.Snapshot> after = new Long2ObjectLinkedOpenHashMap<>();
            for (var entry : originalSnapshots.long2ObjectEntrySet()) {
                long key = entry.getLongKey();
                BlockPos pos = BlockPos.of(key);
                CompoundTag tag = blockEntityData.contains(key) ? importedSnapshots.get(key) : BulkSnapshot.capture(level, pos);
                // Copied so the overlays below never alter stored imported tags.
                if (tag == null) tag = new CompoundTag(); else tag = tag.copy();
                CompoundTag extra = importedSnapshots.get(key);
                if (extra != null && extra.contains("hbm_bulk"))
                    tag.put("hbm_bulk", extra.getCompoundOrEmpty("hbm_bulk").copy());
                long[] owned = session.cells(level, pos);
                if (owned.length != 0) {
                    CompoundTag root = tag.getCompoundOrEmpty("hbm_bulk");
                    root.putLongArray("cells", owned);
                    tag.put("hbm_bulk", root);
                }
                long claim = session.at(level, key);
                int ownerId = -1;
                if (claim != Long.MIN_VALUE) {
                    BlockPos owner = pos.offset(MultiblockCoreIndex.dxOf(claim), MultiblockCoreIndex.dyOf(claim), MultiblockCoreIndex.dzOf(claim));
                    ownerId = session.ownerId(level, owner.asLong());
                } else if (entry.getValue().state().is(level.getBlockState(pos).getBlock())) {
                    claim = entry.getValue().claim();
                    ownerId = entry.getValue().ownerId();
                }
                // An empty tag is stored as null.
                after.put(key, new BulkHistory.Snapshot(level.getBlockState(pos), tag.isEmpty() ? null : tag, claim, ownerId));
            }
            return new BulkHistory(previous, after);
        }

        /** Publishes with this level marked as publishing, restoring any outer one afterwards. */
        private void publish() {
            LevelChanges previous = PUBLISHING.get();
            PUBLISHING.set(this);
            try { publishNow(); }
            finally {
                if (previous == null) PUBLISHING.remove();
                else PUBLISHING.set(previous);
            }
        }

        private void publishNow() {
            // Both batches close after all steps, even on an exception. Retiring runs before
            // placement so old nodes are gone, data loads before placement hooks read it, and
            // links come last.
            try (PhysicalGraph.Batch physical = PhysicalGraph.begin(level); MultiblockCoreIndex.RemovalBatch removals = MultiblockCoreIndex.removalBatch()) {
                retireOriginalState();
                loadBlockEntities();
                publishBlocks();
                collectOwnership();
                publishOwnership();
                restoreLinksAndRefresh();
            }
        }

        /** Removes graph nodes, cell indexes and endpoints of every staged position before anything is
         * published. */
        private void retireOriginalState() {
            for (long key : originalSnapshots.keySet()) {
                BlockPos pos = BlockPos.of(key);
                for (LevelNodeGraph<?> graph : level.hbm$graphs()) {
                    if (graph == null) continue;
                    GraphNode<?> node = graph.getNode(key);
                    // Removing the node cuts its remote links, so this host and every remote peer
                    // are queued for an endpoint refresh.
                    if (node != null && node.hasRemoteLinks()) {
                        changedWireHosts.add(key); changedWireHosts.addAll(node.remoteLinks);
                    }
                    // Each graph has the position removed whether or not a node was found.
                    graph.removeNode(key);
                }
                MultiblockCoreBlock.unindexCell(level, pos);
                EndpointRegistry.of(level).withdraw(pos);
            }
        }

        private void loadBlockEntities() {
            for (var entry : importedSnapshots.long2ObjectEntrySet()) {
                // Skips tags added only by typed and positions that now have no block entity.
                if (!blockEntityData.contains(entry.getLongKey())) continue;
                BlockPos pos = BlockPos.of(entry.getLongKey());
                BlockEntity be = level.getBlockEntity(pos);
                if (be == null) continue;
                // Load problems go to a discarding reporter and are dropped; setChanged marks the
                // entity as modified.
                CompoundTag tag = BulkSnapshot.forPlacement(entry.getValue(), pos);
                be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING,
                    level.registryAccess(), tag));
                be.setChanged();
            }
        }

        private void publishBlocks() {
            for (long key : originalSnapshots.keySet()) {
                BlockPos pos = BlockPos.of(key);
                BlockState state = level.getBlockState(pos);
                // Every staged position reaches blockChanged; the remaining steps run only for
                // bulk-managed states.
                StructureAssemblyBlockEntity.blockChanged(level, pos, state);
                if (!BulkAction.owns(state)) continue;
                // Placement is replayed as if the block replaced air, with multiblock teardown
                // suppressed.
                MultiblockCoreBlock.withoutTeardown(() -> state.onPlace(level, pos, Blocks.AIR.defaultBlockState(), false));
                BlockEntity be = level.getBlockEntity(pos);
                if (be != null) ChunkPublication.added(level, be);
                if (be != null) BulkDispatch.entityPublished(BulkRegistry.kind(be), be);
                CompoundTag tag = dataAt(key);
                // Hooks receive the hbm_bulk compound, or an empty tag when there is no data.
                CompoundTag data = tag == null ? new CompoundTag() : tag.getCompoundOrEmpty("hbm_bulk");
                BulkDispatch.blockPublished(BulkRegistry.kind(state.getBlock()), level, pos, state, data);
            }
        }

        private void collectOwnership() {
            for (long key : originalSnapshots.keySet()) {
                BlockPos pos = BlockPos.of(key);
                // Session claims count only for positions written in this session; such claims are
                // explicit, so a misfit cell throws in claim.
                long claim = session.wasWritten(level, key) ? session.at(level, key) : Long.MIN_VALUE;
                if (claim != Long.MIN_VALUE) {
                    BlockPos owner = pos.offset(MultiblockCoreIndex.dxOf(claim), MultiblockCoreIndex.dyOf(claim), MultiblockCoreIndex.dzOf(claim));
                    claim(pos, claim, session.ownerId(level, owner.asLong()), true);
                } else {
                    BulkHistory.Snapshot old = originalSnapshots.get(key);
                    // An unwritten position keeps its original claim only if its block type is
                    // unchanged.
                    if (old.claim() != Long.MIN_VALUE && old.state().is(level.getBlockState(pos).getBlock())) claim(pos, old.claim(), old.ownerId(), false);
                }
            }
        }

        private void publishOwnership() {
            for (ClaimGroup[] groups : ownershipGroups.values()) for (int population = 0; population < groups.length; ++population) {
                ClaimGroup group = groups[population];
                if (group == null) continue;
                // Population 2 goes to AssembledMembers; populations 0 and 1 go to the core with
                // the population passed on.
                if (population == 2) AssembledMembers.claimBulk(level, group.owner, group.cells);
                else MultiblockCoreBlock.claimBulkCells(level, group.owner, group.cells, population);
            }
        }

        private void restoreLinksAndRefresh() {
            // Imported positions restore links only to accepted peers, by default positions
            // written in this session; other staged positions restore links to any peer.
            LongPredicate selectedPositions = linkTargets == null ? peer -> session.wasWritten(level, peer) : linkTargets;
            LongPredicate allPositions = ignored -> true;
            for (long key : originalSnapshots.keySet()) {
                BlockPos pos = BlockPos.of(key);
                CompoundTag tag = dataAt(key);
                if (tag != null) {
                    CompoundTag data = tag.getCompoundOrEmpty("hbm_bulk");
                    BulkSnapshot.restoreLinks(level, pos, data, importedSnapshots.containsKey(key) ? selectedPositions : allPositions);
                }
                // Every staged position is queued, and the endpoint loop below runs only after all
                // positions are refreshed.
                changedWireHosts.add(key);
                Caps.invalidateCaps(level, pos);
                LevelNodeGraph.invalidateTransportAround(level, pos);
                PhysicalGraph.refreshAround(level, pos);
            }
            for (long host : changedWireHosts) PylonBaseBlockEntity.refreshLoadedEndpoint(level, host);
        }

        /**
         * The imported tag comes first; otherwise original data is reused only if the block type
         * is unchanged, so data from a replaced block is never reapplied.
         */
        private @Nullable CompoundTag dataAt(long key) {
            CompoundTag copied = importedSnapshots.get(key);
            if (copied != null) return copied;
            BulkHistory.Snapshot old = originalSnapshots.get(key);
            return old.state().is(level.getBlockState(BlockPos.of(key)).getBlock()) ? old.tag() : null;
        }

        /**
         * Drops the claim unless the cell is a surface or cell kind, the owner chunk is loaded,
         * and the owner's block id equals the recorded one.
         */
        private void claim(BlockPos pos, long claim, int ownerId, boolean explicit) {
            BlockState state = level.getBlockState(pos);
            if (!MultiblockSurface.isSurface(state)
                && !BulkDispatch.cell(BulkRegistry.kind(state.getBlock()), state)) return;
            BlockPos owner = pos.offset(MultiblockCoreIndex.dxOf(claim), MultiblockCoreIndex.dyOf(claim), MultiblockCoreIndex.dzOf(claim));
            LevelChunk chunk = level.getChunkSource().getChunkNow(owner.getX() >> 4, owner.getZ() >> 4);
            if (chunk == null) return;
            int population = MultiblockCoreIndex.populationOf(claim);
            BlockState ownerState = chunk.getBlockState(owner);
            if (BuiltInRegistries.BLOCK.getId(ownerState.getBlock()) != ownerId) return;
            // Population 0 needs a folded core that accepts the cell for its facing; a misfit
            // throws for explicit claims and is ignored otherwise.
            if (population == 0) {
                MultiblockCoreBlock core = MultiblockSurface.foldedCore(ownerState);
                if (core == null) return;
                if (!core.claimsCell(level, owner, pos, ownerState.getValue(MultiblockCoreBlock.FACING))) {
                    if (explicit) throw new IllegalArgumentException("Transformed cell does not fit its machine: " + pos + " -> " + owner);
                    return;
                }
            }
            if (population > 2) return;
            // Populations above 2 were dropped above, so the three-slot array covers every case,
            // with one group per owner and population.
            ClaimGroup[] groups = ownershipGroups.computeIfAbsent(owner.asLong(), ignored -> new ClaimGroup[3]);
            ClaimGroup group = groups[population];
            if (group == null) groups[population] = group = new ClaimGroup(owner);
            group.cells.add(pos.asLong());
        }

        /** Cells claimed by one owner with one population. */
        private static final class ClaimGroup {
            private final BlockPos owner;
            private final LongArrayList cells = new LongArrayList();
            private ClaimGroup(BlockPos owner) { this.owner = owner; }
        }
    }
}
