package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityFoundryBasin;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Foundry basin: casts molten metal poured into it into a block. */
public class FoundryBasin extends CompatBlock implements TickingBlock {
    public FoundryBasin(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFoundryBasin(pos, state);
    }
}
