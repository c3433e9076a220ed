/*
 * Declares the coker unit as a multiblock with a TileEntityMachineCoker core, dimensions and an
 * offset for the base. It implements IFluidConnectorBlockMK2 without overrides.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.oil.TileEntityMachineCoker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Coker unit. */
public class MachineCoker extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    public MachineCoker(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineCoker(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The first entry, 22, equals the industrial chimney's; every entry after the second is 2.
        return new int[] {22, 0, 2, 2, 2, 2};
    }

    @Override
    public int getOffset() {
        // Equal to the fourth dimension entry.
        return 2;
    }
}
