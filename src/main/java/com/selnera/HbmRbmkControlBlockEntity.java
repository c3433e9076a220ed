/*
 * Specialises the shared RBMK component block entity for the control block, passing its registered
 * type and a fixed last argument of 1.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkControlBlockEntity extends HbmRbmkComponentBlockEntity {
    public HbmRbmkControlBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType<?>) HbmBlockEntities.RBMK_CONTROL.get(), pos, state, 1);
    }
}
