/*
 * Block entity for the soldering station that reuses the shared factory logic, passing its
 * registered type and the value 43 to the superclass.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmSolderingStationBlockEntity extends HbmFactoryBlockEntity {
    public HbmSolderingStationBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.SOLDERING_STATION.get(), pos, state, 43);
    }
}
