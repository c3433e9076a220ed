package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineArcWelder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Arc welder. */
public class MachineArcWelder extends BlockMultiblockMachine {

    public MachineArcWelder(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineArcWelder(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {1, 0, 1, 0, 1, 1};
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
