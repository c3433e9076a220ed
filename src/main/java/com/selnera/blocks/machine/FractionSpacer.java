/*
 * Block half of the fractioning tower spacer. It supplies TileEntitySpacer as the core block
 * entity, answers the layout queries of its base class BlockMultiblockMachine through
 * getDimensions and getOffset, and declares itself a fluid connector through
 * IFluidConnectorBlockMK2.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.oil.TileEntitySpacer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fractioning tower spacer: a one-block-high 3x3 segment stacked between fraction towers. */
public class FractionSpacer extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    public FractionSpacer(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntitySpacer(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A new array is built on each call, so a caller that edits the returned array cannot
        // change the layout seen by later calls.
        return new int[] {0, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
