package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Assembly machine. MachinePrecAss reuses its layout with its own tile entity. */
public class MachineAssemblyMachine extends BlockMultiblockMachine {

    public MachineAssemblyMachine(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineAssemblyMachine(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {2, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
