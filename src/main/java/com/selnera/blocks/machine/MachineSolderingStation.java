package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineSolderingStation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Soldering station. */
public class MachineSolderingStation extends BlockMultiblockMachine {

    public MachineSolderingStation(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineSolderingStation(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {1, 0, 1, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
