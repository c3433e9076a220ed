/*
 * Contract for blocks that can be made to explode at a given position.
 */
package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IOverpressurable {

    public void explode(Level level, BlockPos pos);
}
