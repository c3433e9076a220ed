/*
 * Defines a block with no state properties of its own that creates a TileEntityRadSensor for each
 * placed position, leaving all further behaviour to that block entity.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityRadSensor;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Radiation sensor: emits a comparator signal that follows the radiation around it. */
public class RadSensor extends CompatBlock implements TickingBlock {
    public RadSensor(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new block entity for each position.
        return new TileEntityRadSensor(pos, state);
    }
}
