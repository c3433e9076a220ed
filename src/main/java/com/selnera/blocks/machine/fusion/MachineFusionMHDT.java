/*
 * Magnetohydrodynamic turbine as a multiblock machine. Its core entity is a TileEntityFusionMHDT.
 * The block declares energy and fluid connector interfaces and reports its extents and offset to
 * the base.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.fusion.TileEntityFusionMHDT;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Magnetohydrodynamic turbine. */
public class MachineFusionMHDT extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public MachineFusionMHDT(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFusionMHDT(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Of all the fusion machines here, only this one has 4 in both the third and fourth
        // extents.
        return new int[] {3, 0, 4, 4, 1, 1};
    }

    @Override
    public int getOffset() {
        // Equals the fourth extent (4).
        return 4;
    }
}
