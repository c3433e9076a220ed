/*
 * Binds the automatic control block entity base to the RBMK_REASIM_AUTO_CONTROL type, passing 25
 * as its fixed constructor argument.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkReaSimAutoControlBlockEntity extends HbmRbmkAutomaticControlBlockEntity {
    public HbmRbmkReaSimAutoControlBlockEntity(final BlockPos pos, final BlockState state) {
        super(HbmBlockEntities.RBMK_REASIM_AUTO_CONTROL.get(), pos, state, 25);
    }
}
