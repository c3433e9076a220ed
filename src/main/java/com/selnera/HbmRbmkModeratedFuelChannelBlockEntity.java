/*
 * Block entity for the moderated fuel channel; all behaviour comes from
 * HbmRbmkComponentBlockEntity, configured here with its registered type and the value 20.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkModeratedFuelChannelBlockEntity extends HbmRbmkComponentBlockEntity {
    public HbmRbmkModeratedFuelChannelBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.RBMK_MODERATED_FUEL_CHANNEL.get(), pos, state, 20);
    }
}
