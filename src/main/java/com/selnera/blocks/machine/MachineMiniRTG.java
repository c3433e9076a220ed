/*
 * A ticking block whose only job here is to create a TileEntityMachineMiniRTG; it defines no state
 * properties and no use handler.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineMiniRTG;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Compact radioisotope generator; the polonium RTG shares this class. */
public class MachineMiniRTG extends CompatBlock implements TickingBlock {
    public MachineMiniRTG(BlockBehaviour.Properties properties) {
        // Properties are forwarded unchanged, so any block built from this class differs only by
        // the properties it is given.
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Whatever properties the block was built with, every instance creates the same
        // TileEntityMachineMiniRTG type.
        return new TileEntityMachineMiniRTG(pos, state);
    }
}
