package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineChemicalFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Chemical factory: the 5x5 multi-recipe chemical plant. */
public class MachineChemicalFactory extends BlockMultiblockMachine {

    public MachineChemicalFactory(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineChemicalFactory(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {2, 0, 2, 2, 2, 2};
    }

    @Override
    public int getOffset() {
        return 2;
    }
}
