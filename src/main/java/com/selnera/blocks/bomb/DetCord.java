/*
 * Detonating cord is an ExplosiveCharge of kind CORD. Its six boolean side properties track which
 * neighbours are ExplosiveCharge blocks, and since DetCord is one, cords join each other. The
 * sides are computed in full on placement and then one at a time as neighbours change. The same
 * properties shape the hitbox as a small core with an arm towards each joined side. When its
 * inherited explosion succeeds, it calls chain with the same position and detonator.
 */
package com.selnera.blocks.bomb;

import com.selnera.tileentity.bomb.TileEntityDetCord;

import dev.golem.core.world.BlockTickScheduler;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Detonating cord: joins up with the detonation blocks around it and, when set off, sets them off
 * in turn, so one trigger fires a whole line of charges.
 */
public class DetCord extends ExplosiveCharge implements EntityBlock {

    public static final BooleanProperty DOWN = BooleanProperty.create("down");
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    /**
     * Maps each of the six directions to its property, so SIDES.get never returns null in
     * onUpdateShape.
     */
    private static final Map<Direction, BooleanProperty> SIDES = Map.of(Direction.DOWN, DOWN, Direction.UP, UP,
            Direction.NORTH, NORTH, Direction.SOUTH, SOUTH, Direction.WEST, WEST, Direction.EAST, EAST);
    /**
     * The core is a 4-pixel cube in the middle of the block, from 6 to 10 on each axis.
     */
    private static final VoxelShape CORE = Block.box(6, 6, 6, 10, 10, 10);

    public DetCord(BlockBehaviour.Properties properties) {
        super(properties, Kind.CORD);
        BlockState state = defaultBlockState();
        // Every side starts unconnected until placement looks at the neighbours.
        for (BooleanProperty side : SIDES.values()) state = state.setValue(side, false);
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DOWN, UP, NORTH, SOUTH, WEST, EAST);
    }

    /**
     * Computes all six sides at once from the current neighbours; placement applies it to the
     * default state.
     */
    private BlockState connected(BlockState state, BlockGetter level, BlockPos pos) {
        for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
            // The test is on the block class, so any ExplosiveCharge subclass joins, whatever its
            // state.
            state = state.setValue(side.getValue(), level.getBlockState(pos.relative(side.getKey())).getBlock() instanceof ExplosiveCharge);
        }
        return state;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return connected(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Only the side facing the changed neighbour is recomputed; the other five keep their
        // values.
        return state.setValue(SIDES.get(direction), neighborState.getBlock() instanceof ExplosiveCharge);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = CORE;
        for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
            if (!state.getValue(side.getValue())) continue;
            Direction d = side.getKey();
            // For EAST the steps (1,0,0) give box(10,6,6,16,10,10), an arm from the core to the
            // east face. For DOWN the steps (0,-1,0) give box(6,0,6,10,6,10).
            shape = Shapes.or(shape, Block.box(lo(d.getStepX()), lo(d.getStepY()), lo(d.getStepZ()),
                    hi(d.getStepX()), hi(d.getStepY()), hi(d.getStepZ())));
        }
        return shape;
    }

    // An arm runs from the core to the face on its side: 10 to 16 towards positive, 0 to 6 towards negative.
    private static double lo(int step) {
        return step > 0 ? 10 : step < 0 ? 0 : 6;
    }

    private static double hi(int step) {
        return step > 0 ? 16 : step < 0 ? 6 : 10;
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        // The inherited explosion runs first. Any result other than DETONATED is returned
        // unchanged, and chain is skipped.
        BombReturnCode result = super.explode(level, pos, detonator);
        if (result == BombReturnCode.DETONATED) chain(level, pos, detonator);
        return result;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityDetCord(pos, state);
    }
}
