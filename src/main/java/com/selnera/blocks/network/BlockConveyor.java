package com.selnera.blocks.network;

import com.selnera.api.conveyor.IConveyorBelt;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A conveyor belt carrying items along {@link #FACING}; a {@link #BEND} turns the belt left or
 * right, so items come in from the side and leave along the facing. Items ride on one centred
 * lane; belts with more lanes keep items on the nearest of theirs. Anything standing on a belt
 * is pushed along.
 */
public class BlockConveyor extends CompatBlock implements IConveyorBelt {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Bend> BEND = EnumProperty.create("bend", Bend.class);

    /** Which way a belt turns. */
    public enum Bend implements StringRepresentable {
        STRAIGHT, LEFT, RIGHT;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 4, 16);
    /** Blocks per tick an item rides at speed 1. */
    private static final double BASE_SPEED = 0.0625;

    public BlockConveyor(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any().setValue(FACING, Direction.NORTH);
        // Chutes and lifts define their own states without a bend.
        if (state.hasProperty(BEND)) state = state.setValue(BEND, Bend.STRAIGHT);
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, BEND);
    }

    /** How much faster than the plain belt items ride. */
    protected double speedMultiplier() {
        return 1.0;
    }

    /** The lane offsets across the belt, from 0 to 1; the plain belt has one centred lane. */
    protected double[] lanes() {
        return new double[] {0.5};
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** The way items move at {@code item} on the belt at {@code pos}: on a bend, the incoming way until they reach the middle. */
    protected Direction travelDirection(BlockState state, BlockPos pos, Vec3 item) {
        Direction facing = state.getValue(FACING);
        Bend bend = state.getValue(BEND);
        if (bend == Bend.STRAIGHT) return facing;
        Direction in = bend == Bend.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
        double progress = (item.x - pos.getX() - 0.5) * in.getStepX() + (item.z - pos.getZ() - 0.5) * in.getStepZ();
        return progress < 0 ? in : facing;
    }

    /** {@code item} moved across the belt onto the nearest lane. */
    private Vec3 onLane(BlockPos pos, Vec3 item, Direction move) {
        Vec3 snapped = BeltTravel.snap(pos, item, move.getOpposite());
        double across = move.getAxis() == Direction.Axis.Z ? item.x - pos.getX() : item.z - pos.getZ();
        double best = lanes()[0];
        for (double lane : lanes()) if (Math.abs(lane - across) < Math.abs(best - across)) best = lane;
        return move.getAxis() == Direction.Axis.Z
                ? new Vec3(pos.getX() + best, snapped.y, snapped.z)
                : new Vec3(snapped.x, snapped.y, pos.getZ() + best);
    }

    @Override
    public boolean canItemStay(Level world, BlockPos block, Vec3 item) {
        return true;
    }

    @Override
    public Vec3 getTravelLocation(Level world, BlockPos block, Vec3 item, double speed) {
        Direction move = travelDirection(world.getBlockState(block), block, item);
        Vec3 lane = onLane(block, item, move);
        return BeltTravel.step(BeltTravel.clamp(block, item), lane, move.getOpposite(), speed * speedMultiplier());
    }

    @Override
    public Vec3 getClosestSnappingPosition(Level world, BlockPos block, Vec3 item) {
        return onLane(block, BeltTravel.clamp(block, item), travelDirection(world.getBlockState(block), block, item));
    }

    /** Whatever stands on the belt is carried along it. */
    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (entity.isShiftKeyDown()) return;
        Direction move = travelDirection(state, pos, entity.position());
        double speed = BASE_SPEED * speedMultiplier();
        entity.setDeltaMovement(entity.getDeltaMovement().add(move.getStepX() * speed, 0, move.getStepZ() * speed));
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        BlockState turned = state.rotate(mirror.getRotation(state.getValue(FACING)));
        if (mirror == Mirror.NONE || !state.hasProperty(BEND)) return turned;
        Bend bend = state.getValue(BEND);
        return turned.setValue(BEND, bend == Bend.LEFT ? Bend.RIGHT : bend == Bend.RIGHT ? Bend.LEFT : bend);
    }
}
