/*
 * Storage column block of the RBMK; RBMKBase handles the column, and createColumnEntity supplies a
 * new BlockEntityRBMKStorage on each call.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Storage column: holds spent fuel rods. */
public class RBMKStorage extends RBMKBase {

    public RBMKStorage(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        // Each call makes a new instance, so columns never share one.
        return new BlockEntityRBMKStorage(pos, state);
    }
}
