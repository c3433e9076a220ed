/*
 * Ticking RBMK peripheral that is not an RBMKBase column: it extends CompatBlock directly,
 * implements TickingBlock, and gives each position its own BlockEntityRBMKInlet.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKInlet;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** RBMK steam inlet: feeds water into the ReaSim boilers of the columns next to it. */
public class RBMKInlet extends CompatBlock implements TickingBlock {
    public RBMKInlet(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The annotation allows null, but this override always returns a new entity.
        return new BlockEntityRBMKInlet(pos, state);
    }
}
