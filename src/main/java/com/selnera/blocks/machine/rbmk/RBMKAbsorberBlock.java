/*
 * Absorber column of the RBMK: it reports the registered RBMK_ABSORBER type and builds its core as
 * the shared passive block entity flagged ABSORBER.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blockentity.machine.rbmk.RBMKBaseBlockEntity;
import com.selnera.blockentity.machine.rbmk.RBMKPassiveBlockEntity;
import com.selnera.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Passive absorber column. */
public class RBMKAbsorberBlock extends RBMKBlock {

    public RBMKAbsorberBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntityType<? extends RBMKBaseBlockEntity> beType() {
        return ModBlockEntities.RBMK_ABSORBER.get();
    }

    @Override
    protected RBMKBaseBlockEntity createCore(BlockPos pos, BlockState state) {
        // The moderator and reflector columns reuse this same passive class and differ only by the
        // constant passed here.
        return new RBMKPassiveBlockEntity(RBMKPassiveBlockEntity.ABSORBER, pos, state);
    }
}
