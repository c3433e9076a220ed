/*
 * RBMK blank column. It adds only the column entity, a BlockEntityRBMKBlank, which RBMKBase places
 * at the core.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBlank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Blank column: structure only, it passes neutrons along. */
public class RBMKBlank extends RBMKBase {

    public RBMKBlank(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        // RBMKBase calls this only for the core state, never for a cell.
        return new BlockEntityRBMKBlank(pos, state);
    }
}
