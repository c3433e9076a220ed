// Stand-in for Minecraft: net.minecraft.world.level.chunk.LightChunkGetter, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import org.jspecify.annotations.Nullable;

import net.minecraft.world.level.BlockGetter;

public interface LightChunkGetter {
    @Nullable ChunkAccess getChunkForLighting(int x, int z);

    BlockGetter getLevel();
}
