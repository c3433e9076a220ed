/*
 * Carries no state or behaviour of its own. It gives the chimney a block entity, which the item
 * renderer also creates for display.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmIndustrialChimneyBlockEntity extends BlockEntity {
    public HbmIndustrialChimneyBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.INDUSTRIAL_CHIMNEY.get(), pos, state);
    }
}
