package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineExposureChamber;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Exposure chamber: a long chamber running eight blocks to the side of its core, where its ports sit. */
public class MachineExposureChamber extends BlockMultiblockMachine {

    public MachineExposureChamber(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineExposureChamber(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {2, 0, 1, 1, 0, 8};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
