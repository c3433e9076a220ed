/*
 * Declares the gas flare stack as a multiblock with a TileEntityMachineGasFlare core. It is marked
 * as an energy and fluid connector without overriding any connector method, and it offers no item
 * container of its own.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.oil.TileEntityMachineGasFlare;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Gas flare stack. */
public class MachineGasFlare extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public MachineGasFlare(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // This is the only place the flare's block entity type is chosen; every structure gets a
        // new instance.
        return new TileEntityMachineGasFlare(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The six extents are returned in a fresh array on each call, so callers cannot alter the
        // stored shape by writing into the result.
        return new int[] {11, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
