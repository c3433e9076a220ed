// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.BlockBreaks, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

/** Blocks broken by players. */
public final class BlockBreaks {
    private static final List<Listener> BREAK = new CopyOnWriteArrayList<>();

    private BlockBreaks() {}

    @FunctionalInterface
    public interface Listener {
        void broken(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state);
    }

    public static void onBreak(Listener listener) { BREAK.add(listener); }

    /** Run by the host after the player broke the block. */
    public static void broken(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
        BREAK.forEach(l -> l.broken(player, level, pos, state));
    }
}
