/*
 * Ties the crucible logic to the registered CRUCIBLE_MACHINE block entity type, so the block can
 * create it from a position and state.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmCrucibleMachineBlockEntity extends HbmCrucibleLogicBlockEntity {
    public HbmCrucibleMachineBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.CRUCIBLE_MACHINE.get(), pos, state);
    }
}
