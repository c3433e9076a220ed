// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.FluidBlock, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

/**
 * The block of a {@link WorldFluids world fluid}. It flows itself, one step per tick delay: down
 * first, else sideways while its level is below the fluid's quanta; level 0 is a source, and a
 * flowing block that nothing feeds any more dries up.
 */
public class FluidBlock extends LiquidBlock {

    protected final WorldFluids.Handle fluidHandle;

    public FluidBlock(BlockBehaviour.Properties properties, WorldFluids.Handle fluid) {
        super(fluid.source(), properties);
        this.fluidHandle = fluid;
    }

    /** The properties every world fluid block has: no collision, no drops, its light. */
    public static BlockBehaviour.Properties properties(BlockBehaviour.Properties properties, WorldFluids.Handle fluid) {
        int light = fluid.spec().luminosity;
        return properties.noCollision().noLootTable().liquid().lightLevel(state -> light);
    }

    /** Whether the state holds a fluid. */
    public static boolean isLiquid(BlockState state) {
        return !state.getFluidState().isEmpty();
    }

    /** Whether the fluid may flow into {@code pos}. */
    protected boolean canDisplace(BlockGetter level, BlockPos pos) {
        BlockState there = level.getBlockState(pos);
        return !there.is(this) && (there.isAir() || there.canBeReplaced());
    }

    /** Clears {@code pos} for the fluid, breaking what stands there; false when it may not flow there. */
    protected boolean displaceIfPossible(Level level, BlockPos pos) {
        if (!canDisplace(level, pos)) return false;
        if (!level.getBlockState(pos).isAir()) level.destroyBlock(pos, true, null);
        return true;
    }

    /** Runs after each flow step. */
    protected void afterFlow(ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}

    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, boolean movedByPiston) {
        if (!level.isClientSide()) level.scheduleTick(pos, this, fluidHandle.spec().tickDelay);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        onEntityInside(state, level, pos, entity);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, Orientation orientation, boolean movedByPiston) {
        onNeighborChanged(state, level, pos, neighbor, movedByPiston);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!level.isClientSide()) level.scheduleTick(pos, this, fluidHandle.spec().tickDelay);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int quanta = fluidHandle.spec().quanta;
        int own = state.getValue(LEVEL);
        if (own > 0) {
            int fed = fedLevel(level, pos);
            if (fed >= quanta) {
                level.removeBlock(pos, false);
                return;
            }
            if (fed != own) {
                level.setBlock(pos, state.setValue(LEVEL, fed), Block.UPDATE_ALL);
                return;
            }
        }
        BlockPos below = pos.below();
        if (displaceIfPossible(level, below)) {
            level.setBlock(below, defaultBlockState().setValue(LEVEL, 1), Block.UPDATE_ALL);
        } else if (own + 1 < quanta) {
            for (Direction d : Direction.Plane.HORIZONTAL)
                if (displaceIfPossible(level, pos.relative(d)))
                    level.setBlock(pos.relative(d), defaultBlockState().setValue(LEVEL, own + 1), Block.UPDATE_ALL);
        }
        afterFlow(level, pos, random);
    }

    /** The level the neighbours feed this cell: 1 under the fluid, else one more than the lowest side. */
    private int fedLevel(Level level, BlockPos pos) {
        if (level.getBlockState(pos.above()).is(this)) return 1;
        int fed = Integer.MAX_VALUE;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockState side = level.getBlockState(pos.relative(d));
            if (side.is(this)) fed = Math.min(fed, side.getValue(LEVEL) + 1);
        }
        return fed;
    }
}
