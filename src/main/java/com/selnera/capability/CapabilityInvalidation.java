package com.selnera.capability;

import com.selnera.api.fluidmk2.FlushIndex;
import com.selnera.blocks.CapabilityDependentShape;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.uninos.graph.EndpointRegistry;
import com.selnera.uninos.graph.LevelNodeGraph;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jspecify.annotations.Nullable;

/** Invalidates graph cells and endpoint contacts around changed positions and chunks, and
 * queues the shape redraws of capability-dependent neighbours. */
public final class CapabilityInvalidation {

    /** How a chunk came to be invalidated; decides which neighbours get their shapes redrawn. */
    public enum ChunkNotice {
        /** Redraws on every pass. */
        BROADCAST,
        /** Redraws only on the neighbouring chunks' passes. */
        LOAD,
        /** Redraws nothing. */
        UNLOAD
    }

    /** Redraws the queued capability shapes at the end of each server level tick. */
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel level) level.hbm$redrawCapabilityShapes();
    }

    /** May anything have consequences at all? */
    public static boolean hasConsumers(@Nullable Long2IntOpenHashMap graphChunks,
                                       @Nullable EndpointRegistry endpoints) {
        return (graphChunks != null && !graphChunks.isEmpty())
                || (endpoints != null && endpoints.hasCapabilityShapes());
    }

    /** Does the position's chunk, or a chunk across a border the position lies on, hold
     * graph cells? */
    private static boolean hasGraphBeside(@Nullable Long2IntOpenHashMap graphChunks, long posKey) {
        if (graphChunks == null || graphChunks.isEmpty()) return false;
        // Only border columns look across: x & 15 of 0 or 15 marks the west or east edge, e.g. x =
        // 32 also checks chunk 1.
        int x = BlockPos.getX(posKey), z = BlockPos.getZ(posKey);
        int chunkX = x >> 4, chunkZ = z >> 4;
        return graphChunks.containsKey(ChunkPos.pack(chunkX, chunkZ))
                || ((x & 15) == 0 && graphChunks.containsKey(ChunkPos.pack(chunkX - 1, chunkZ)))
                || ((x & 15) == 15 && graphChunks.containsKey(ChunkPos.pack(chunkX + 1, chunkZ)))
                || ((z & 15) == 0 && graphChunks.containsKey(ChunkPos.pack(chunkX, chunkZ - 1)))
                || ((z & 15) == 15 && graphChunks.containsKey(ChunkPos.pack(chunkX, chunkZ + 1)));
    }

    /**
     * Invalidates what a changed position can have touched: the graph node at the position
     * or the graph faces around it, the endpoints' capability contacts and the flush index.
     * Returns the mask of neighbour faces whose shapes need a redraw.
     */
    public static int invalidatePosition(ServerLevel level, LevelNodeGraph<?>[] graphs,
                                         @Nullable Long2IntOpenHashMap graphChunks,
                                         @Nullable EndpointRegistry endpoints, long posKey) {
        int neighbours = 0;
        // The chunk map check is a cheap filter before asking each graph.
        if (hasGraphBeside(graphChunks, posKey)) for (LevelNodeGraph<?> graph : graphs) {
            if (graph == null || !graph.hasCellsBeside(posKey)) continue;
            // A changed cell rebuilds its own node; otherwise only the faces of cells next to it
            // are invalidated, and those report the neighbours to redraw.
            if (graph.containsCell(posKey)) graph.invalidateNode(posKey);
            else neighbours |= graph.invalidateAround(posKey);
        }
        if (endpoints != null) neighbours |= endpoints.capabilityNeighbours(posKey);
        // The flush index is invalidated on every call, even when no graph or endpoint is present.
        FlushIndex.invalidateAt(level, posKey);
        return neighbours;
    }

    /** Invalidates the graph faces that point into the chunk from the chunk itself and its
     * four neighbours, and queues shape redraws for the affected positions as the notice
     * allows. */
    public static void invalidateChunk(LevelNodeGraph<?>[] graphs, @Nullable Long2IntOpenHashMap graphChunks,
                                       @Nullable EndpointRegistry endpoints, long chunkKey, ChunkNotice notice,
                                       Long2IntOpenHashMap shapes) {
        int chunkX = ChunkPos.getX(chunkKey), chunkZ = ChunkPos.getZ(chunkKey);
        // Pass 0 is the chunk itself, passes 1 to 4 are the west, east, north and south
        // neighbours.
        for (int pass = 0; pass < 5; pass++) {
            // Decides whether this pass may queue redraws: BROADCAST always, LOAD only on
            // neighbour passes, UNLOAD never.
            boolean sealed = notice == ChunkNotice.BROADCAST || (notice == ChunkNotice.LOAD && pass != 0);
            long chunk = ChunkPos.pack(chunkX + (pass == 1 ? -1 : pass == 2 ? 1 : 0),
                    chunkZ + (pass == 3 ? -1 : pass == 4 ? 1 : 0));
            // Only chunks that hold graph cells are walked.
            if (graphChunks != null && graphChunks.containsKey(chunk)) for (LevelNodeGraph<?> graph : graphs) {
                if (graph == null) continue;
                LongOpenHashSet cells = graph.cellsInChunk(chunk);
                if (cells != null) for (LongIterator it = cells.iterator(); it.hasNext(); ) {
                    long posKey = it.nextLong();
                    for (Direction side : Direction.VALUES) {
                        long target = LevelNodeGraph.offset(posKey, side);
                        // Only faces that point into the changed chunk are touched.
                        if (LevelNodeGraph.chunkOf(target) != chunkKey) continue;
                        // Faces between two cells of the same graph are internal and stay valid.
                        if (graph.containsCell(target)) continue;
                        if (graph.invalidateFace(posKey, side.ordinal()) && sealed)
                            queue(shapes, target, 1 << side.getOpposite().ordinal());
                    }
                }
            }
            // Endpoint shapes only ever lead to redraws, so unsealed passes skip them.
            if (!sealed || endpoints == null || !endpoints.hasCapabilityShapes()) continue;
            LongOpenHashSet cells = endpoints.cellsInChunk(chunk);
            if (cells == null) continue;
            for (LongIterator it = cells.iterator(); it.hasNext(); ) {
                long posKey = it.nextLong();
                if (!endpoints.hasCapabilityShape(posKey)) continue;
                for (Direction side : Direction.VALUES) {
                    long target = LevelNodeGraph.offset(posKey, side);
                    if (LevelNodeGraph.chunkOf(target) != chunkKey) continue;
                    queue(shapes, target, 1 << side.getOpposite().ordinal());
                }
            }
        }
    }

    public static void queue(Long2IntOpenHashMap shapes, long posKey, int neighbours) {
        // Masks are merged, so repeated queuing of one position costs a single entry.
        shapes.put(posKey, shapes.get(posKey) | neighbours);
    }

    /** Sends one shape update per queued side to capability-dependent neighbours, then
     * clears the queue. */
    public static void redrawShapes(ServerLevel level, Long2IntOpenHashMap shapes) {
        BlockPos.MutableBlockPos neighbour = new BlockPos.MutableBlockPos();
        for (ObjectIterator<Long2IntMap.Entry> it = shapes.long2IntEntrySet().fastIterator(); it.hasNext(); ) {
            Long2IntMap.Entry entry = it.next();
            BlockPos at = BlockPos.of(entry.getLongKey());
            // Unloaded positions are dropped from the queue without a redraw.
            LevelChunk source = MultiblockCoreBlock.readableChunk(level, at.getX(), at.getZ());
            if (source == null) continue;
            BlockState state = source.getBlockState(at);
            int mask = entry.getIntValue();
            // Sides are visited in the vanilla shape-update order, not by ordinal.
            for (Direction side : BlockBehaviour.UPDATE_SHAPE_ORDER) {
                if ((mask & 1 << side.ordinal()) == 0) continue;
                neighbour.setWithOffset(at, side);
                LevelChunk chunk = MultiblockCoreBlock.readableChunk(level, neighbour.getX(), neighbour.getZ(),
                        source);
                // Only loaded neighbours whose shape depends on capabilities are updated.
                if (chunk == null || !(chunk.getBlockState(neighbour).getBlock() instanceof CapabilityDependentShape)) continue;
                // Depth 512 is passed through as the update's recursion budget.
                level.neighborShapeChanged(side.getOpposite(), neighbour, at, state, Block.UPDATE_CLIENTS, 512);
            }
        }
        // Cleared after iterating so the queue starts empty each tick.
        shapes.clear();
    }

}
