/*
 * Supplies the multiblock machine base with the telex's extents, a zero offset and the
 * TileEntityRadioTelex created at its core.
 */
package com.selnera.blocks.network;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.network.TileEntityRadioTelex;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The radio telex: a two-block teleprinter sending and printing messages over radio channels. */
public class RadioTelex extends BlockMultiblockMachine {

    public RadioTelex(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        // Unlike the AUTOCAL, the second block lies beside the core rather than above it, because
        // the only nonzero extent is the fifth entry.
        return new int[] {0, 0, 0, 0, 1, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityRadioTelex(pos, state);
    }
}
