package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKRodReaSim;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Fuel rod column for the ReaSim model; a moderated one slows the neutrons of its own rod. */
public class RBMKRodReaSim extends RBMKBase {

    /** Whether the column carries a moderator. */
    public final boolean moderated;

    public RBMKRodReaSim(BlockBehaviour.Properties properties, boolean moderated) {
        super(properties);
        this.moderated = moderated;
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKRodReaSim(pos, state);
    }
}
