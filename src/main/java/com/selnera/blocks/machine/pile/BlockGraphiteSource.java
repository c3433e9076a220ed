/*
 * Drilled graphite holding a neutron source. It inherits the drilled-block state and drop, and
 * adds a ticking TileEntityPileSource.
 */
package com.selnera.blocks.machine.pile;

import com.selnera.tileentity.machine.pile.TileEntityPileSource;

import dev.golem.core.registry.TickingBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Drilled graphite holding a neutron source. */
public class BlockGraphiteSource extends BlockGraphiteDrilled implements TickingBlock {

    public BlockGraphiteSource(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new entity for every state, so this never returns null.
        return new TileEntityPileSource(pos, state);
    }
}
