/*
 * Fuel-channel block entity whose behaviour all comes from the RBMK component base class, built
 * with the registered fuel-channel type and a last argument of 0.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The RBMK fuel-channel block entity. */
public final class HbmRbmkFuelChannelBlockEntity extends HbmRbmkComponentBlockEntity {

    public HbmRbmkFuelChannelBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.RBMK_FUEL_CHANNEL.get(), pos, state, 0);
    }
}
