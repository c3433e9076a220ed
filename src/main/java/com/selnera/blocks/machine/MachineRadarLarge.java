package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineRadarLarge;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Large radar dish. */
public class MachineRadarLarge extends BlockMultiblockMachine implements IEnergyConnectorBlock {

    public MachineRadarLarge(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineRadarLarge(pos, state);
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
