/*
 * Automated RBMK loader built on the multiblock core block: each placement gets a
 * BlockEntityRBMKAutoloader, and the capability description ties item handling to the
 * RBMK_AUTOLOADER block entity type.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKAutoloader;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Automated RBMK loader. */
public class RBMKAutoloaderBlock extends MultiblockCoreBlock implements TickingEntityBlock, CapabilityBlock {

    public RBMKAutoloaderBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /** Item access only, exposed at the cells. */
    @Override
    public MachineCaps caps() {
        // The set is built from the registered RBMK_AUTOLOADER type, not from a block entity
        // instance, so it is the same for every autoloader.
        return MachineCaps.of(ModBlockEntities.RBMK_AUTOLOADER).itemsAtCells();
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKAutoloader(pos, state);
    }
}
