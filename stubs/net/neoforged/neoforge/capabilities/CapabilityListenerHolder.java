// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.CapabilityListenerHolder, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * The capability invalidation listeners of one server level, by position; the level's
 * {@code registerCapabilityListener} and {@code invalidateCapabilities} go through {@link #of}.
 */
public class CapabilityListenerHolder {
    private static final Map<ServerLevel, CapabilityListenerHolder> BY_LEVEL = new WeakHashMap<>();

    private final Map<BlockPos, List<ICapabilityInvalidationListener>> listeners = new HashMap<>();

    /** The holder of {@code level}. */
    public static CapabilityListenerHolder of(ServerLevel level) {
        synchronized (BY_LEVEL) {
            return BY_LEVEL.computeIfAbsent(level, l -> new CapabilityListenerHolder());
        }
    }

    public synchronized void addListener(BlockPos pos, ICapabilityInvalidationListener listener) {
        listeners.computeIfAbsent(pos.immutable(), p -> new ArrayList<>()).add(listener);
    }

    /** Tells the listeners at {@code pos}; those answering false are dropped. */
    public void invalidatePos(BlockPos pos) {
        List<ICapabilityInvalidationListener> atPos;
        synchronized (this) {
            atPos = listeners.remove(pos);
        }
        if (atPos == null) {
            return;
        }
        List<ICapabilityInvalidationListener> kept = new ArrayList<>();
        for (ICapabilityInvalidationListener listener : atPos) {
            if (listener.onInvalidate()) {
                kept.add(listener);
            }
        }
        if (!kept.isEmpty()) {
            synchronized (this) {
                listeners.computeIfAbsent(pos.immutable(), p -> new ArrayList<>()).addAll(kept);
            }
        }
    }

    /** Tells the listeners at every position in {@code chunk}. */
    public void invalidateChunk(ChunkPos chunk) {
        List<BlockPos> inChunk = new ArrayList<>();
        synchronized (this) {
            for (BlockPos pos : listeners.keySet()) {
                if (pos.getX() >> 4 == chunk.x() && pos.getZ() >> 4 == chunk.z()) {
                    inChunk.add(pos);
                }
            }
        }
        for (BlockPos pos : inChunk) {
            invalidatePos(pos);
        }
    }
}
