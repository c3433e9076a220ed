// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.BlockChanges, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** Block state changes in server levels. */
public final class BlockChanges {
    private static final List<Listener> CHANGE = new CopyOnWriteArrayList<>();

    private BlockChanges() {}

    @FunctionalInterface
    public interface Listener {
        void changed(ServerLevel level, BlockPos pos, BlockState oldState, BlockState newState);
    }

    public static void onChange(Listener listener) { CHANGE.add(listener); }

    /** Run by the host after the state there changed. */
    public static void changed(ServerLevel level, BlockPos pos, BlockState oldState, BlockState newState) {
        CHANGE.forEach(l -> l.changed(level, pos, oldState, newState));
    }
}
