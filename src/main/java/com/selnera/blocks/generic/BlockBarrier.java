/*
 * Barricade block with five boolean properties. They record which of its sides, the four
 * horizontal ones and the top, face a sturdy neighbour face; the bottom is never tracked. withSide
 * runs that test for one side. At placement it is applied to all five sides, and on each shape
 * update to the side that changed, so the state follows the surrounding blocks.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A wooden barricade of boards and posts. It is nailed to the solid blocks around it: each side
 * (and the top) shows its boards where the neighbour there presents a solid face.
 */
public class BlockBarrier extends CompatBlock {

    /**
     * Vanilla's shared side properties, one for each tracked side; DOWN has none.
     */
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty UP = BlockStateProperties.UP;

    public BlockBarrier(BlockBehaviour.Properties properties) {
        super(properties);
        // All sides start false, and placement fills them in.
        registerDefaultState(stateDefinition.any().setValue(NORTH, false).setValue(EAST, false)
                .setValue(SOUTH, false).setValue(WEST, false).setValue(UP, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        // DOWN is left out, matching the five properties.
        for (Direction dir : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP}) {
            state = withSide(state, context.getLevel(), context.getClickedPos(), dir);
        }
        return state;
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // A change below never alters the state, since DOWN has no property. Any other direction
        // recomputes only its own side.
        return direction == Direction.DOWN ? state : withSide(state, level, pos, direction);
    }

    private static BlockState withSide(BlockState state, BlockGetter level, BlockPos pos, Direction dir) {
        BlockPos other = pos.relative(dir);
        // The neighbour's face turned toward this block must be sturdy: for NORTH, the block at
        // z-1 is tested on its SOUTH face.
        boolean attached = level.getBlockState(other).isFaceSturdy(level, other, dir.getOpposite());
        BooleanProperty side = switch (dir) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            // The default branch covers UP. Neither caller passes DOWN, which would otherwise be
            // written into UP.
            default -> UP;
        };
        return state.setValue(side, attached);
    }
}
