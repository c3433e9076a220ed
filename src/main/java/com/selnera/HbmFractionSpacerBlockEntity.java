/*
 * Block entity with no data or behaviour of its own, registered under the fraction spacer type so
 * the spacer renderer has an instance to draw.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmFractionSpacerBlockEntity extends BlockEntity {
    public HbmFractionSpacerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.FRACTION_SPACER.get(), pos, state);
    }
}
