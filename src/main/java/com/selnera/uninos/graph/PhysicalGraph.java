package com.selnera.uninos.graph;

import com.selnera.api.energymk2.EnergyCaps;
import com.selnera.api.energymk2.PowerGraph;
import com.selnera.api.energymk2.PowerGraphProvider;
import com.selnera.api.fluidmk2.FluidCaps;
import com.selnera.api.fluidmk2.FluidFace;
import com.selnera.api.fluidmk2.FluidHandler;
import com.selnera.api.fluidmk2.FluidPipeGraph;
import com.selnera.api.fluidmk2.FluidPipeGraphProvider;
import com.selnera.api.fluidmk2.PipeData;
import com.selnera.blocks.CapabilityDependentShape;
import com.selnera.capability.NtmCapabilities;
import com.selnera.capability.PhysicalConnector;
import com.selnera.util.ChunkUtil;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.jspecify.annotations.Nullable;

/**
 * Physical contact checks for power and fluid faces, and redrawing of blocks whose shape depends on those contacts.
 * Redraws can be collected in a {@link Batch} and applied once it closes.
 */
public final class PhysicalGraph {
    /** The batch returned by {@link #begin} when there is no level; closing it does nothing. */
    private static final Batch UNBOUND = new Batch(null);

    private PhysicalGraph() {
    }

    /** Whether power passes this face: the connector's own answer, else the power graph's for a held cell, else an
     *  endpoint check.
     */
    public static boolean powerContact(LevelReader level, BlockPos pos, Direction side) {
        // Contacts are only answered against a real Level; any other reader reports no contact.
        if (!(level instanceof Level world)) return false;

        BlockState state = ChunkUtil.blockStateIfLoaded(world, pos);
        if (state != null && state.getBlock() instanceof PhysicalConnector pc) {
            return pc.hasPowerContact(world, pos, state, side);
        }

        // A cell held by the loaded power graph answers from the graph's open sides rather than
        // from capabilities.
        if (world instanceof ServerLevel server) {
            var graph = PowerGraph.TYPE.loaded(server);
            if (graph != null && graph.containsCell(pos.asLong())) return graph.isOpenAt(pos.asLong(), side);
        }

        return powerEndpoint(world, pos, state, side);
    }

    /** Whether the given fluid passes this face. */
    public static boolean fluidContact(LevelReader level, BlockPos pos, Direction side, Fluid fluid) {
        if (!(level instanceof Level world)) return false;

        BlockState state;
        if (world instanceof ServerLevel server) {
            for (var kind : FluidPipeGraph.KINDS) {
                var graph = kind.loaded(server);
                // Each fluid kind is tried in turn; the first graph holding this position with
                // pipe data decides, unless both fluids are non-smoke and differ, which ends the
                // search with false.
                if (graph != null && graph.dataAt(pos.asLong()) instanceof PipeData data) {
                    BlockState bs = ChunkUtil.blockStateIfLoaded(world, pos);
                    if (bs != null && bs.getBlock() instanceof PhysicalConnector pc) {
                        return pc.hasFluidContact(world, pos, bs, side, fluid);
                    }
                    if (data.fluid() == fluid) return graph.isOpenAt(pos.asLong(), side);
                    // Mismatched fluids only fall through to other kinds or the endpoint check
                    // when one side is smoke.
                    if (!FluidPipeGraph.isSmoke(data.fluid()) && !FluidPipeGraph.isSmoke(fluid)) return false;
                }
            }
            // The state is read again here because the loop reads it only for positions some graph
            // holds.
            state = ChunkUtil.blockStateIfLoaded(world, pos);
        } else state = ChunkUtil.blockStateIfLoaded(world, pos);

        if (state != null && state.getBlock() instanceof PhysicalConnector pc) {
            return pc.hasFluidContact(world, pos, state, side, fluid);
        }
        return fluidEndpoint(world, pos, state, side, fluid);
    }

