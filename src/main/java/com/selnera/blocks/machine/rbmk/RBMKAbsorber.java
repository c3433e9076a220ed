/*
 * RBMK absorber column. It adds only the column entity, a BlockEntityRBMKAbsorber, which RBMKBase
 * places at the core.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKAbsorber;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Absorber column: soaks up the neutrons that reach it. */
public class RBMKAbsorber extends RBMKBase {

    public RBMKAbsorber(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        // RBMKBase calls this only for the core state, never for a cell.
        return new BlockEntityRBMKAbsorber(pos, state);
    }
}
