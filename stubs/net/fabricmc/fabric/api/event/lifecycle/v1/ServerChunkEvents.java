// Stand-in for Fabric: net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents, which no registry serves. Only what the library calls.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

/** Events of full chunks being loaded into and unloaded from server levels. */
public final class ServerChunkEvents {
    private ServerChunkEvents() {}

    public static final Event<Load> CHUNK_LOAD = EventFactory.createArrayBacked(Load.class,
            callbacks -> (level, chunk) -> {
                for (Load callback : callbacks) callback.onChunkLoad(level, chunk);
            });

    public static final Event<Unload> CHUNK_UNLOAD = EventFactory.createArrayBacked(Unload.class,
            callbacks -> (level, chunk) -> {
                for (Unload callback : callbacks) callback.onChunkUnload(level, chunk);
            });

    @FunctionalInterface
    public interface Load {
        void onChunkLoad(ServerLevel level, LevelChunk chunk);
    }

    @FunctionalInterface
    public interface Unload {
        void onChunkUnload(ServerLevel level, LevelChunk chunk);
    }
}
