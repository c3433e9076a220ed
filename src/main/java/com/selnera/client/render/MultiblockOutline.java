package com.selnera.client.render;

import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.blocks.multiblock.MultiblockSurface;

import dev.golem.core.render.BlockOutlines;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** Shows the whole machine's outline when you aim at any one of its parts. Parts whose own
 *  shape already reaches past their block keep their own outline. */
public final class MultiblockOutline {

    /** The last shape assembled, with what it was assembled from, so that looking at one
     *  part over and over is one shape built once rather than one shape every frame. */
    private static @Nullable BlockPos cachedCore;
    private static @Nullable BlockState cachedState;
    private static long cachedStates;
    private static @Nullable VoxelShape cachedShape;

    private static boolean initialized;

    private MultiblockOutline() { }

    public static void init() {
        // Guards against registering the shape hook twice, which would run the outline lookup
        // twice per frame.
        if (initialized) return;
        initialized = true;
        BlockOutlines.replaceShape(MultiblockOutline::outline);
    }

    @Nullable
    private static VoxelShape outline(Level level, BlockPos pos, BlockState state) {
        // Only blocks that are a folded core or a folded cell get a machine outline; null leaves
        // the game's own outline in place.
        if (MultiblockSurface.foldedCore(state) == null && !MultiblockSurface.isFoldedCell(state)) return null;
        // A part whose own shape already reaches past its block keeps its own outline.
        VoxelShape own = state.getShape(level, pos);
        if (!own.isEmpty() && reachesOut(own.bounds())) return null;

        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        if (core == null) return null;
        BlockState coreState = level.getBlockState(core);
        MultiblockCoreBlock block = MultiblockSurface.foldedCore(coreState);
        if (block == null) return null;

        VoxelShape shape = machineShape(level, core, coreState, block);
        // The shape is relative to the core; the game positions the result at the part
        // being aimed at.
        return shape.move(core.getX() - pos.getX(), core.getY() - pos.getY(), core.getZ() - pos.getZ());
    }

    private static boolean reachesOut(AABB box) {
        return box.minX < 0.0 || box.minY < 0.0 || box.minZ < 0.0
                || box.maxX > 1.0 || box.maxY > 1.0 || box.maxZ > 1.0;
    }

    /** Every placed part's own shape, moved to where it belongs relative to the core. */
    private static VoxelShape machineShape(Level level, BlockPos core, BlockState coreState, MultiblockCoreBlock block) {
        List<BlockPos> parts = new ArrayList<>();
        parts.add(core);
        // Cells whose position holds some other block are left out, so a half-built or broken
        // machine outlines only what is standing.
        block.visitPlacedCells(level, core, coreState.getValue(MultiblockCoreBlock.FACING), (cell, mask) -> {
            if (block.isCellOf(level.getBlockState(cell))) parts.add(cell.immutable());
        });

        // Fingerprint of the parts' states, so the shape is only rebuilt when one of them changes.
        long states = 1;
        // Identity hashes stand in for the states themselves, which works because block states are
        // shared instances. A collision would only serve a stale outline until some part changes
        // again.
        for (BlockPos part : parts) states = states * 31 + System.identityHashCode(level.getBlockState(part));
        // The core state is compared by identity too, so a rotated or otherwise altered core
        // always misses the cache.
        if (cachedShape != null && core.equals(cachedCore) && coreState == cachedState && states == cachedStates) {
            return cachedShape;
        }

        VoxelShape shape = Shapes.empty();
        for (BlockPos part : parts) {
            VoxelShape own = level.getBlockState(part).getShape(level, part);
            if (own.isEmpty()) continue;
            // Joined unoptimized per part and optimized once at the end, since optimizing after
            // every join would repeat the work for each part.
            shape = Shapes.joinUnoptimized(shape,
                    own.move(part.getX() - core.getX(), part.getY() - core.getY(), part.getZ() - core.getZ()),
                    BooleanOp.OR);
        }
        // The position is stored immutably because the caller's position may be a mutable one
        // reused elsewhere.
        cachedCore = core.immutable();
        cachedState = coreState;
        cachedStates = states;
        cachedShape = shape.optimize();
        return cachedShape;
    }
}
