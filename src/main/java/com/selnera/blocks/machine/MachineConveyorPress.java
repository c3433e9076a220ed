/*
 * Declares the conveyor press as a multiblock with a TileEntityConveyorPress at its core and a
 * zero offset. Only one dimension entry is nonzero, and no connector or container interfaces are
 * implemented.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.TileEntityConveyorPress;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Conveyor press: a press standing over a conveyor. */
public class MachineConveyorPress extends BlockMultiblockMachine {

    public MachineConveyorPress(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityConveyorPress(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Only the first entry is set, as in the centrifuge and the brick chimney; each call
        // returns a fresh array.
        return new int[] {2, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        // Zero, as is the fourth dimension entry.
        return 0;
    }
}
