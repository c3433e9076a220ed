/*
 * Binds the shared item-and-fluid machine behaviour to the combination oven's registered block
 * entity type, passing a fixed argument of 4 to the parent constructor.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Item and fluid combination oven machine. */
public final class HbmCombinationOvenBlockEntity extends HbmItemFluidMachineBlockEntity {
    public HbmCombinationOvenBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.COMBINATION_OVEN.get(), pos, state, 4);
    }
}
