package com.selnera.blocks.generic;

import com.selnera.tileentity.deco.TileEntityReeds;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reeds: the tops sit on a water surface, and their stalks reach down through the water to the
 * ground, drawn by the block entity to the depth {@link #columnDepth} gives.
 */
public class BlockReeds extends CompatBlock implements EntityBlock {

    public BlockReeds(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** The number of blocks from the reeds at {@code pos} down to the ground, the reeds themselves counted. */
    public static int columnDepth(BlockGetter level, BlockPos pos) {
        int depth = 1;
        BlockPos.MutableBlockPos cursor = pos.mutable().move(Direction.DOWN);
        while (cursor.getY() >= level.getMinY() && level.getFluidState(cursor).is(FluidTags.WATER)) {
            depth++;
            cursor.move(Direction.DOWN);
        }
        return depth;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getFluidState(pos.below()).is(FluidTags.WATER) && level.getFluidState(pos).isEmpty();
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityReeds(pos, state);
    }
}
