/*
 * Carries items up a full-block shaft of stacked lifts, then out of the top one along its facing
 * through the inherited belt step. PART is recomputed from the blocks directly above and below on
 * placement and on every neighbour update, and travelDirection reads it with the item's height to
 * choose rising or belt movement. Entities standing on a lift are not pushed.
 */
package com.selnera.blocks.network;

import dev.golem.core.world.BlockTickScheduler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A conveyor lift carrying items straight up. Stacked lifts form a shaft; the top one puts the
 * items out along its facing. {@link #PART} tells bottom, middle and top apart.
 */
public class BlockConveyorLift extends BlockConveyor {

    /**
     * Only lifts of this very block instance count when PART is worked out, so another conveyor
     * type above or below does not join the shaft.
     */
    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);

    /** The place of a lift in its shaft. */
    public enum Part implements StringRepresentable {
        BOTTOM, MIDDLE, TOP;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    public BlockConveyorLift(BlockBehaviour.Properties properties) {
        super(properties);
        // Replaces the parent's default, because this state has PART but no BEND; TOP stands until
        // placement computes the real part.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, Part.TOP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    private BlockState placed(BlockState state, BlockGetter level, BlockPos pos) {
        boolean below = level.getBlockState(pos.below()).is(this);
        boolean above = level.getBlockState(pos.above()).is(this);
        // A lift above gives MIDDLE or BOTTOM depending on one below; with none above it is TOP,
        // so a lone lift is TOP and puts items out.
        return state.setValue(PART, above ? (below ? Part.MIDDLE : Part.BOTTOM) : Part.TOP);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return placed(defaultBlockState().setValue(FACING, context.getHorizontalDirection()), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Recomputed on any neighbour change, so breaking the lift above turns this one into the
        // top.
        return placed(state, level, pos);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    /** Items rise through the shaft; at the top they go out along the facing. */
    @Override
    protected Direction travelDirection(BlockState state, BlockPos pos, Vec3 item) {
        // Example: on a TOP lift an item 0.5 above the base still rises, at 0.8 it goes along the
        // facing; MIDDLE and BOTTOM always lift.
        if (state.getValue(PART) != Part.TOP || item.y - pos.getY() < 0.75) return Direction.UP;
        return state.getValue(FACING);
    }

    @Override
    public Vec3 getTravelLocation(Level world, BlockPos block, Vec3 item, double speed) {
        Direction move = travelDirection(world.getBlockState(block), block, item);
        if (move != Direction.UP) return super.getTravelLocation(world, block, item, speed);
        // Rising centres x and z on the block and adds the raw speed, without the multiplier the
        // belt branch applies.
        return new Vec3(block.getX() + 0.5, item.y + speed, block.getZ() + 0.5);
    }

    /**
     * Empty on purpose, so the belt push of the parent does not act on entities in the shaft.
     */
    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
    }
}
