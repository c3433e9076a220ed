/*
 * Block for the tesla coil; its only behaviour of its own is creating a TileEntityTesla for each
 * placement, and the rest comes from CompatBlock.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityTesla;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Tesla coil: zaps the entities around it while powered. */
public class MachineTesla extends CompatBlock implements TickingBlock {
    public MachineTesla(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Returns a new TileEntityTesla on each call, one for every placed coil.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityTesla(pos, state);
    }
}
