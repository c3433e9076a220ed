/*
 * Declares the industrial boiler as a multiblock with a TileEntityHeatBoilerIndustrial core. Like
 * the smaller boiler, it is only a fluid connector and exposes no item container.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityHeatBoilerIndustrial;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Industrial boiler heated by the heater below it. */
public class MachineHeatBoilerIndustrial extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    /**
     * Properties pass straight to BlockMultiblockMachine; nothing is added here.
     */
    public MachineHeatBoilerIndustrial(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // The core entity type is fixed here, and a new instance is made per structure.
        return new TileEntityHeatBoilerIndustrial(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Its leading value is 4 where the smaller boiler uses 3; the other five extents match. A
        // new array is returned on every call.
        return new int[] {4, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
