/*
 * Defines an Industrial Press multiblock whose core block creates a TileEntityMachinePress, with
 * its shape given to the BlockMultiblockMachine base through getDimensions and getOffset. Any part
 * of the structure answers container queries by finding the core through MultiblockSurface and
 * exposing the press block entity there.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.machine.TileEntityMachinePress;

import net.minecraft.core.BlockPos;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Industrial Press multiblock.
 */
public class MachinePress extends BlockMultiblockMachine implements WorldlyContainerHolder {

    public MachinePress(BlockBehaviour.Properties props) {
        super(props);
    }

    // Hoppers/pipes reach this multiblock via the core block entity's inventory.
    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockPos core = MultiblockSurface.coreOfAny(level, pos);
        // Yields null when no core is found or the core's block entity is not a press, so callers
        // then get no inventory.
        return core != null && level.getBlockEntity(core) instanceof TileEntityMachinePress te ? te : null;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachinePress(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // Only the first of the six extents is non-zero.
        return new int[]{2, 0, 0, 0, 0, 0};
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
