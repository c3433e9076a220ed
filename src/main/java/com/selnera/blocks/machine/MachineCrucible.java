package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityCrucible;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Crucible: melts the items it is given into its metal stacks. */
public class MachineCrucible extends BlockMultiblockMachine {

    public MachineCrucible(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCrucible(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {1, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
