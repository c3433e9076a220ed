/*
 * Binds the sawmill block entity type to the shared powered crafting base, passing 13 as the base
 * constructor's extra argument.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmSawmillBlockEntity extends HbmPoweredCraftBlockEntity {
    public HbmSawmillBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.SAWMILL.get(), pos, state, 13);
    }
}
