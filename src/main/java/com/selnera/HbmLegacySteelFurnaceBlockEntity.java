/*
 * Binds the shared powered-crafting block entity to the steel furnace type, passing 51 to the base
 * constructor.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmLegacySteelFurnaceBlockEntity extends HbmPoweredCraftBlockEntity {
    public HbmLegacySteelFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.LEGACY_STEEL_FURNACE.get(), pos, state, 51);
    }
}
