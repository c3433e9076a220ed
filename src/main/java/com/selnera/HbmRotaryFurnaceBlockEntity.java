/*
 * Connects the rotary furnace to the shared HbmWetProcessBlockEntity logic, registering it under
 * the ROTARY_FURNACE type and passing 21 to the base constructor.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRotaryFurnaceBlockEntity extends HbmWetProcessBlockEntity {
    public HbmRotaryFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.ROTARY_FURNACE.get(), pos, state, 21);
    }
}
