package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineExcavator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Large mining drill. */
public class MachineExcavator extends BlockMultiblockMachine {

    public MachineExcavator(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineExcavator(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {7, 0, 3, 3, 3, 3};
    }

    @Override
    public int getOffset() {
        return 3;
    }
}
