/*
 * Block entity for the ashpit controller; it holds no data of its own and only supplies its
 * registered type.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmAshpitBlockEntity extends BlockEntity {
    public HbmAshpitBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.ASHPIT.get(), pos, state);
    }
}
