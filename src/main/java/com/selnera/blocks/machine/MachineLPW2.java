/*
 * Declares the LPW-2 engine as a multiblock with a TileEntityMachineLPW2 core. It is marked as an
 * energy and fluid connector without overriding either interface, and it offers no item container.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineLPW2;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** LPW-2 plasma engine. */
public class MachineLPW2 extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    /**
     * Only forwards properties; placement and breaking are inherited.
     */
    public MachineLPW2(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // A fresh core entity is returned per structure.
        return new TileEntityMachineLPW2(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A new array is returned on each call, so callers cannot change the engine's shape
        // through it.
        return new int[] {7, 0, 3, 3, 10, 10};
    }

    @Override
    public int getOffset() {
        return 3;
    }
}
