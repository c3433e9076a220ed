/*
 * Drilled graphite holding a fuel rod. Its parent supplies the state, rotation and drop, and this
 * class adds a ticking TileEntityPileFuel.
 */
package com.selnera.blocks.machine.pile;

import com.selnera.tileentity.machine.pile.TileEntityPileFuel;

import dev.golem.core.registry.TickingBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Drilled graphite holding a fuel rod. */
public class BlockGraphiteFuel extends BlockGraphiteDrilled implements TickingBlock {

    public BlockGraphiteFuel(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new entity for every state, so this never returns null.
        return new TileEntityPileFuel(pos, state);
    }
}
