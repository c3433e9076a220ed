/*
 * Holds no data of its own and only ties the DFC core block to its registered block entity type.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmDfcCoreBlockEntity extends BlockEntity {
    public HbmDfcCoreBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.DFC_CORE.get(), pos, state);
    }
}
