/*
 * Ticking block for RBMK debris, marked by TickingBlock, where every position gets its own
 * BlockEntityRBMKDebris. The burning, digamma and radiating debris classes extend it without
 * overrides, so they share this entity type.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKDebris;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Debris of a blown RBMK; the burning, radiating and digamma debris are kinds of it. */
public class RBMKDebrisBlock extends CompatBlock implements TickingBlock {
    public RBMKDebrisBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The annotation allows null, but this override always builds a fresh entity.
        return new BlockEntityRBMKDebris(pos, state);
    }
}
