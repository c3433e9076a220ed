/*
 * Reflector column block extending RBMKBase; its one override makes createColumnEntity return a
 * new BlockEntityRBMKReflector for the given position and state, leaving the rest to the base.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKReflector;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Reflector column: sends the neutrons that reach it back. */
public class RBMKReflector extends RBMKBase {

    public RBMKReflector(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKReflector(pos, state);
    }
}
