// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Fires, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;

/** Fire spread and burn odds of blocks. */
public final class Fires {
    private static final Map<Block, int[]> FLAMMABLE = new IdentityHashMap<>();

    private Fires() {}

    public static void setFlammable(Block block, int encouragement, int flammability) {
        if (encouragement == 0 && flammability == 0) FLAMMABLE.remove(block);
        else FLAMMABLE.put(block, new int[]{encouragement, flammability});
        ((FireBlock) Blocks.FIRE).setFlammable(block, encouragement, flammability);
    }

    /** How readily fire spreads to the block, 0 for none. */
    public static int encouragement(Block block) { return FLAMMABLE.getOrDefault(block, new int[2])[0]; }

    /** How readily the block burns away, 0 for never. */
    public static int flammability(Block block) { return FLAMMABLE.getOrDefault(block, new int[2])[1]; }
}
