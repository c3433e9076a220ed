package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKConsole;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** RBMK operator console: a 5-wide desk with its screens, linked to the columns it shows. */
public class RBMKConsole extends BlockMultiblockMachine {

    public RBMKConsole(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKConsole(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {3, 0, 0, 1, 2, 2};
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
