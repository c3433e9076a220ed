package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineElectrolyser;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Electrolysis machine. */
public class MachineElectrolyser extends BlockMultiblockMachine {

    public MachineElectrolyser(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineElectrolyser(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {4, 0, 2, 3, 6, 5};
    }

    @Override
    public int getOffset() {
        return 3;
    }
}
