/*
 * Looks up the motion-blocking surface height of a level at one block column.
 */
package com.selnera.saveddata.satellites;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

final class Heights {

    private Heights() {}

    /**
     * x and z are block coordinates, and the level reads that column's heightmap.
     */
    static int heightValue(Level level, int x, int z) {
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
    }
}
