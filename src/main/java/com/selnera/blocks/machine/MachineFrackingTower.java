/*
 * Gives the fracking tower block, a tall multiblock machine that joins energy and fluid networks
 * and whose core carries a TileEntityMachineFrackingTower. Its structure comes from a fixed
 * dimension array and offset. Unlike most multiblocks here, it overrides carriesData to return
 * true.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.oil.TileEntityMachineFrackingTower;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Hydraulic fracking tower. */
public class MachineFrackingTower extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public MachineFrackingTower(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // The core's entity is made fresh for its position and state.
        return new TileEntityMachineFrackingTower(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A new array is made on each call, so callers cannot alter the tower's shape by changing
        // the result.
        return new int[] {24, 0, 3, 3, 3, 3};
    }

    @Override
    public int getOffset() {
        return 3;
    }

    /** Breaking any cell drops the machine with the core's data. */
    @Override
    protected boolean carriesData() {
        return true;
    }
}
