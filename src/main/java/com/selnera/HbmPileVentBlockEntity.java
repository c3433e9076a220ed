/*
 * Binds the pile vent block entity type to the shared pile device base, passing 2 as that base's
 * extra constructor argument.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmPileVentBlockEntity extends HbmPileDeviceBlockEntity {
    public HbmPileVentBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.PILE_VENT.get(), pos, state, 2);
    }
}
