// Stand-in for WorldEdit: com.sk89q.worldedit.internal.block.BlockStateIdAccess, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.internal.block;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.world.block.BlockState;

/** The host's numeric id of each WorldEdit block state, as the platform adapter registered it. */
public final class BlockStateIdAccess {
    private BlockStateIdAccess() {}

    private static final Map<BlockState, Integer> IDS = new HashMap<>();

    public static void register(BlockState state, int id) {
        IDS.put(state, id);
    }

    /** The host id, or -1 for a state no adapter registered. */
    public static int getBlockStateId(BlockState state) {
        return IDS.getOrDefault(state, -1);
    }
}
