/*
 * Multiblock block for the destroyed ZIRNOX: the base class builds it from getDimensions and
 * getOffset, and createCoreBlockEntity supplies a TileEntityZirnoxDestroyed as its core entity.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityZirnoxDestroyed;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The wreck a ZIRNOX leaves after a meltdown; it drops scrap instead of itself. */
public class MachineZirnoxDestroyed extends BlockMultiblockMachine {

    public MachineZirnoxDestroyed(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityZirnoxDestroyed(pos, state);
    }

    /**
     * A fresh array on each call; this class implements no connector interface itself, unlike most
     * of the machines beside it.
     */
    @Override
    public int[] getDimensions() {
        return new int[] {1, 0, 2, 2, 2, 2};
    }

    @Override
    public int getOffset() {
        return 2;
    }
}
