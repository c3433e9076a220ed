package com.selnera.blocks.generic;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A decorative steel piece facing its placer. Its {@link Shape} gives its bounds: a wall along the
 * back, a corner of back and side wall, a thin roof plate, a central beam or a full block.
 */
public class BlockDeco extends CompatBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** The piece outlines. */
    public enum Shape {
        WALL, CORNER, ROOF, BEAM, FULL
    }

    private static final VoxelShape ROOF_SHAPE = Block.box(0, 0, 0, 16, 1, 16);
    private static final VoxelShape BEAM_SHAPE = Block.box(6, 0, 6, 10, 16, 10);

    private final Shape shape;

    public BlockDeco(BlockBehaviour.Properties properties, Shape shape) {
        super(properties);
        this.shape = shape;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Faces the placer; a wall stands on the far side. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /** A wall plate two pixels thick on the given side of the block. */
    private static VoxelShape wall(Direction side) {
        return switch (side) {
            case NORTH -> Block.box(0, 0, 0, 16, 16, 2);
            case SOUTH -> Block.box(0, 0, 14, 16, 16, 16);
            case WEST -> Block.box(0, 0, 0, 2, 16, 16);
            default -> Block.box(14, 0, 0, 16, 16, 16);
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction back = state.getValue(FACING).getOpposite();
        return switch (shape) {
            case WALL -> wall(back);
            case CORNER -> Shapes.or(wall(back), wall(back.getClockWise()));
            case ROOF -> ROOF_SHAPE;
            case BEAM -> BEAM_SHAPE;
            case FULL -> Shapes.block();
        };
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
