/*
 * Declares the steam turbine as a multiblock whose core entity is a TileEntityChungus, with
 * dimensions and an offset for the base. It implements the energy and fluid connector interfaces
 * without overriding their methods.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityChungus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Leviathan steam turbine. */
public class MachineChungus extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public MachineChungus(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityChungus(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The fifth and sixth entries, 7, are the largest values after the first entry among these
        // shapes.
        return new int[] {4, 0, 2, 2, 7, 7};
    }

    @Override
    public int getOffset() {
        // Matches the fourth dimension entry, 2.
        return 2;
    }
}
