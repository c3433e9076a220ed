package com.selnera.api.energymk2;

import com.selnera.lib.DirPos;
import com.selnera.lib.ForgeDirection;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

/**
 * Block-side counterpart to IEnergyConnectorMK2: tells on which sides connectors can
 * plug into the block.
 */
public interface IEnergyConnectorBlock {

    /**
     * True if a power line can plug into this block on the given side.
     */
    public boolean canConnect(BlockGetter level, BlockPos pos, ForgeDirection face);

    /**
     * Whether one of the connections leaves {@code cell} on side {@code dir}, i.e. has that direction
     * and sits at the neighbouring position in that direction.
     */
    public static boolean isPort(DirPos[] connections, BlockPos cell, ForgeDirection dir) {
        // The port cell is one step from the block along dir, e.g. cell (4,10,7) with dir up gives
        // (4,11,7).
        int cx = cell.getX() + dir.offsetX;
        int cy = cell.getY() + dir.offsetY;
        int cz = cell.getZ() + dir.offsetZ;
        // A match needs both the position and the direction; a connection at the right spot facing
        // another way is not a port.
        for (DirPos dp : connections) {
            BlockPos p = dp.getPos();
            if (dp.getDir() == dir && p.getX() == cx && p.getY() == cy && p.getZ() == cz) return true;
        }
        // An empty connection list never has a port.
        return false;
    }

    /**
     * Same check as the array form, for callers holding a list.
     */
    public static boolean isPort(List<DirPos> connections, BlockPos cell, ForgeDirection dir) {
        int cx = cell.getX() + dir.offsetX;
        int cy = cell.getY() + dir.offsetY;
        int cz = cell.getZ() + dir.offsetZ;
        for (DirPos dp : connections) {
            BlockPos p = dp.getPos();
            if (dp.getDir() == dir && p.getX() == cx && p.getY() == cy && p.getZ() == cz) return true;
        }
        return false;
    }
}
