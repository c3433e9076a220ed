package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKRod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fuel rod column; a moderated one slows the neutrons of its own rod. */
public class RBMKRod extends RBMKBase {

    /** Whether the column carries a moderator. */
    public final boolean moderated;

    public RBMKRod(BlockBehaviour.Properties properties, boolean moderated) {
        super(properties);
        this.moderated = moderated;
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKRod(pos, state);
    }
}
