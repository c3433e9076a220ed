/*
 * Places a climbable chain that either hangs under a sturdy face or another chain, or lies flat
 * against a wall, and keeps its END flag matched to the block below. Placement picks the support
 * from the clicked face, tries the other mode if that one cannot survive, and then sets END. Each
 * shape update rechecks survival through canSurvive and turns the block to air when support is
 * gone; otherwise it refreshes END. The outline, rotation and mirroring all depend on FACING and
 * WALL.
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
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A climbable chain. It either hangs from the block above or runs down a wall, lying against the
 * wall on the side opposite its {@link #FACING}. The lowest link of a run ({@link #END}) shows the
 * chain's end.
 */
public class BlockChain extends CompatBlock {

    /**
     * FACING points away from the wall a chain lies on, so canSurvive looks for that wall one step
     * opposite FACING; for a hanging chain it only sets the orientation.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** Whether the chain runs down a wall instead of hanging freely. */
    public static final BooleanProperty WALL = BooleanProperty.create("wall");
    /** Whether no chain continues below. */
    public static final BooleanProperty END = BooleanProperty.create("end");

    /**
     * A 4-pixel-square rod, centred and full height.
     */
    private static final VoxelShape HANGING = Block.box(6, 0, 6, 10, 16, 10);
    /**
     * Each wall plate hugs the side opposite its FACING: for FACING NORTH the wall is to the
     * south, so the plate spans z 14 to 16.
     */
    private static final VoxelShape WALL_NORTH = Block.box(4, 0, 14, 12, 16, 16);
    private static final VoxelShape WALL_SOUTH = Block.box(4, 0, 0, 12, 16, 2);
    private static final VoxelShape WALL_WEST = Block.box(14, 0, 4, 16, 16, 12);
    private static final VoxelShape WALL_EAST = Block.box(0, 0, 4, 2, 16, 12);

    public BlockChain(BlockBehaviour.Properties properties) {
        super(properties);
        // END starts true, so a chain with nothing below shows its end until withEnd says
        // otherwise.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(WALL, false).setValue(END, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WALL, END);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        BlockState state;
        if (face.getAxis().isHorizontal()) {
            // Clicked against a wall: the chain lies on that wall.
            state = defaultBlockState().setValue(FACING, face).setValue(WALL, true);
        } else {
            // A click on a top or bottom face gives a hanging chain turned back toward the placer;
            // WALL stays false from the default.
            state = defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        }
        LevelReader level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // If the chosen mode has no support, the other mode is tried. A hanging chain flipped to
        // wall mode keeps the FACING taken from the placer, so it needs a sturdy wall one step
        // opposite that direction.
        if (!state.canSurvive(level, pos)) {
            // Fall back to whatever support there is.
            state = state.setValue(WALL, !state.getValue(WALL));
            // Returning null cancels the placement when neither mode has support.
            if (!state.canSurvive(level, pos)) return null;
        }
        return withEnd(state, level, pos);
    }

    private BlockState withEnd(BlockState state, BlockGetter level, BlockPos pos) {
        // Any BlockChain below counts, including subclasses and wall-mounted chains, and clears
        // END.
        return state.setValue(END, !(level.getBlockState(pos.below()).getBlock() instanceof BlockChain));
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        if (state.getValue(WALL)) {
            BlockPos wall = pos.relative(state.getValue(FACING).getOpposite());
            // The wall block must present a sturdy face on the side facing the chain, which is the
            // FACING side of that wall block.
            return level.getBlockState(wall).isFaceSturdy(level, wall, state.getValue(FACING));
        }
        BlockState above = level.getBlockState(pos.above());
        // A hanging chain accepts any chain above, whatever its mode, or else a sturdy bottom
        // face.
        return above.getBlock() instanceof BlockChain || above.isFaceSturdy(level, pos.above(), Direction.DOWN);
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // This runs when any neighbour changes, not only the block below. Once a link turns to
        // air, hanging links under it fail canSurvive on their own update and drop in turn.
        if (!state.canSurvive(level, pos)) return Blocks.AIR.defaultBlockState();
        // A surviving chain recomputes END; for example, placing a chain underneath clears END on
        // this one.
        return withEnd(state, level, pos);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (!state.getValue(WALL)) return HANGING;
        return switch (state.getValue(FACING)) {
            case SOUTH -> WALL_SOUTH;
            case WEST -> WALL_WEST;
            case EAST -> WALL_EAST;
            // FACING is horizontal, so only NORTH reaches the default branch.
            default -> WALL_NORTH;
        };
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation that matches the current FACING; WALL and END are
        // kept.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
