/*
 * Carries no data or logic; it exists so the invisible block has an entity for its renderer to
 * draw.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmChungusBlockEntity extends BlockEntity {
    public HbmChungusBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.CHUNGUS.get(), pos, state);
    }
}
