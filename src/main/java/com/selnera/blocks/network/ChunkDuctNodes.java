package com.selnera.blocks.network;

import com.selnera.api.fluidmk2.FluidPipeGraph;
import com.selnera.api.fluidmk2.FlushIndex;
import com.selnera.api.fluidmk2.PipeData;
import com.selnera.api.ntl.PneumaticNetwork;
import com.selnera.blocks.network.pneumatic.PneumoTubeBlock;
import com.selnera.platform.ServerEvents;
import com.selnera.uninos.graph.GraphNode;
import com.selnera.uninos.graph.GraphSegment;
import com.selnera.uninos.graph.LevelNodeGraph;
import com.selnera.uninos.graph.NodeNetwork;
import com.selnera.util.ChunkUtil;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * Per-level queues of duct cells and block entities whose connections are redrawn at tick end,
 * and per-chunk records of configured duct fluid types that are restored when the chunk loads.
 */
public final class ChunkDuctNodes {

    /**
     * Used both to pre-filter whole sections through maybeHas and to test each block.
     */
    private static final Predicate<BlockState> DUCT =
            state -> state.getBlock() instanceof FluidDuctBlock || state.getBlock() instanceof PneumoTubeBlock;

    private ChunkDuctNodes() {}

    public static void init() {
        ServerEvents.CHUNK_LOAD.add(ChunkDuctNodes::onChunkLoad);
        ServerEvents.TICK_POST.add(ChunkDuctNodes::redraw);
    }

    /**
     * Marks {@code pos} for this tick's redraw when it is loaded and holds a fluid pipe or
     * pneumatic tube.
     */
    public static void schedule(ServerLevel level, BlockPos pos) {
        BlockState state = ChunkUtil.blockStateIfLoaded(level, pos);
        // A null state means the cell is not loaded. It is skipped, so scheduling never asks for
        // the chunk to be loaded.
        if (state == null) return;
        scheduleKnown(level, pos, state);
    }

    /** Queues {@code pos} for redraw when {@code state} is a fluid pipe or pneumatic tube. */
    private static void scheduleKnown(ServerLevel level, BlockPos pos, BlockState state) {
        if (!(state.getBlock() instanceof FluidPipeBlock) && !(state.getBlock() instanceof PneumoTubeBlock)) return;
        // The set is created on first use. A linked set drops duplicates, so a cell scheduled by
        // several neighbours is redrawn once, in first-scheduled order.
        var set = level.hbm$ductRedraw();
        if (set == null) {
            set = new LongLinkedOpenHashSet();
            level.hbm$ductRedraw(set);
        }
        set.add(pos.asLong());
    }

    /**
     * Queues the block entity's position for a connection re-read at tick end; ignored when the
     * block entity is not in a {@link ServerLevel}.
     */
    public static void schedule(BlockEntity be) {
        if (!(be.getLevel() instanceof ServerLevel level)) return;
        var set = level.hbm$ductOwners();
        if (set == null) {
            set = new LongLinkedOpenHashSet();
            level.hbm$ductOwners(set);
        }
        set.add(be.getBlockPos().asLong());
    }

    /** Schedules the cell itself and its six neighbours. */
    private static void scheduleAround(ServerLevel level, BlockPos pos, BlockState state) {
        scheduleKnown(level, pos, state);
        // Neighbours go through the load check, so a neighbour in an unloaded chunk is skipped.
        for (Direction dir : Direction.VALUES) schedule(level, pos.relative(dir));
    }

