// Stand-in for C2ME: com.ishland.c2me.rewrites.chunk_serializer.common.ChunkDataSerializer, which no registry serves. Only what the mod calls.
package com.ishland.c2me.rewrites.chunk_serializer.common;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

/** Serializes chunk data straight to a writer instead of building a compound first. */
public final class ChunkDataSerializer {
    private ChunkDataSerializer() {
    }

    public static void write(SerializableChunkData chunkData, NbtWriter writer) {
        CompoundTag tag = chunkData.write();
        for (String key : tag.keySet()) writer.putElement(key, tag.get(key));
    }
}
