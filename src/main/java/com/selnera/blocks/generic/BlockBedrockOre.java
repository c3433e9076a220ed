package com.selnera.blocks.generic;

import com.selnera.tileentity.BedrockOreBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Bedrock holding an ore deposit; its {@link BedrockOreBlockEntity} keeps what a drill gets out of it. */
public class BlockBedrockOre extends Block implements EntityBlock {

    public BlockBedrockOre(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BedrockOreBlockEntity(pos, state);
    }
}
