package com.selnera.blocks.machine.rbmk;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlManual;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Manual control rod column; a moderated one also slows the neutrons it lets pass. */
public class RBMKControl extends RBMKBase {

    /** Whether the column carries a moderator. */
    public final boolean moderated;

    public RBMKControl(BlockBehaviour.Properties properties, boolean moderated) {
        super(properties);
        this.moderated = moderated;
    }

    @Override
    protected BlockEntity createColumnEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRBMKControlManual(pos, state);
    }
}
