/*
 * Gives the free electron laser block, a multiblock machine that joins energy networks only and
 * whose core carries a TileEntityFEL. It has no container lookup, and its structure comes from a
 * fixed dimension array and offset.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityFEL;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Free electron laser. */
public class MachineFEL extends BlockMultiblockMachine implements IEnergyConnectorBlock {

    public MachineFEL(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFEL(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A new array is returned per call, so a caller that edits it cannot change the shape used
        // elsewhere.
        return new int[] {2, 0, 1, 1, 0, 4};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
