/*
 * Block entity for the ammo press: a powered crafting block entity of the AMMO_PRESS type, with 14
 * passed to its parent.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmAmmoPressBlockEntity extends HbmPoweredCraftBlockEntity {
    public HbmAmmoPressBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.AMMO_PRESS.get(), pos, state, 14);
    }
}
