/*
 * A plain block with a horizontal FACING and no block entity, which on placement turns to face the
 * player. The stored direction is the opposite of where the player looks, so a player looking
 * north places it facing south; NORTH is only the default state.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public final class HbmElectricBoilerBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<HbmElectricBoilerBlock> CODEC = simpleCodec(HbmElectricBoilerBlock::new);

    public HbmElectricBoilerBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public MapCodec<HbmElectricBoilerBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }
}
