/*
 * Supercomputer multiblock with energy connection: the base class lays out the structure from
 * getDimensions and getOffset and places the TileEntityMachineSuperComputer from
 * createCoreBlockEntity.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineSuperComputer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Supercomputer. */
public class MachineSuperComputer extends BlockMultiblockMachine implements IEnergyConnectorBlock {

    public MachineSuperComputer(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineSuperComputer(pos, state);
    }

    /**
     * A fresh array per call; these are the largest values among the multiblocks in this package,
     * paired with an offset of 3.
     */
    @Override
    public int[] getDimensions() {
        return new int[] {7, 0, 3, 3, 3, 8};
    }

    @Override
    public int getOffset() {
        return 3;
    }
}
