/*
 * A ticking block that adds nothing but a TileEntityHatch at each placed position; it has no state
 * properties or use handler here.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityHatch;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Seal hatch: the door block a seal controller opens and closes. */
public class BlockHatch extends CompatBlock implements TickingBlock {
    public BlockHatch(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // There is one block entity per placed hatch, built from its position and state.
        return new TileEntityHatch(pos, state);
    }
}
