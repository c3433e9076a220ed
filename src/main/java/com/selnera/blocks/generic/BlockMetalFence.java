/*
 * Stores in four boolean properties which horizontal neighbours a metal fence joins, and builds
 * its outline and collision from them. A side joins when the neighbour is any BlockMetalFence or
 * turns a sturdy face towards the fence. All four sides are computed on placement, and only the
 * changed side on each horizontal neighbour update. hasPost decides whether the centre post is
 * present. shape joins the post with one arm per joined side, 16 pixels high for the outline and
 * 24 for collision.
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A metal fence. It joins other metal fences and solid faces beside it. The plain fence only
 * stands a post where a run ends, turns into a T or crosses; the post fence has one everywhere.
 */
public class BlockMetalFence extends CompatBlock {

    /**
     * The vanilla side properties; each one stores whether the fence joins that way.
     */
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    private static final VoxelShape POST = Block.box(6, 0, 6, 10, 16, 10);
    /**
     * The same post raised to 24 pixels, used only for collision.
     */
    private static final VoxelShape POST_COLLISION = Block.box(6, 0, 6, 10, 24, 10);

    /**
     * True for the post fence, which stands a post in every state.
     */
    private final boolean post;

    public BlockMetalFence(BlockBehaviour.Properties properties, boolean post) {
        super(properties);
        this.post = post;
        registerDefaultState(stateDefinition.any().setValue(NORTH, false).setValue(EAST, false)
                .setValue(SOUTH, false).setValue(WEST, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST);
    }

    private static BooleanProperty sideOf(Direction dir) {
        return switch (dir) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            // Callers pass only horizontal directions, so the default stands for WEST.
            default -> WEST;
        };
    }

    private static boolean connects(BlockGetter level, BlockPos pos, Direction dir) {
        BlockPos other = pos.relative(dir);
        BlockState state = level.getBlockState(other);
        // Any BlockMetalFence joins, plain or post, whatever its own connections; other blocks
        // join only through a sturdy face turned towards this one.
        return state.getBlock() instanceof BlockMetalFence || state.isFaceSturdy(level, other, dir.getOpposite());
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            state = state.setValue(sideOf(dir), connects(context.getLevel(), context.getClickedPos(), dir));
        }
        return state;
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Updates from above or below leave the connections unchanged.
        if (!direction.getAxis().isHorizontal()) return state;
        return state.setValue(sideOf(direction), connects(level, pos, direction));
    }

    /** Whether this state stands a post: always for the post fence, otherwise unless the run goes straight or turns a plain corner. */
    public boolean hasPost(BlockState state) {
        if (post) return true;
        boolean n = state.getValue(NORTH), s = state.getValue(SOUTH), w = state.getValue(WEST), e = state.getValue(EAST);
        // Exactly two joined sides mean a straight run or a corner, with no post; zero, one, three
        // or four stand one. North and south alone give 2, so no post; adding east gives 3, so a
        // post.
        return (n ? 1 : 0) + (s ? 1 : 0) + (w ? 1 : 0) + (e ? 1 : 0) != 2;
    }

    private VoxelShape shape(BlockState state, double height) {
        // A height above 16 picks the taller post, so the collision call gets POST_COLLISION.
        VoxelShape shape = hasPost(state) ? (height > 16 ? POST_COLLISION : POST) : Shapes.empty();
        // Each arm is 2 pixels wide and runs from the centre to its edge, rising as high as the
        // requested height.
        if (state.getValue(NORTH)) shape = Shapes.or(shape, Block.box(7, 0, 0, 9, height, 9));
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, Block.box(7, 0, 7, 9, height, 16));
        if (state.getValue(WEST)) shape = Shapes.or(shape, Block.box(0, 0, 7, 9, height, 9));
        if (state.getValue(EAST)) shape = Shapes.or(shape, Block.box(7, 0, 7, 16, height, 9));
        return shape.isEmpty() ? POST : shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state, 16);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape(state, 24);
    }
}
