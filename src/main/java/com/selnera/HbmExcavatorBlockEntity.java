/*
 * Ties the shared excavator logic to the EXCAVATOR block entity type, which the block's ticker
 * helper matches against.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmExcavatorBlockEntity extends HbmExcavatorLogicBlockEntity {
    public HbmExcavatorBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(HbmBlockEntities.EXCAVATOR.get(), worldPosition, blockState);
    }
}
