// Stand-in for Minecraft: net.minecraft.world.level.lighting.LevelLightEngine, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.lighting;

import java.util.HashSet;
import java.util.Set;

import org.jspecify.annotations.Nullable;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LightChunkGetter;

/**
 * Keeps the light layers of sections and the positions waiting for a light check. Light is not
 * propagated: {@link #runLightUpdates()} only drains the queue.
 */
public class LevelLightEngine {
    protected final LightChunkGetter chunkSource;
    private final @Nullable Listener blockEngine;
    private final @Nullable Listener skyEngine;
    private final Set<BlockPos> pending = new HashSet<>();

    public LevelLightEngine(LightChunkGetter chunkSource, boolean hasBlockLight, boolean hasSkyLight) {
        this.chunkSource = chunkSource;
        this.blockEngine = hasBlockLight ? new Listener() : null;
        this.skyEngine = hasSkyLight ? new Listener() : null;
    }

    public void checkBlock(BlockPos pos) { pending.add(pos.immutable()); }

    public boolean hasLightWork() { return !pending.isEmpty(); }

    public int runLightUpdates() {
        int count = pending.size();
        pending.clear();
        return count;
    }

    /**
     * Does nothing in this stub; Minecraft records the section's emptiness in its block and sky
     * engines.
     */
    public void updateSectionStatus(SectionPos pos, boolean isEmpty) {}

    public LayerLightEventListener getLayerListener(LightLayer layer) {
        Listener listener = layer == LightLayer.BLOCK ? blockEngine : skyEngine;
        return listener == null ? new Listener() : listener;
    }

    /**
     * Data is stored at once in this stub, not held until the next light update as in Minecraft.
     */
    public void queueSectionData(LightLayer layer, SectionPos pos, @Nullable DataLayer data) {
        Listener listener = layer == LightLayer.BLOCK ? blockEngine : skyEngine;
        if (listener == null) return;
        if (data == null) listener.layers.remove(pos.asLong());
        else listener.layers.put(pos.asLong(), data);
    }

    /** The stored light layers of one kind of light. */
    private static final class Listener implements LayerLightEventListener {
        private final Long2ObjectMap<DataLayer> layers = new Long2ObjectOpenHashMap<>();

        @Override
        public @Nullable DataLayer getDataLayerData(SectionPos pos) { return layers.get(pos.asLong()); }

        @Override
        public int getLightValue(BlockPos pos) {
            DataLayer layer = layers.get(SectionPos.asLong(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4));
            return layer == null ? 0 : layer.get(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
        }
    }
}
