/*
 * Callback receiving a long energy amount at a controller position, with a direction that may be
 * null.
 */
package com.selnera.api.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public interface LaserHandler {
    void receiveLaserEnergy(Level level, BlockPos controllerPos, long energy, @Nullable Direction direction);
}
