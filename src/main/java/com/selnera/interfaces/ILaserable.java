/*
 * Contract for blocks that take laser energy at a position, given an amount and a direction.
 */
package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public interface ILaserable {

    void addEnergy(Level level, BlockPos pos, long energy, Direction dir);
}
