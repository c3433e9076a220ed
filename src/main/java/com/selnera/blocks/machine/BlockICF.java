/*
 * Ticking block with a boolean PORT state that defaults to false, backed by a TileEntityBlockICF
 * block entity. On removal in a server level, it has the level node graph invalidate endpoints
 * around its position.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityBlockICF;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jspecify.annotations.Nullable;

public class BlockICF extends CompatBlock implements TickingBlock {

	public static final BooleanProperty PORT = BooleanProperty.create("port");

	public BlockICF(BlockBehaviour.Properties properties) {
		super(properties);
		// PORT can be set here only because createBlockStateDefinition registers it.
		this.registerDefaultState(this.stateDefinition.any().setValue(PORT, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(PORT);
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityBlockICF(pos, state);
	}

	/**
	 * Deletes the block outright; false tells removeBlock this is not a piston-style move.
	 */
	public static void revert(Level level, BlockPos pos) {
		level.removeBlock(pos, false);
	}

	@Override
	protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean moving) {
		// Client levels skip the graph update.
		if (level instanceof ServerLevel serverLevel) {
			LevelNodeGraph.invalidateEndpointsAround(serverLevel, pos);
		}
	}
}
