/*
 * Contract for blocks that handle an extinguishing attempt at a position with one of four
 * extinguisher types.
 */
package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IRepairable {

    void tryExtinguish(Level level, BlockPos pos, EnumExtinguishType type);

    public static enum EnumExtinguishType {
        WATER,
        FOAM,
        SAND,
        CO2
    }
}
