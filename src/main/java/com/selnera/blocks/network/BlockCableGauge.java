/*
 * Joins the power graph as a conductor open on all six sides when first placed, and keeps a single
 * FACING value that only orients the block. Placement turns it toward the placer, and a
 * TileEntityCableGauge block entity sits at each position. Neighbour changes only tell the node
 * graph to probe endpoints here again, since this block has no side flags to refresh.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityCableGauge;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/** A full-block cable piece whose dial, facing its placer, shows the power flowing through its network. */
public class BlockCableGauge extends CompatBlock implements TickingBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public BlockCableGauge(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getNearestLookingDirection points from the placer into the block, so its opposite turns
        // the face back toward the placer; a placer looking straight down gives FACING UP.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCableGauge(pos, state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Skipped when the old state is already this block, so a change of FACING alone does not
        // add the node to the graph a second time.
        if (!oldState.is(this)) BlockCable.joinPowerGraph(level, pos, BlockCable.ALL_SIDES);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (level instanceof ServerLevel server) LevelNodeGraph.invalidateEndpointsAt(server, pos);
    }
}
