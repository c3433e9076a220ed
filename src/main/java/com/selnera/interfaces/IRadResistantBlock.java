/*
 * Marks a block as radiation-resistant; both checks default to true, so an implementer overrides
 * them only to narrow that.
 */
package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public interface IRadResistantBlock {

    default boolean isRadResistant(BlockGetter level, BlockPos pos) {
        return true;
    }

    default boolean isRadShielding() {
        return true;
    }
}
