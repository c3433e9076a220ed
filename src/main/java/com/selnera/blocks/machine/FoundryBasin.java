/*
 * Block half of the foundry basin: everything except the block entity is inherited from
 * FoundryCastingBlock, and this class only hands each placed basin a new TileEntityFoundryBasin
 * for its position and state.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityFoundryBasin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Foundry basin: casts molten metal poured into it into a block. */
public class FoundryBasin extends FoundryCastingBlock {
    public FoundryBasin(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFoundryBasin(pos, state);
    }
}
