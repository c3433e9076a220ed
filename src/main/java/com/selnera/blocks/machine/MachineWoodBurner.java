package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineWoodBurner;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Wood burning generator. */
public class MachineWoodBurner extends BlockMultiblockMachine {

    public MachineWoodBurner(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineWoodBurner(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {1, 0, 1, 0, 1, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
