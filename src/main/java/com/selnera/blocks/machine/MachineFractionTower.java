/*
 * Gives a fractioning tower segment, a multiblock fluid connector whose core carries a
 * TileEntityMachineFractionTower. It has no energy connector and no container lookup, and its
 * structure comes from a fixed dimension array and offset.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.oil.TileEntityMachineFractionTower;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fractioning tower segment. */
public class MachineFractionTower extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    public MachineFractionTower(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        // Each core gets its own new entity for its position and state.
        return new TileEntityMachineFractionTower(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A new array per call keeps a caller's edits from reaching the shape used later.
        return new int[] {2, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        return 1;
    }
}