    /** Whether the block exposes a power provider, receiver or plain energy capability at this side. */
    public static boolean powerEndpoint(Level world, BlockPos pos, @Nullable BlockState state, Direction side) {
        if (state == null) return false;

        if (EnergyCaps.PROVIDER.getCapability(world, pos, null, null, side) != null
                || EnergyCaps.RECEIVER.getCapability(world, pos, null, null, side) != null) return true;

        // The plain energy capability counts only when the block does not expose energy through
        // the mod's own capabilities, so such blocks are judged by the provider and receiver
        // checks alone.
        return !NtmCapabilities.ownsEnergyExposure(state)
                && Capabilities.Energy.BLOCK.getCapability(world, pos, null, null, side) != null;
    }

    /** Whether the block exposes a fluid provider or receiver for this fluid, or a plain fluid capability, at this side. */
    public static boolean fluidEndpoint(Level world, BlockPos pos, @Nullable BlockState state, Direction side, Fluid fluid) {
        if (state == null) return false;

        FluidFace face = FluidFace.of(side, fluid);
        FluidHandler provider =
                FluidCaps.PROVIDER.getCapability(world, pos, null, null, face);
        if (provider != null && provider.canProvideFluid(fluid)) return true;

        FluidHandler receiver =
                FluidCaps.RECEIVER.getCapability(world, pos, null, null, face);
        if (receiver != null && receiver.canReceiveFluid(fluid)) return true;

        // The plain fluid capability is consulted only for blocks that do not own their fluid
        // exposure.
        return !NtmCapabilities.ownsFluidExposure(state)
                && Capabilities.Fluid.BLOCK.getCapability(world, pos, null, null, side) != null;
    }

    /**
     * Sets the arm when the neighbour joins, clears it when the neighbour is air, and otherwise leaves the state as is.
     */
    public static BlockState predictArm(BlockState state, BooleanProperty arm, BlockState neighbour, boolean joins) {
        // A joining neighbour always wins; an air neighbour always detaches; anything else keeps
        // the arm as it was.
        if (joins) return state.setValue(arm, true);
        return neighbour.isAir() ? state.setValue(arm, false) : state;
    }

    /** Recomputes every face of the block against its loaded neighbours and writes the state back if it changed.
     *  While a batch is open, all six faces are queued instead.
     */
    public static void redraw(BlockState state, ServerLevel level, BlockPos pos) {
        Batch batch = level.hbm$physicalBatch();
        if (batch != null) {
            // 0b111111 sets one bit for each of the six direction ordinals, so the whole block is
            // redrawn when the batch closes.
            batch.faces.mergeInt(pos.asLong(), 0b111111, (a, b) -> a | b);
            return;
        }

        BlockState drawn = state;
        BlockPos.MutableBlockPos npos = new BlockPos.MutableBlockPos();
        for (Direction face : Direction.VALUES) {
            npos.setWithOffset(pos, face);
            BlockState neighbor = ChunkUtil.blockStateIfLoaded(level, npos);
            // Unloaded neighbours are skipped, so faces toward them keep their current shape.
            if (neighbor != null) drawn = drawn.updateShape(level, level, pos, face, npos, neighbor, level.getRandom());
        }
        publish(level, pos, state, drawn);
    }

    /** Redraws the capability-dependent neighbours of {@code changed}, or queues them while a batch is open. */
    public static void refreshAround(ServerLevel level, BlockPos changed) {
        BlockState source = ChunkUtil.blockStateIfLoaded(level, changed);
        if (source == null) return;
        refreshAround(level, changed, source);
    }

    /**
     * Redraws after a power or fluid conductor changed at {@code key}: the block itself if its shape depends on contacts,
     * then its neighbours. Power connectors are skipped.
     */
    static void conductorChanged(ServerLevel level, long key, GraphProvider<?> provider) {
        // Only the power and fluid graph kinds affect contact-dependent shapes; other kinds are
        // ignored.
        if (provider != PowerGraphProvider.INSTANCE && provider != FluidPipeGraphProvider.INSTANCE) return;

        BlockPos changed = BlockPos.of(key);
        BlockState source = ChunkUtil.blockStateIfLoaded(level, changed);
        if (source == null) return;

        // Power connectors are neither redrawn nor used to refresh their neighbours when the power
        // graph changes.
        if (provider == PowerGraphProvider.INSTANCE && source.getBlock() instanceof PhysicalConnector) return;

        if (source.getBlock() instanceof CapabilityDependentShape) {
            redraw(source, level, changed);
        }
        refreshAround(level, changed, source);
    }

