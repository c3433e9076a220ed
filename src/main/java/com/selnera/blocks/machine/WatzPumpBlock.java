/*
 * WATZ pump multiblock core block that creates a TileEntityWatzPump for its core position and
 * supplies the fixed dimensions and offset that BlockMultiblockMachine reads; it also implements
 * the fluid connector interface.
 */
package com.selnera.blocks.machine;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityWatzPump;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * WATZ pump multiblock core.
 */
public class WatzPumpBlock extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    public WatzPumpBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityWatzPump(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Six fixed values handed to the multiblock base class; a new array is returned on each
        // call.
        return new int[] {1, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        // Constant offset of 1 used by the base class alongside the dimensions.
        return 1;
    }
}
