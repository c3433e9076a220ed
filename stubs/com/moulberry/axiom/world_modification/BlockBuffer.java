// Stand-in for Axiom: com.moulberry.axiom.world_modification.BlockBuffer, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.world_modification;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.shorts.Short2ObjectMap;
import it.unimi.dsi.fastutil.shorts.Short2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.PalettedContainer;

import org.jspecify.annotations.Nullable;

/**
 * Blocks to be set, by section, with block entity data. Sections are keyed by their section
 * coordinates packed as a block position; within a section, block entities are keyed by
 * {@code x | z << 4 | y << 8}. Positions the buffer doesn't set hold {@link #EMPTY_STATE}.
 */
public final class BlockBuffer {
    public static final BlockState EMPTY_STATE = Blocks.VOID_AIR.defaultBlockState();

    private final Long2ObjectMap<PalettedContainer<BlockState>> sections = new Long2ObjectOpenHashMap<>();
    private final Long2ObjectMap<Short2ObjectMap<CompressedBlockEntity>> blockEntities = new Long2ObjectOpenHashMap<>();

    public LongSet keySet() {
        return sections.keySet();
    }

    public @Nullable PalettedContainer<BlockState> getSection(int sectionX, int sectionY, int sectionZ) {
        return sections.get(BlockPos.asLong(sectionX, sectionY, sectionZ));
    }

    public @Nullable Short2ObjectMap<CompressedBlockEntity> getBlockEntityChunkMap(long sectionKey) {
        return blockEntities.get(sectionKey);
    }

    public BlockState get(int x, int y, int z) {
        PalettedContainer<BlockState> section = getSection(x >> 4, y >> 4, z >> 4);
        return section == null ? EMPTY_STATE : section.get(x & 15, y & 15, z & 15);
    }

    public void set(int x, int y, int z, BlockState state) {
        sections.computeIfAbsent(BlockPos.asLong(x >> 4, y >> 4, z >> 4), key -> new PalettedContainer<>(EMPTY_STATE, 4))
                .set(x & 15, y & 15, z & 15, state);
    }

    public @Nullable CompressedBlockEntity getBlockEntity(int x, int y, int z) {
        Short2ObjectMap<CompressedBlockEntity> map = blockEntities.get(BlockPos.asLong(x >> 4, y >> 4, z >> 4));
        return map == null ? null : map.get(offset(x, y, z));
    }

    public void setBlockEntity(int x, int y, int z, CompressedBlockEntity blockEntity) {
        blockEntities.computeIfAbsent(BlockPos.asLong(x >> 4, y >> 4, z >> 4), key -> new Short2ObjectOpenHashMap<>())
                .put(offset(x, y, z), blockEntity);
    }

    private static short offset(int x, int y, int z) {
        return (short) ((x & 15) | (z & 15) << 4 | (y & 15) << 8);
    }
}
