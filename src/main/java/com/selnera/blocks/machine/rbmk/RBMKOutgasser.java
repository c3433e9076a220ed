/*
 * Irradiation channel column built on RBMKBase; its only code of its own is createColumnEntity,
 * which gives each requested position and state a fresh BlockEntityRBMKOutgasser.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKOutgasser;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Irradiation channel: turns the items it holds with the neutrons it catches. */
public class RBMKOutgasser extends RBMKBase {

    public RBMKOutgasser(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKOutgasser(pos, state);
    }
}
