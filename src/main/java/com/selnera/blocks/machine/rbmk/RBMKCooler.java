/*
 * Cooler column block of the RBMK: all column behaviour is inherited from RBMKBase, and its only
 * override, createColumnEntity, supplies a new BlockEntityRBMKCooler for the given position and
 * state.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKCooler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Cooler column: draws heat out of the columns around it. */
public class RBMKCooler extends RBMKBase {

    public RBMKCooler(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKCooler(pos, state);
    }
}
