/*
 * Binds the buzz saw block to a TileEntityMachineAutosaw created for each position; the block adds
 * no state or interaction of its own.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineAutosaw;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Automatic buzz saw: cuts down the trees and crops around it. */
public class MachineAutosaw extends CompatBlock implements TickingBlock {
    public MachineAutosaw(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each call builds a new entity from the position and state alone.
        return new TileEntityMachineAutosaw(pos, state);
    }
}
