/*
 * Carries no state. It only ties the injector block to the DFC_INJECTOR block entity type so the
 * block can have a renderer.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmDfcInjectorBlockEntity extends BlockEntity {
    public HbmDfcInjectorBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.DFC_INJECTOR.get(), pos, state);
    }
}
