package com.selnera.blocks.network;

import com.selnera.api.energymk2.CableData;
import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.energymk2.IEnergyConnectorMK2;
import com.selnera.api.energymk2.PowerGraph;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.network.TileEntityCableBaseNT;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A power cable. Placed, it joins the power graph open on all sides; its six side flags show
 * where it reaches over to other cables or to anything power can plug into, for drawing and for
 * its outline.
 */
public class BlockCable extends CompatBlock implements EntityBlock {

    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;

    /** Every side open, as a graph face mask. */
    public static final int ALL_SIDES = 0b111111;

    private static final float CORE_LOW = 5F / 16F;
    private static final float CORE_HIGH = 11F / 16F;

    public BlockCable(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = stateDefinition.any();
        for (Direction dir : Direction.values()) state = state.setValue(side(dir), false);
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    /** The flag of a side. */
    public static BooleanProperty side(Direction dir) {
        return switch (dir) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case UP -> UP;
            case DOWN -> DOWN;
        };
    }

    /**
     * Whether a cable at {@code pos} reaches over to its neighbour on {@code dir}: another cable, a
     * block power plugs into on that face, or a block entity that connects on that face.
     */
    public static boolean connects(BlockGetter level, BlockPos pos, Direction dir) {
        BlockPos other = pos.relative(dir);
        BlockState state = level.getBlockState(other);
        ForgeDirection face = ForgeDirection.getOrientation(dir.getOpposite());
        if (state.getBlock() instanceof BlockCable) return true;
        if (state.getBlock() instanceof IEnergyConnectorBlock connector && connector.canConnect(level, other, face)) return true;
        return level.getBlockEntity(other) instanceof IEnergyConnectorMK2 connector && connector.canConnect(face);
    }

    /** {@code state} with its side flags set from the neighbours. */
    public static BlockState withConnections(BlockState state, BlockGetter level, BlockPos pos) {
        for (Direction dir : Direction.values()) state = state.setValue(side(dir), connects(level, pos, dir));
        return state;
    }

    /** Adds the conductor at {@code pos} to the power graph, open on {@code mask}. */
    public static void joinPowerGraph(Level level, BlockPos pos, int mask) {
        if (level instanceof ServerLevel server) PowerGraph.get(server).addNode(pos.asLong(), CableData.INSTANCE, mask);
    }

    /** Takes the conductor at {@code pos} out of the power graph. */
    public static void leavePowerGraph(Level level, BlockPos pos) {
        if (level instanceof ServerLevel server) PowerGraph.get(server).removeNode(pos.asLong());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCableBaseNT(pos, state);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return withConnections(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        return state.setValue(side(direction), connects(level, pos, direction));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(this)) joinPowerGraph(level, pos, ALL_SIDES);
    }

    /** A neighbouring machine may have come or gone: the cable probes its faces again. */
    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (level instanceof ServerLevel server) {
            LevelNodeGraph.invalidateEndpointsAt(server, pos);
            BlockState updated = withConnections(state, level, pos);
            if (updated != state) level.setBlock(pos, updated, Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = Shapes.box(CORE_LOW, CORE_LOW, CORE_LOW, CORE_HIGH, CORE_HIGH, CORE_HIGH);
        if (state.getValue(EAST)) shape = Shapes.or(shape, Shapes.box(CORE_HIGH, CORE_LOW, CORE_LOW, 1, CORE_HIGH, CORE_HIGH));
        if (state.getValue(WEST)) shape = Shapes.or(shape, Shapes.box(0, CORE_LOW, CORE_LOW, CORE_LOW, CORE_HIGH, CORE_HIGH));
        if (state.getValue(UP)) shape = Shapes.or(shape, Shapes.box(CORE_LOW, CORE_HIGH, CORE_LOW, CORE_HIGH, 1, CORE_HIGH));
        if (state.getValue(DOWN)) shape = Shapes.or(shape, Shapes.box(CORE_LOW, 0, CORE_LOW, CORE_HIGH, CORE_LOW, CORE_HIGH));
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, Shapes.box(CORE_LOW, CORE_LOW, CORE_HIGH, CORE_HIGH, CORE_HIGH, 1));
        if (state.getValue(NORTH)) shape = Shapes.or(shape, Shapes.box(CORE_LOW, CORE_LOW, 0, CORE_HIGH, CORE_HIGH, CORE_LOW));
        return shape;
    }
}
