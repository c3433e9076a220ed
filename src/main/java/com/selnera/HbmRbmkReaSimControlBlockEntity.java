/*
 * Block entity for the control column; it only binds the shared component base to its registered
 * type and passes it the fixed value 24.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkReaSimControlBlockEntity extends HbmRbmkComponentBlockEntity {
    public HbmRbmkReaSimControlBlockEntity(BlockPos pos, BlockState state) {
        super(
                HbmBlockEntities.RBMK_REASIM_CONTROL.get(),
                pos,
                state,
                24
        );
    }
}
