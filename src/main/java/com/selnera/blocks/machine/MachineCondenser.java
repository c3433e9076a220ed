/*
 * Binds the steam condenser block to a TileEntityCondenser made for each position; the block adds
 * no state or interaction here.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityCondenser;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Steam condenser: turns spent steam back into water. */
public class MachineCondenser extends CompatBlock implements TickingBlock {
    public MachineCondenser(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Builds a new entity on each call from position and state only.
        return new TileEntityCondenser(pos, state);
    }
}
