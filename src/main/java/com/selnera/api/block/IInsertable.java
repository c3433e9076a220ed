package com.selnera.api.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Implemented by a {@link net.minecraft.world.Container Container} block
 * for additional insertion logic.
 */
public interface IInsertable {
    /**
     * Insert a single item to a inventory from a given direction.
     * Returns if inserted.
     */
    boolean insertItem(Level world, BlockPos pos, Direction direction, ItemStack toInsert);
}
