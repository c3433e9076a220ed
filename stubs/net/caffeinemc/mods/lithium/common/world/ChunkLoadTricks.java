// Stand-in for Lithium: net.caffeinemc.mods.lithium.common.world.ChunkLoadTricks, which no registry serves. Only what the mod calls.
package net.caffeinemc.mods.lithium.common.world;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.jspecify.annotations.Nullable;

/** Shortcuts in chunk loading. */
public final class ChunkLoadTricks {
    private ChunkLoadTricks() {
    }

    /** The chunk a holder has, even one still being loaded, or null. */
    public static @Nullable ChunkAccess tryRetrieveCurrentlyLoading(@Nullable ChunkHolder chunkHolder) {
        return chunkHolder == null ? null : chunkHolder.getChunkIfPresentUnchecked(ChunkStatus.FULL);
    }
}
