/*
 * Access terminal block. Its storage-network behaviour comes from PneumaticStorageBlockBase. This
 * class adds a six-way FACING turned toward the placer and gives each block a
 * TileEntityPneumoStorageAccess entity.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/** The access terminal of a pneumatic storage network: its screen lists and hands out what the whole network stores. */
public class PneumoStorageAccess extends PneumaticStorageBlockBase {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public PneumoStorageAccess(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is a default only; placement sets the real facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the look direction turns the face toward the player. A player looking
        // straight down gets UP, and one looking north gets SOUTH.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPneumoStorageAccess(pos, state);
    }
}
