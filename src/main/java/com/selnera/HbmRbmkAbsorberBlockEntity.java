/*
 * Absorber block entity: it adds no behaviour of its own and only passes the RBMK_ABSORBER type,
 * its position, its state and the constant 29 to the shared RBMK component base class.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkAbsorberBlockEntity extends HbmRbmkComponentBlockEntity {
    public HbmRbmkAbsorberBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_ABSORBER.get(), pos, state, 29);
    }
}
