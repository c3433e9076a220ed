/*
 * Turbofan multiblock with energy and fluid connections: the base class lays out the structure
 * from getDimensions and getOffset, and places a TileEntityMachineTurbofan as its core entity.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineTurbofan;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Turbofan. */
public class MachineTurbofan extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public MachineTurbofan(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineTurbofan(pos, state);
    }

    /**
     * A fresh array on each call; the base class combines these values with the offset of 1 from
     * getOffset.
     */
    @Override
    public int[] getDimensions() {
        return new int[] {2, 0, 1, 1, 3, 3};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
