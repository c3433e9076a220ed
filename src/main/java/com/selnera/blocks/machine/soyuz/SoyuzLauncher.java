/*
 * Multiblock core block for the Soyuz launch platform: it names its footprint and core offset and
 * builds a TileEntitySoyuzLauncher for the core; everything else comes from
 * BlockMultiblockMachine.
 */
package com.selnera.blocks.machine.soyuz;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.soyuz.TileEntitySoyuzLauncher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Soyuz launch platform; its structure raises it once complete, with the core on top of the platform. */
public class SoyuzLauncher extends BlockMultiblockMachine {

    public SoyuzLauncher(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntitySoyuzLauncher(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Read in the up, down, north, south, west, east order that MultiblockCoreBlock documents,
        // this is a 13 by 13 square two blocks high, with the core at the centre of the top layer.
        return new int[] {0, 1, 6, 6, 6, 6};
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
