/*
 * Moderator column of the RBMK: it reports the registered RBMK_MODERATOR type and builds its core
 * as the shared passive block entity flagged MODERATOR.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blockentity.machine.rbmk.RBMKBaseBlockEntity;
import com.selnera.blockentity.machine.rbmk.RBMKPassiveBlockEntity;
import com.selnera.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Passive neutron moderator column. */
public class RBMKModeratorBlock extends RBMKBlock {

    public RBMKModeratorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntityType<? extends RBMKBaseBlockEntity> beType() {
        return ModBlockEntities.RBMK_MODERATOR.get();
    }

    @Override
    protected RBMKBaseBlockEntity createCore(BlockPos pos, BlockState state) {
        // Only the MODERATOR constant separates this core from the absorber and reflector cores,
        // which use the same passive class.
        return new RBMKPassiveBlockEntity(RBMKPassiveBlockEntity.MODERATOR, pos, state);
    }
}
