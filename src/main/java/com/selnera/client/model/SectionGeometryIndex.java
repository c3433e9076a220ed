package com.selnera.client.model;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Per client level: the chunk-section layer each of the mod's blocks with section geometry is
 * drawn in, by section. Emptied when the models reload, as the layers may then differ.
 */
public final class SectionGeometryIndex {
    private final Long2ObjectOpenHashMap<Long2ObjectOpenHashMap<ChunkSectionLayer>> sections = new Long2ObjectOpenHashMap<>();

    /** The layer the block at {@code pos} is drawn in: the shader pack's, else the given default. */
    public synchronized ChunkSectionLayer layer(BlockPos pos, BlockState state, ChunkSectionLayer fallback) {
        long section = SectionPos.asLong(pos);
        return sections.computeIfAbsent(section, k -> new Long2ObjectOpenHashMap<>()).computeIfAbsent(pos.asLong(), k -> {
            @Nullable ChunkSectionLayer layer = SectionGeometryShaders.layer(state);
            return layer != null ? layer : fallback;
        });
    }

    public synchronized void clear() {
        sections.clear();
    }
}
