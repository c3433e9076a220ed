/*
 * Ties the conveyor press to its registered block entity type and hands 11 to the powered-crafting
 * base, which holds all of its behaviour.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmConveyorPressBlockEntity extends HbmPoweredCraftBlockEntity {
    public HbmConveyorPressBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.CONVEYOR_PRESS.get(), pos, state, 11);
    }
}
