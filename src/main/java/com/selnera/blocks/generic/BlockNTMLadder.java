/*
 * A ladder held up by a sturdy wall face behind it; FACING points away from that wall, and
 * getShape places a 3 pixel slab against it. Placement returns null when the ladder could not
 * stay, and onUpdateShape turns it into air as soon as canSurvive fails after any neighbour
 * change. A top piece may also stand on the ladder below it instead of a wall.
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A ladder hung on the face of a solid block; {@link #FACING} points away from the wall. A top
 * piece may also hang off the ladder below it.
 */
public class BlockNTMLadder extends CompatBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Fixed per block at construction; only when it is true can canSurvive fall back to the ladder
     * below.
     */
    private final boolean top;

    public BlockNTMLadder(BlockBehaviour.Properties properties, boolean top) {
        super(properties);
        this.top = top;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The slab lies against the wall opposite FACING; for example, SOUTH puts it at z 0 to 3,
        // on the north side of the block.
        return switch (state.getValue(FACING)) {
            case SOUTH -> Block.box(0, 0, 0, 16, 16, 3);
            case WEST -> Block.box(13, 0, 0, 16, 16, 16);
            case EAST -> Block.box(0, 0, 0, 3, 16, 16);
            // NORTH takes this case and gets the slab on the south side.
            default -> Block.box(0, 0, 13, 16, 16, 16);
        };
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        BlockPos wall = pos.relative(facing.getOpposite());
        // The tested face is the wall face that points back at the ladder.
        if (level.getBlockState(wall).isFaceSturdy(level, wall, facing)) return true;
        BlockState below = level.getBlockState(pos.below());
        // The block below may be any ladder of this class with the same FACING, whether or not it
        // is a top piece itself.
        return top && below.getBlock() instanceof BlockNTMLadder && below.getValue(FACING) == facing;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Hung on the clicked face, or else on the wall the player looks at.
        Direction face = context.getClickedFace();
        // A click on the top or bottom of a block gives no horizontal face, so the reverse of the
        // player's horizontal looking direction is used, turning the ladder to face the player.
        Direction facing = face.getAxis().isHorizontal() ? face : context.getHorizontalDirection().getOpposite();
        BlockState state = defaultBlockState().setValue(FACING, facing);
        // Returning null cancels the placement where the ladder could not stay.
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Any neighbour change rechecks the whole support, not just the side that changed.
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }
}
