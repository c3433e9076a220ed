// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.LightLevels, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class LightLevels {
    private LightLevels() {}

    /** How much light the block there takes away, 0 to 15. */
    public static int opacity(Level level, BlockPos pos) { return level.getBlockState(pos).getLightDampening(); }
}
