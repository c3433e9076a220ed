/*
 * After C2ME's chunk serializer writes a chunk, appends the extra payload elements from
 * ChunkPayloads through the writer's putElement.
 */
package com.selnera.mixin.c2me;

import com.selnera.util.ChunkPayloads;
import com.ishland.c2me.rewrites.chunk_serializer.common.ChunkDataSerializer;
import com.ishland.c2me.rewrites.chunk_serializer.common.NbtWriter;

import net.minecraft.world.level.chunk.storage.SerializableChunkData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ChunkDataSerializer.class, remap = false)
public abstract class MixinChunkDataSerializer {
    /**
     * The hook runs at RETURN, so payload elements are written after every field that write itself
     * emits.
     */
    @Inject(method = "write", at = @At("RETURN"))
    private static void hbm$writePayloads(SerializableChunkData chunkData, NbtWriter writer, CallbackInfo callback) {
        ChunkPayloads.write(chunkData, writer::putElement);
    }
}
