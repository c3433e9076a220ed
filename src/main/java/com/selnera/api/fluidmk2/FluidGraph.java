package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.DirPos;
import com.selnera.uninos.graph.EndpointRegistry;
import com.selnera.uninos.graph.LevelNodeGraph;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Glue between the MK2 fluid code and the per-level node graph
 * ({@link LevelNodeGraph}{@code <}{@link DuctData}{@code >}).
 */
public final class FluidGraph {

    private FluidGraph() { }

    /** The fluid graph for {@code level}. */
    public static LevelNodeGraph<DuctData> get(ServerLevel level) {
        // One graph per level, created on first use and keyed by this name.
        return LevelNodeGraph.getOrCreate(level, FluidGraphProvider.INSTANCE, "fluid_graph");
    }

    /**
     * The representative fluid of the node at {@code posKey} (see {@link DuctData#type()}), or
     * {@code null} if there is no node there.
     */
    public static FluidType typeAt(LevelNodeGraph<DuctData> graph, long posKey) {
        DuctData data = graph.dataAt(posKey);
        return data == null ? null : data.type();
    }

    /**
     * Removes the given cells from the graph, but only on a server level and when
     * {@link LevelNodeGraph#blockWentWithIt} says the block is gone.
     *
     * @return whether the cells were removed.
     */
    public static boolean dropCells(BlockEntity owner, long... cells) {
        // Client levels and blocks still present keep their cells; only a real block removal on
        // the server drops them.
        if (!(owner.getLevel() instanceof ServerLevel level) || !LevelNodeGraph.blockWentWithIt(owner)) {
            return false;
        }
        LevelNodeGraph<DuctData> graph = get(level);
        for (long cell : cells) {
            graph.removeNode(cell);
        }
        return true;
    }

    public static boolean dropCells(BlockEntity owner, BlockPos cell) {
        return dropCells(owner, cell.asLong());
    }

    /**
     * Holds {@code type} on the footprint cells of {@code owner} (its core plus the cell behind each port),
     * declares the core as an endpoint and marks it as a self endpoint.
     *
     * @return the held cells, to pass back to {@link #release}.
     */
    public static long[] hold(ServerLevel level, BlockEntity owner, FluidType type, DirPos[] ports) {
        LevelNodeGraph<DuctData> graph = get(level);
        DuctData data = DuctData.of(type);
        long[] cells = footprint(owner.getBlockPos(), ports);
        boolean fresh = false;
        for (long cell : cells) {
            // Cells already in the graph keep their links and only change fluid; new ones join
            // with all 63 connection bits set.
            if (graph.containsCell(cell)) {
                graph.replaceNodeData(cell, data);
            } else {
                graph.addNode(cell, data, 63);
                fresh = true;
            }
        }
        // Newly added cells get linked to the core cell.
        if (fresh) {
            for (int i = 1; i < cells.length; i++) {
                graph.addRemoteLink(cells[0], cells[i]);
            }
        }
        EndpointRegistry.of(level).declare(owner.getBlockPos(), owner.getBlockPos(), 63, 12);
        // cells[0] is always the core position, since footprint adds it first.
        graph.setSelfEndpoint(cells[0], true);
        return cells;
    }

    /**
     * Releases a hold made by {@link #hold}: pass back the array it returned. Removes every held cell and
     * withdraws the endpoint at the first one. An empty array is a no-op.
     */
    public static long[] release(ServerLevel level, long[] held) {
        if (held.length == 0) {
            return held;
        }
        LevelNodeGraph<DuctData> graph = get(level);
        for (long cell : held) {
            graph.removeNode(cell);
        }
        // The endpoint was declared at the core, which is held[0].
        EndpointRegistry.of(level).withdraw(BlockPos.of(held[0]));
        // Returning NONE lets the caller store the result as its new held value in one assignment.
        return NONE;
    }

    /** Sentinel for "not held". */
    public static final long[] NONE = new long[0];

    /**
     * The core cell plus, for each port, the cell one step back from the port position against its
     * direction. Duplicates are dropped.
     */
    private static long[] footprint(BlockPos core, DirPos[] ports) {
        LongArrayList cells = new LongArrayList(ports.length + 1);
        LongOpenHashSet seen = new LongOpenHashSet(ports.length + 1);
        cells.add(core.asLong());
        seen.add(core.asLong());
        for (DirPos dp : ports) {
            BlockPos p = dp.getPos();
            // Steps back against the port direction, e.g. a port at x=5 facing +x (offsetX 1)
            // gives the cell at x=4.
            long key = BlockPos.asLong(p.getX() - dp.getDir().offsetX,
                    p.getY() - dp.getDir().offsetY, p.getZ() - dp.getDir().offsetZ);
            // The hash set drops ports that share a cell with the core or with each other, keeping
            // first-seen order.
            if (seen.add(key)) {
                cells.add(key);
            }
        }
        return cells.toLongArray();
    }
}
