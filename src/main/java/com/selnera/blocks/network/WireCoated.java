/*
 * Keeps a full block of cable in the power graph: placing it joins the graph on all sides, and a
 * neighbour change on the server marks its graph endpoints stale.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityWireCoated;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Coated wire: a full block of insulated cable that conducts power on every side. */
public class WireCoated extends CompatBlock implements EntityBlock {

    public WireCoated(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityWireCoated(pos, state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Skipped when the old state was already this block, so only a fresh placement joins the
        // graph, not a state change of an existing wire.
        if (!oldState.is(this)) BlockCable.joinPowerGraph(level, pos, BlockCable.ALL_SIDES);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        // The graph call takes a ServerLevel, so neighbour changes on the client are ignored.
        if (level instanceof ServerLevel server) LevelNodeGraph.invalidateEndpointsAt(server, pos);
    }
}
