/*
 * Ties the Purex machine to the shared factory base class, passing its registered type and one
 * fixed setting of 45.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmPurexBlockEntity extends HbmFactoryBlockEntity {
    public HbmPurexBlockEntity(BlockPos position, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.PUREX.get(), position, state, 45);
    }
}
