/*
 * Ties the liquefactor's registered block entity type to the shared item/fluid machine base,
 * passing it a fixed 0.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmLiquefactorBlockEntity extends HbmItemFluidMachineBlockEntity {
    public HbmLiquefactorBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.LIQUEFACTOR.get(), pos, state, 0);
    }
}
