/*
 * An empty block entity of the BRICK_CHIMNEY type; its position and state are what the chimney
 * renderer reads to apply the facing.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmBrickChimneyBlockEntity extends BlockEntity {
    public HbmBrickChimneyBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.BRICK_CHIMNEY.get(), pos, state);
    }
}
