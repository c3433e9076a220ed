/*
 * Gives the drain block, a multiblock fluid connector whose core carries a TileEntityMachineDrain.
 * It joins fluid networks only, with no energy connector, and its structure comes from a fixed
 * dimension array and an offset of zero.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityMachineDrain;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Drain: a pipe running two blocks back from its core. */
public class MachineDrain extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    public MachineDrain(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // A new drain entity is made for the core cell only.
        return new TileEntityMachineDrain(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Each call returns a new array, so a caller changing it cannot affect the shape used
        // later.
        return new int[] {0, 0, 2, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
