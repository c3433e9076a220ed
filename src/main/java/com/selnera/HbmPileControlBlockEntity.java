/*
 * Pile control block entity: a pile-device block entity bound to the PILE_CONTROL type, passing 0
 * to the shared base constructor.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmPileControlBlockEntity extends HbmPileDeviceBlockEntity {
    public HbmPileControlBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.PILE_CONTROL.get(), pos, state, 0);
    }
}
