/*
 * Pile device entity in rod-holding mode 1 under the pile loader's block entity type.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmPileLoaderBlockEntity extends HbmPileDeviceBlockEntity {
    public HbmPileLoaderBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.PILE_LOADER.get(), pos, state, 1);
    }
}
