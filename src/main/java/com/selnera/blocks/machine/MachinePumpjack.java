/*
 * Defines the pumpjack multiblock around a TileEntityMachinePumpjack core. The base class builds
 * the structure from the extents and offset given here. Because carriesData returns true, breaking
 * any cell yields the machine with the core's saved state.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.oil.TileEntityMachinePumpjack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Pumpjack. */
public class MachinePumpjack extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public MachinePumpjack(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachinePumpjack(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // The fifth and sixth entries are 6 and 0, so unlike the pump's symmetric 1s the shape is
        // lopsided along that axis rather than centred on the core.
        return new int[] {3, 0, 1, 1, 6, 0};
    }

    @Override
    public int getOffset() {
        // Equals the third and fourth entries, both 1, as in each multiblock shown here.
        return 1;
    }

    /** Breaking any cell drops the machine with the core's data. */
    @Override
    protected boolean carriesData() {
        return true;
    }
}
