/*
 * Holds no data of its own. It only binds the emitter block to the DFC_EMITTER block entity type
 * so that a renderer can draw it.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmDfcEmitterBlockEntity extends BlockEntity {
    public HbmDfcEmitterBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.DFC_EMITTER.get(), pos, state);
    }
}
