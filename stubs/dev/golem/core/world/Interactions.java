// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Interactions, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public final class Interactions {
    private Interactions() {}

    /** Whether the player may use the block there (spawn protection, adventure mode). */
    public static boolean allowsUse(ServerPlayer player, BlockPos pos) { return player.level().mayInteract(player, pos); }
}
