/*
 * Block half of the Soyuz launch pad. TileEntityLaunchpadSoyuz is its core block entity,
 * getDimensions and getOffset answer the layout queries of BlockMultiblockMachine, and the block
 * declares itself both an energy connector and a fluid connector.
 */
package com.selnera.blocks.machine;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityLaunchpadSoyuz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Soyuz launch pad. */
public class LaunchpadSoyuz extends BlockMultiblockMachine implements IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

    public LaunchpadSoyuz(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityLaunchpadSoyuz(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A new array is built on each call, so callers cannot alter the pad's layout through the
        // returned value.
        return new int[] {1, 0, 6, 6, 6, 6};
    }

    @Override
    public int getOffset() {
        return 6;
    }
}
