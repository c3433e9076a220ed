package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineRotaryFurnace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Rotary furnace. */
public class MachineRotaryFurnace extends BlockMultiblockMachine {

    public MachineRotaryFurnace(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineRotaryFurnace(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {4, 0, 1, 1, 2, 2};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
