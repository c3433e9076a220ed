package com.selnera.blocks.generic;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.deco.TileEntityLantern;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The lantern post: a multiblock whose core holds a ticking {@link TileEntityLantern}; the other
 * positions are cell states of this block.
 */
public class BlockLantern extends BlockMultiblockMachine {

    public BlockLantern(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** A post four blocks tall above the core, one block wide. */
    @Override
    public int[] getDimensions() {
        return new int[] {4, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public int cellSound() {
        // Returns 1 for the cell sound used by the multiblock core.
        return 1;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // Each placed core gets its own TileEntityLantern, which carries the lantern's state and
        // ticking.
        return new TileEntityLantern(pos, state);
    }
}
