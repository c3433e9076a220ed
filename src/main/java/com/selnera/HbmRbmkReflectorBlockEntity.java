/*
 * Reflector block entity: the shared RBMK component logic bound to the reflector's registered
 * type, with 4 passed to the component base.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkReflectorBlockEntity extends HbmRbmkComponentBlockEntity {
    public HbmRbmkReflectorBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_REFLECTOR.get(), pos, state, 4);
    }
}
