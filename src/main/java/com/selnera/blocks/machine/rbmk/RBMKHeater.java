/*
 * Heater column block: RBMKBase supplies the shared column behaviour, and createColumnEntity is
 * the single point that decides the entity type, here a new BlockEntityRBMKHeater per call.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKHeater;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Heater column: heats a working fluid with the column heat. */
public class RBMKHeater extends RBMKBase {

    public RBMKHeater(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKHeater(pos, state);
    }
}
