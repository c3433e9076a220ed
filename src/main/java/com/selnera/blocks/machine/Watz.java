package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityWatz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Watz fission reactor core, assembled from the watz structure. */
public class Watz extends BlockMultiblockMachine {

    public Watz(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityWatz(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {2, 0, 3, 3, 3, 3};
    }

    @Override
    public int getOffset() {
        return 3;
    }
}
