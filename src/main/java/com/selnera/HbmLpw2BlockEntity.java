/*
 * Holds no data; it gives HbmLpw2Renderer an entity of the LPW2 type to draw.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmLpw2BlockEntity extends BlockEntity {
    public HbmLpw2BlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.LPW2.get(), pos, state);
    }
}
