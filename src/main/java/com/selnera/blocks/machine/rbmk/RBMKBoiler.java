/*
 * RBMK boiler column. It adds only the column entity, a BlockEntityRBMKBoiler, which RBMKBase
 * places at the core.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBoiler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Boiler column: turns the column heat into steam. */
public class RBMKBoiler extends RBMKBase {

    public RBMKBoiler(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        // RBMKBase calls this only for the core state, never for a cell.
        return new BlockEntityRBMKBoiler(pos, state);
    }
}
