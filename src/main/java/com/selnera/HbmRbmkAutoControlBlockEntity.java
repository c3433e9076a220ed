/*
 * Block entity for the auto control block: it only binds the RBMK_AUTO_CONTROL type, position,
 * state and the constant 26 to HbmRbmkAutomaticControlBlockEntity, which holds all of its
 * behaviour.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkAutoControlBlockEntity extends HbmRbmkAutomaticControlBlockEntity {
    public HbmRbmkAutoControlBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_AUTO_CONTROL.get(), pos, state, 26);
    }
}
