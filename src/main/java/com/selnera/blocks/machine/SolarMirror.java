/*
 * Defines a block with no state properties of its own that creates a TileEntitySolarMirror for
 * each placed position, leaving all aiming and other behaviour to that block entity.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntitySolarMirror;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Solar tower mirror: reflects sunlight onto the solar boiler it is aimed at. */
public class SolarMirror extends CompatBlock implements TickingBlock {
    public SolarMirror(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new block entity for each position.
        return new TileEntitySolarMirror(pos, state);
    }
}
