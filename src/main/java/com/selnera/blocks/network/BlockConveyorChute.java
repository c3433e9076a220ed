/*
 * Carries items down a full-block chute, then out along its facing through the inherited belt
 * step. FEEDS and the four side flags are recomputed from the neighbours on placement and on every
 * neighbour update. travelDirection reads FEEDS and the item's height to choose a straight drop or
 * belt movement; the bend is never read, since that method is overridden.
 */
package com.selnera.blocks.network;

import com.selnera.api.conveyor.IConveyorBelt;

import dev.golem.core.world.BlockTickScheduler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A conveyor chute dropping items downwards. Over another conveyor it {@link #FEEDS} straight into
 * it; otherwise a belt at its foot carries the items out along its facing. The side flags mark
 * belts joining it from the sides.
 */
public class BlockConveyorChute extends BlockConveyor {

    /**
     * True when the block below implements IConveyorBelt; items then drop all the way through and
     * never leave sideways.
     */
    public static final BooleanProperty FEEDS = BooleanProperty.create("feeds");
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    public BlockConveyorChute(BlockBehaviour.Properties properties) {
        super(properties);
        // Replaces the default the parent set, since FEEDS and every side flag need a value; the
        // parent already skipped BEND because this state lacks it.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(FEEDS, false)
                .setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false).setValue(WEST, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, FEEDS, NORTH, EAST, SOUTH, WEST);
    }

    /**
     * Any non-horizontal direction falls to WEST, but connected only passes the four horizontal
     * ones.
     */
    private static BooleanProperty sideOf(Direction dir) {
        return switch (dir) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            default -> WEST;
        };
    }

    /**
     * Any block implementing IConveyorBelt counts, chutes and lifts included, since they extend
     * BlockConveyor.
     */
    private BlockState connected(BlockState state, BlockGetter level, BlockPos pos) {
        state = state.setValue(FEEDS, level.getBlockState(pos.below()).getBlock() instanceof IConveyorBelt);
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            state = state.setValue(sideOf(dir), level.getBlockState(pos.relative(dir)).getBlock() instanceof IConveyorBelt);
        }
        return state;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return connected(defaultBlockState().setValue(FACING, context.getHorizontalDirection()), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Every flag is recomputed whichever neighbour changed, so none is left stale.
        return connected(state, level, pos);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    /** Items fall down the middle; without a conveyor below they leave along the facing at the foot. */
    @Override
    protected Direction travelDirection(BlockState state, BlockPos pos, Vec3 item) {
        // Example: with FEEDS false, an item 0.6 above the base gives DOWN, and one at 0.2 takes
        // the facing.
        if (state.getValue(FEEDS) || item.y - pos.getY() > 0.25) return Direction.DOWN;
        return state.getValue(FACING);
    }

    @Override
    public Vec3 getTravelLocation(Level world, BlockPos block, Vec3 item, double speed) {
        Direction move = travelDirection(world.getBlockState(block), block, item);
        // The inherited step calls this override again, gets the facing and keeps the item on the
        // single centred lane.
        if (move != Direction.DOWN) return super.getTravelLocation(world, block, item, speed);
        Vec3 centre = new Vec3(block.getX() + 0.5, item.y, block.getZ() + 0.5);
        // The drop centres x and z on the block and falls by the raw speed, with no speed
        // multiplier.
        return centre.add(0, -speed, 0);
    }

    /** Nothing is carried sideways by the chute's walls. */
    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
    }
}
