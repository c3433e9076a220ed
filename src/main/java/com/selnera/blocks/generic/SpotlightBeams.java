package com.selnera.blocks.generic;

import com.selnera.blocks.ModDecoContent;
import com.selnera.blocks.machine.ISpotlight;
import com.selnera.blocks.machine.SpotlightBeam;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ray-cast propagation for {@link SpotlightBeam}: extends / tears down a beam run in a straight line from a source block.
 */
public final class SpotlightBeams {

    public static final int META_YELLOW = 0;
    public static final int META_GREEN = 1;
    public static final int META_BLUE = 2;

    private SpotlightBeams() {}

    private static boolean isAirOrBeam(BlockState state) {
        return state.isAir() || state.getBlock() instanceof SpotlightBeam;
    }

    /** Extend a beam from {@code pos} in {@code dir} for up to {@code length} blocks at colour {@code meta}. */
    public static void propagateBeam(Level level, BlockPos pos, Direction dir, int length, int meta) {
        // Length is decremented before use, so a length of 1 places nothing and a length of 3
        // places at most two beam blocks past the source.
        if (--length <= 0) return;
        BlockPos next = pos.relative(dir);
        BlockState state = level.getBlockState(next);
        if (!isAirOrBeam(state)) return;
        // An existing beam keeps its colour; only air is replaced, so crossing beams don't repaint
        // each other.
        if (!(state.getBlock() instanceof SpotlightBeam)) {
            level.setBlock(
                    next,
                    ModDecoContent.spotlight_beam.get().defaultBlockState().setValue(SpotlightBeam.COLOR, meta),
                    Block.UPDATE_ALL
            );
        }
        // A zero result from setDirection stops the run here instead of walking on to the end of
        // the length.
        if (SpotlightBeam.setDirection(level, next, dir, true) == 0) return;
        propagateBeam(level, next, dir, length, meta);
    }

    /** Tear down the beam starting at {@code pos} in {@code dir} until it runs out / hits something non-beam. */
    public static void unpropagateBeam(Level level, BlockPos pos, Direction dir) {
        BlockPos next = pos.relative(dir);
        BlockState state = level.getBlockState(next);
        // The walk ends at the first block that is not a beam, so solid blocks and air both stop
        // it.
        if (!(state.getBlock() instanceof SpotlightBeam)) return;
        // The block is cleared only when setDirection returns zero, so a beam still carrying
        // another direction stays in place.
        if (SpotlightBeam.setDirection(level, next, dir, false) == 0) {
            level.setBlock(next, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        unpropagateBeam(level, next, dir);
    }

    /** Walk backwards from {@code pos} along {@code dir}.getOpposite(), re-extending the beam from each emitter found. */
    public static void backPropagate(Level level, BlockPos pos, Direction dir, int meta) {
        BlockPos next = pos.relative(dir.getOpposite());
        BlockState state = level.getBlockState(next);
        // Each emitter found re-extends with its own beam length, and the walk then continues past
        // it to reach emitters further back.
        if (state.getBlock() instanceof ISpotlight spot) {
            propagateBeam(level, next, dir, spot.getBeamLength(), meta);
        } else if (!(state.getBlock() instanceof SpotlightBeam)) {
            return;
        }
        backPropagate(level, next, dir, meta);
    }
}
