/*
 * Declares the crucible as a multiblock whose core entity is a TileEntityCrucible. It supplies
 * dimensions and an offset to the base, and its getContainer lets item transfer on any part of the
 * structure reach the core's inventory.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.machine.TileEntityCrucible;

import net.minecraft.core.BlockPos;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Crucible: melts the items it is given into its metal stacks. */
public class MachineCrucible extends BlockMultiblockMachine implements WorldlyContainerHolder {

    public MachineCrucible(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCrucible(pos, state);
    }

    @Override
    public int[] getDimensions() {
        // A first entry of 1 is the smallest among these shapes, and the other four nonzero
        // entries are all 1.
        return new int[] {1, 0, 1, 1, 1, 1};
    }

    @Override
    public int getOffset() {
        // Equal to the fourth dimension entry.
        return 1;
    }

    // Hoppers and pipes on any part of the structure reach the core's inventory.
    @Override
    public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level, BlockPos pos) {
        // When no entity is found, or the entity is not a WorldlyContainer, instanceof fails and
        // null is returned.
        return MultiblockSurface.coreEntity(level, pos) instanceof WorldlyContainer container ? container : null;
    }
}
