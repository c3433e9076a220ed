/*
 * Multiblock core block whose block entity is an AshpitBlockEntity, and newBlockEntity builds a
 * new one for each position and state it is given. caps() declares the block's capabilities for
 * the capability system, keyed to the ASHPIT block entity type.
 */
package com.selnera.blocks.machine;

import com.selnera.blockentity.machine.AshpitBlockEntity;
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

public class AshpitBlock extends MultiblockCoreBlock implements TickingEntityBlock, CapabilityBlock {
    public AshpitBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public MachineCaps caps() {
        // The builder is tied to the ASHPIT entity type rather than keyed by block, and adds item
        // access both generally and at the structure's cells.
        return MachineCaps.of(ModBlockEntities.ASHPIT).items().itemsAtCells();
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AshpitBlockEntity(pos, state);
    }
}
