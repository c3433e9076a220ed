// Stand-in for Axiom: com.moulberry.axiom.packets.AxiomServerboundRequestChunkData, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.packets;

import com.moulberry.axiom.world_modification.CompressedBlockEntity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongList;

import java.io.ByteArrayOutputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** A client's request for the block entity data of some sections, answered by the server. */
public final class AxiomServerboundRequestChunkData {
    private final ResourceKey<Level> dimension;
    /** Section coordinates packed as block positions. */
    private final LongList sections;
    private Long2ObjectMap<CompressedBlockEntity> response = new Long2ObjectOpenHashMap<>();

    public AxiomServerboundRequestChunkData(ResourceKey<Level> dimension, LongList sections) {
        this.dimension = dimension;
        this.sections = sections;
    }

    /** Collects the block entity data of the requested sections, keyed by packed position. */
    public void handle(MinecraftServer server, ServerPlayer player) {
        ServerLevel level = server.getLevel(dimension);
        if (level == null) return;
        Long2ObjectMap<CompressedBlockEntity> blockEntityMap = new Long2ObjectOpenHashMap<>();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (long key : sections) {
            int sx = BlockPos.getX(key), sy = BlockPos.getY(key), sz = BlockPos.getZ(key);
            LevelChunk chunk = level.getChunk(sx, sz);
            int index = chunk.getSectionIndexFromSectionY(sy);
            if (index < 0 || index >= chunk.getSections().length) continue;
            LevelChunkSection section = chunk.getSection(index);
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        BlockState state = section.getBlockState(x, y, z);
                        if (!state.hasBlockEntity()) continue;
                        BlockPos pos = new BlockPos((sx << 4) + x, (sy << 4) + y, (sz << 4) + z);
                        BlockEntity be = level.getBlockEntity(pos);
                        if (be != null) {
                            blockEntityMap.put(pos.asLong(), CompressedBlockEntity.compress(be.saveWithoutMetadata(level.registryAccess()), baos));
                        }
                    }
                }
            }
        }
        response = blockEntityMap;
    }

    /** The data collected by the last {@link #handle}, which the server sends back. */
    public Long2ObjectMap<CompressedBlockEntity> response() {
        return response;
    }
}
