/*
 * Defines the autoloader as a multiblock machine with two bounding boxes and a core block entity.
 * Its capabilities offer only item access, at the cells. getContainer first resolves the core from
 * any part's position, so every part reaches the one inventory.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKAutoloader;

import net.minecraft.core.BlockPos;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/** RBMK autoloader: a nine-block-tall multiblock (thin shaft 0-4, wide head 4-9)
 *  whose core block entity is exposed as a container from any of its parts. */
public class RBMKAutoloader extends BlockMultiblockMachine implements WorldlyContainerHolder, CapabilityBlock {
    public RBMKAutoloader(BlockBehaviour.Properties props) {
        super(props);
        // The shaft box spans a quarter block in x and z, from height 0 to 4; the full-width head
        // box runs from 4 to 9, so the two meet at height 4.
        this.bounding.add(new AABB(-0.125, 0.0, -0.125, 0.125, 4.0, 0.125));
        this.bounding.add(new AABB(-0.5, 4.0, -0.5, 0.5, 9.0, 0.5));
    }

    /**
     * getContainer checks for this same block entity type at the core.
     */
    @Override protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKAutoloader(pos, state);
    }
    @Override public int[] getDimensions() { return new int[]{8, 0, 0, 0, 0, 0}; }
    @Override public int getOffset() { return 0; }

    /** Item access only, exposed at the cells, so other faces offer no item access. */
    @Override public MachineCaps caps() {
        return MachineCaps.of(ModRBMKBlockEntities.RBMK_AUTOLOADER).itemsAtCells();
    }

    @Override public @Nullable WorldlyContainer getContainer(BlockState state, LevelAccessor level,
                                                             BlockPos pos) {
        // Looking up the core from the queried position lets a query at any part of the multiblock
        // reach the one core inventory.
        var core = MultiblockSurface.coreOfAny(level, pos);
        // Returns null when no core is found or when the block entity at the core is not an
        // autoloader.
        return core != null && level.getBlockEntity(core) instanceof BlockEntityRBMKAutoloader be ? be : null;
    }
}