    /**
     * Invalidates every flush index and every network node on the server and schedules their
     * cells for redraw.
     */
    public static void scheduleReload(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            FlushIndex.invalidateAll(level);
            for (LevelNodeGraph<PipeData> graph : FluidPipeGraph.all(level)) scheduleReload(level, graph);
            scheduleReload(level, PneumaticNetwork.get(level));
        }
    }

    private static <D> void scheduleReload(ServerLevel level, LevelNodeGraph<D> graph) {
        for (NodeNetwork<D> net : graph.networks()) {
            for (GraphNode<D> edgeNode : graph.edgeFaces(net)) {
                // The node is invalidated before it is queued, so the tick-end redraw rebuilds it
                // rather than reusing it.
                graph.invalidateNode(edgeNode.posKey);
                schedule(level, BlockPos.of(edgeNode.posKey));
            }
            for (GraphSegment<D> segment : net.segments) {
                for (int i = 0; i < segment.cellCount(); i++) {
                    graph.invalidateNode(segment.cellAt(i));
                    schedule(level, BlockPos.of(segment.cellAt(i)));
                }
            }
        }
    }

    /** Records a node's configured fluid type in this chunk's record. */
    public static void record(ChunkAccess chunk, BlockPos pos, Identifier fluid) {
        var map = chunk.hbm$ductFluids();
        if (map == null) {
            map = new Long2ObjectOpenHashMap<>();
            chunk.hbm$setDuctFluids(map);
        }
        // Recording the same position again replaces the earlier fluid. The id is stored as a
        // string and parsed back in take.
        map.put(pos.asLong(), fluid.toString());
        chunk.markUnsaved(); // persist the record with the chunk
    }

    /**
     * Removes the fluid recorded for {@code pos} and resolves it through the registry; {@code null}
     * when nothing was recorded or the id is unknown.
     */
    private static @Nullable Fluid take(ChunkAccess chunk, BlockPos pos) {
        var map = chunk.hbm$ductFluids();
        if (map == null) return null;
        // Removing the entry makes the record single-use; a second take for the same position
        // returns null.
        String id = map.remove(pos.asLong());
        if (id == null) return null;
        chunk.markUnsaved();
        // An id that is no longer registered still loses its entry and yields null.
        return BuiltInRegistries.FLUID.getOptional(Identifier.parse(id)).orElse(null);
    }

    /**
     * Retypes a duct from the chunk record when a fluid was recorded and the duct is retypable.
     */
    static void typeFromRecord(ServerLevel level, BlockPos pos, FluidDuctBlock duct) {
        var chunk = level.getChunkAt(pos);
        Fluid recorded = take(chunk, pos);
        // The record is consumed even when the duct is not retypable.
        if (recorded != null && duct.retypable()) FluidPipeBlock.retypeNode(level, pos.asLong(), recorded);
    }

    /**
     * Schedules a redraw around every duct cell of the loaded chunk, creates nodes for fluid ducts
     * without a block entity that are not in a graph yet (retyping them from the record), and
     * finally clears the chunk's fluid record.
     */
    public static void onChunkLoad(ServerLevel level, LevelChunk chunk) {
        var record = chunk.hbm$ductFluids();
        var sections = chunk.getSections();
        var pos = new BlockPos.MutableBlockPos();
        int x0 = chunk.getPos().getMinBlockX();
        int z0 = chunk.getPos().getMinBlockZ();
        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            var section = sections[sectionIndex];
            // Skipped when the section is all air or its palette cannot contain a duct.
            if (section.hasOnlyAir() || !section.maybeHas(DUCT)) continue;
            // This is the block y of the section's base; section y -4 gives y0 = -64.
            int y0 = SectionPos.sectionToBlockCoord(chunk.getSectionYFromSectionIndex(sectionIndex));
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        BlockState state = section.getBlockState(x, y, z);
                        if (!DUCT.test(state)) continue;
                        // The mutable position is reused for every block. Only the immutable copy
                        // is handed to createNodes.
                        long key = pos.set(x0 + x, y0 + y, z0 + z).asLong();
                        scheduleAround(level, pos, state);
                        if (state.getBlock() instanceof FluidDuctBlock duct
                                && !state.hasBlockEntity()
                                && FluidPipeGraph.graphAt(level, key) == null) {
                            duct.createNodes(level, pos.immutable(), state);
                            // The record is read after createNodes so that retypeNode finds the
                            // new node.
                            Fluid recorded = take(chunk, pos);
                            if (recorded != null && duct.retypable()) {
                                FluidPipeBlock.retypeNode(level, key, recorded);
                            }
                        }
                    }
                }
            }
        }
        // Drop any record entries the walk above did not consume.
        if (record != null && !record.isEmpty()) {
            record.clear();
            chunk.markUnsaved();
        }
    }

    /**
     * Drains each level's queues: queued block entities get their connections queued, queued
     * pipe cells re-read their connections and queued tube cells their air connections.
     */
    private static void redraw(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            var owners = level.hbm$ductOwners();
            if (owners != null) {
                // The queue is detached before iterating, so anything queued for owners while
                // draining goes into a fresh set for the next tick. Owners are drained before the
                // redraw set is read, so cells they queue for redraw are handled in this same
                // pass.
                level.hbm$ductOwners(null);
                for (long key : owners) {
                    var be = ChunkUtil.blockEntityIfLoaded(level, BlockPos.of(key));
                    if (be != null) FluidPipeBlock.queueConnections(be);
                }
            }
            var set = level.hbm$ductRedraw();
            if (set == null) continue;
            level.hbm$ductRedraw(null);
            for (long key : set) {
                BlockPos pos = BlockPos.of(key);
                BlockState state = ChunkUtil.blockStateIfLoaded(level, pos);
                // The state is read again because the cell may have unloaded or changed since it
                // was queued.
                if (state == null) continue;
                if (state.getBlock() instanceof FluidPipeBlock) {
                    FluidPipeBlock.refreshConnections(level, pos);
                } else if (state.getBlock() instanceof PneumoTubeBlock) {
                    PneumoTubeBlock.refreshAirConnections(level, pos);
                }
            }
        }
    }
}
