package com.selnera.blocks.multiblock;

import com.selnera.world.bulk.BulkTransform;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A cell that carries its connections in its state: {@link #CONNECTIONS} holds one bit per
 * {@link Direction} ordinal for the faces it connects through.
 */
public class MultiblockGeometryCellBlock extends MultiblockCellBlock {

    public static final IntegerProperty CONNECTIONS = IntegerProperty.create("connections", 0, 63);

    public MultiblockGeometryCellBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(CONNECTIONS, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(CONNECTIONS);
    }

    /** {@code state} with its connections turned by {@code transform}. */
    public BlockState transform(BlockState state, BulkTransform transform) {
        int mask = state.getValue(CONNECTIONS), turned = 0;
        for (Direction dir : Direction.values()) {
            if ((mask & 1 << dir.ordinal()) != 0) turned |= 1 << transform.direction(dir).ordinal();
        }
        return state.setValue(CONNECTIONS, turned);
    }
}
