package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityCableClassic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The classic cable, drawn from block models: a core with an arm towards each connected side. */
public class BlockCableClassic extends BlockCable {

    public BlockCableClassic(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCableClassic(pos, state);
    }
}
