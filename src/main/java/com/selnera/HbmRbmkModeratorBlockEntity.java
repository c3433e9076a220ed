/*
 * Block entity for the moderator, which passes its registered type and the constant 3 to the
 * shared RBMK component base.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkModeratorBlockEntity extends HbmRbmkComponentBlockEntity {
    public HbmRbmkModeratorBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_MODERATOR.get(), pos, state, 3);
    }
}
