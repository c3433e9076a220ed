/*
 * Supplies the multiblock machine base with this machine's extents, a zero offset and the block
 * entity created for its core.
 */
package com.selnera.blocks.network;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.network.TileEntityRadioAUTOCAL;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** AUTOCAL, the automatic radio calculator: a two-block-tall machine computing over radio channels. */
public class RadioAUTOCAL extends BlockMultiblockMachine {

    public RadioAUTOCAL(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int[] getDimensions() {
        // The only extent is one block above the core, so the core and the block over it make the
        // two-block-tall machine.
        return new int[] {1, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityRadioAUTOCAL(pos, state);
    }
}
