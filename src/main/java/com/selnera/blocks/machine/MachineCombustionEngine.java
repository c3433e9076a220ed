/*
 * Declares the combustion engine as a multiblock whose core entity is a
 * TileEntityMachineCombustionEngine, with dimensions and an offset for the base. It implements the
 * energy and fluid connector interfaces with no overrides.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Combustion engine. */
public class MachineCombustionEngine extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public MachineCombustionEngine(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineCombustionEngine(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The last two entries are one-sided: the fifth is 5 and the sixth is 0.
        return new int[] {2, 0, 1, 1, 5, 0};
    }

    @Override
    public int getOffset() {
        // The same as the fourth dimension entry, 1.
        return 1;
    }
}
