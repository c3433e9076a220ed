/*
 * Blank RBMK column: it names the registered RBMK_BLANK block entity type and builds a dedicated
 * RBMKBlankBlockEntity as its core, unlike the absorber, moderator and reflector columns that
 * share one passive class.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blockentity.machine.rbmk.RBMKBaseBlockEntity;
import com.selnera.blockentity.machine.rbmk.RBMKBlankBlockEntity;
import com.selnera.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKBlankBlock extends RBMKBlock {

    public RBMKBlankBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntityType<? extends RBMKBaseBlockEntity> beType() {
        return ModBlockEntities.RBMK_BLANK.get();
    }

    @Override
    protected RBMKBaseBlockEntity createCore(BlockPos pos, BlockState state) {
        // A fresh core entity is created for each column position.
        return new RBMKBlankBlockEntity(pos, state);
    }
}
