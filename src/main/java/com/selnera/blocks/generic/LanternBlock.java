package com.selnera.blocks.generic;

import com.selnera.tileentity.deco.TileEntityLantern;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Core block of a lantern multiblock, whose block entity ticks.
 */
public class LanternBlock extends MultiblockCoreBlock implements TickingEntityBlock {
    public LanternBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public int cellSound() {
        // Returns 1 for the cell sound used by the multiblock core.
        return 1;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed core gets its own TileEntityLantern, which carries the lantern's state and
        // ticking.
        return new TileEntityLantern(pos, state);
    }
}
