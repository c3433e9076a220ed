/*
 * Declares the catalytic cracking tower as a multiblock whose core entity is a
 * TileEntityMachineCatalyticCracker. It gives the multiblock base six dimension values and an
 * offset, and it implements IFluidConnectorBlockMK2 without overriding any of its methods.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.oil.TileEntityMachineCatalyticCracker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Catalytic cracking tower. */
public class MachineCatalyticCracker extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    public MachineCatalyticCracker(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineCatalyticCracker(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The sixth entry, 2, is one less than the three entries before it, so the shape is not
        // symmetric on that side; each call builds a fresh array.
        return new int[] {15, 0, 3, 3, 3, 2};
    }

    @Override
    public int getOffset() {
        // Equal to the fourth dimension entry, 3.
        return 3;
    }
}
