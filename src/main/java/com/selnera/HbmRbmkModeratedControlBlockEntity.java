/*
 * Binds the shared component behaviour to its own block-entity type, passing 23 to the base
 * constructor.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkModeratedControlBlockEntity extends HbmRbmkComponentBlockEntity {
    public HbmRbmkModeratedControlBlockEntity(BlockPos pos, BlockState state) { super((BlockEntityType) HbmBlockEntities.RBMK_MODERATED_CONTROL.get(), pos, state, 23); }
}
