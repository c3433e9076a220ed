package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachinePUREX;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** PUREX reprocessing plant. */
public class MachinePUREX extends BlockMultiblockMachine {

    public MachinePUREX(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachinePUREX(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {4, 0, 2, 2, 2, 2};
    }

    @Override
    public int getOffset() {
        return 2;
    }
}
