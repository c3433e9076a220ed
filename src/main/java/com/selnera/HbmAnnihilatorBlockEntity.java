/*
 * Annihilator block entity that takes all its behaviour from HbmFactoryBlockEntity, bound to the
 * ANNIHILATOR type with 44 as the constructor's final argument.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmAnnihilatorBlockEntity extends HbmFactoryBlockEntity {
    public HbmAnnihilatorBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.ANNIHILATOR.get(), pos, state, 44);
    }
}
