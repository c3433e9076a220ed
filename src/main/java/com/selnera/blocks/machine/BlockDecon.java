/*
 * A ticking block that adds nothing but a BlockEntityDecon at each placed position; it has no
 * state properties or use handler.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.BlockEntityDecon;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Decontaminator: removes the radiation of entities standing on it. */
public class BlockDecon extends CompatBlock implements TickingBlock {
    public BlockDecon(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // There is one block entity per placed block, made from its position and state.
        return new BlockEntityDecon(pos, state);
    }
}
