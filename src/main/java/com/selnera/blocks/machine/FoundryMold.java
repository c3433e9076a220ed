package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityFoundryMold;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Foundry mold: casts molten metal poured into it into the shape of its mold. */
public class FoundryMold extends FoundryCastingBlock {
    public FoundryMold(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFoundryMold(pos, state);
    }
}