    private static void refreshAround(ServerLevel level, BlockPos changed, BlockState source) {

        Batch batch = level.hbm$physicalBatch();
        // While batched, only each neighbour's face toward the change is queued, not all six
        // faces.
        if (batch != null) { batch.around(changed.asLong()); return; }

        BlockPos.MutableBlockPos npos = new BlockPos.MutableBlockPos();
        for (Direction direction : Direction.VALUES) {
            npos.setWithOffset(changed, direction);
            BlockState state = ChunkUtil.blockStateIfLoaded(level, npos);
            if (state != null && state.getBlock() instanceof CapabilityDependentShape) {
                // The neighbour is updated from its side facing the changed block, which is the
                // opposite of the offset direction.
                BlockState drawn = state.updateShape(level, level, npos, direction.getOpposite(), changed, source, level.getRandom());
                publish(level, npos, state, drawn);
            }
        }
    }

    /**
     * Opens the level's redraw batch, or nests into the one already open. Without a level, returns a batch that does
     * nothing.
     */
    public static Batch begin(@Nullable ServerLevel level) {
        // The shared UNBOUND batch has no level, so its depth is never counted and close() on it
        // returns immediately.
        if (level == null) return UNBOUND;

        Batch batch = level.hbm$physicalBatch();
        // Nested begin calls return the same batch; only the outermost close applies the queued
        // redraws.
        if (batch == null) level.hbm$physicalBatch(batch = new Batch(level));
        batch.depth++;
        return batch;
    }

    public static final class Batch implements AutoCloseable {
        private final @Nullable ServerLevel level;
        /** Queued faces to redraw, as a bit mask of direction ordinals per position. */
        private final Long2IntOpenHashMap faces = new Long2IntOpenHashMap();

        private int depth;

        private Batch(@Nullable ServerLevel level) {
            this.level = level;
        }

        /** Queues each neighbour's face toward {@code key} for redraw. */
        private void around(long key) {
            for (Direction direction : Direction.VALUES) {
                long neighbor = LevelNodeGraph.offset(key, direction);
                // Example: for the neighbour above the key, the queued bit is DOWN's ordinal, the
                // face that looks back at key.
                int face = 1 << direction.getOpposite().ordinal();
                faces.mergeInt(neighbor, face, (a, b) -> a | b);
            }
        }

        @Override
        public void close() {
            if (level == null) return;

            assert depth > 0;
            // Inner closes only decrement; a begin without a matching close leaves the batch open
            // and redraws queued.
            if (--depth != 0) return;

            // The batch is detached before redrawing, so redraws triggered while applying go
            // straight through instead of into this batch.
            level.hbm$physicalBatch(null);
            for (var entry : faces.long2IntEntrySet()) {
                BlockPos position = BlockPos.of(entry.getLongKey());
                BlockState state = ChunkUtil.blockStateIfLoaded(level, position);
                // Positions that changed or unloaded since queuing, or are no longer
                // capability-dependent, are skipped.
                if (state == null || !(state.getBlock() instanceof CapabilityDependentShape)) continue;

                BlockState drawn = state;
                int mask = entry.getIntValue();
                while (mask != 0) {
                    // Example: mask 0b000101 visits ordinal 0, then 2; mask &= mask - 1 clears the
                    // lowest set bit each pass.
                    int face = Integer.numberOfTrailingZeros(mask);
                    mask &= mask - 1;
                    Direction direction = Direction.VALUES[face];
                    BlockPos neighbor = position.relative(direction);
                    BlockState adjacent = ChunkUtil.blockStateIfLoaded(level, neighbor);
                    if (adjacent != null) drawn = drawn.updateShape(level, level, position, direction, neighbor, adjacent, level.getRandom());
                }
                PhysicalGraph.publish(level, position, state, drawn);
            }
        }
    }

    private static void publish(ServerLevel level, BlockPos pos, BlockState state, BlockState drawn) {
        // Identity comparison: unchanged states are not written; UPDATE_KNOWN_SHAPE stops the
        // write from triggering further shape updates.
        if (drawn != state) level.setBlock(pos, drawn, Block.UPDATE_KNOWN_SHAPE | Block.UPDATE_CLIENTS);
    }

}
