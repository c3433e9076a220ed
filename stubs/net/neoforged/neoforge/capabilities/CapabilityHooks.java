// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.CapabilityHooks, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.event.level.ChunkEvent;

/** NeoForge's own listeners that keep capabilities in step with the level. */
public final class CapabilityHooks {
    private CapabilityHooks() {}

    /** Game-bus listener: a loaded chunk may change the capabilities next to it. */
    public static void invalidateCapsOnChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level) {
            CapabilityListenerHolder.of(level).invalidateChunk(event.getChunk().getPos());
        }
    }

    /** Game-bus listener: an unloaded chunk removes the capabilities in it. */
    public static void invalidateCapsOnChunkUnload(ChunkEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            CapabilityListenerHolder.of(level).invalidateChunk(event.getChunk().getPos());
        }
    }
}
