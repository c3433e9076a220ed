/*
 * Moderator column block: it inherits everything from RBMKBase except the block entity, and
 * createColumnEntity returns a new BlockEntityRBMKModerator each time the base requests one.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKModerator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Moderator column: slows the neutrons that pass through it. */
public class RBMKModerator extends RBMKBase {

    public RBMKModerator(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKModerator(pos, state);
    }
}
