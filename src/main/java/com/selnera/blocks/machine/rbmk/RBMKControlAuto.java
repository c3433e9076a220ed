/*
 * Automatic control rod column block: it adds nothing to RBMKBase but its block entity, handing
 * the base a fresh BlockEntityRBMKControlAuto whenever createColumnEntity is called for a position
 * and state.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlAuto;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Automatic control rod column: moves its rod by its configured curve. */
public class RBMKControlAuto extends RBMKBase {

    public RBMKControlAuto(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKControlAuto(pos, state);
    }
}
