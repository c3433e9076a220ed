// Stand-in for Minecraft: net.minecraft.server.level.ChunkLevel, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

/** Ticket levels: the lower, the more active (31 and below full, 32 block ticking, 33 entity ticking in reverse). */
public final class ChunkLevel {
    public static final int MAX_LEVEL = 66;
    public static final int ENTITY_TICKING_LEVEL = 31;
    public static final int BLOCK_TICKING_LEVEL = 32;
    public static final int FULL_CHUNK_LEVEL = 33;

    private ChunkLevel() {}

    public static FullChunkStatus fullStatus(int level) {
        if (level <= ENTITY_TICKING_LEVEL) return FullChunkStatus.ENTITY_TICKING;
        if (level <= BLOCK_TICKING_LEVEL) return FullChunkStatus.BLOCK_TICKING;
        if (level <= FULL_CHUNK_LEVEL) return FullChunkStatus.FULL;
        return FullChunkStatus.INACCESSIBLE;
    }

    public static int byStatus(FullChunkStatus status) {
        return switch (status) {
            case ENTITY_TICKING -> ENTITY_TICKING_LEVEL;
            case BLOCK_TICKING -> BLOCK_TICKING_LEVEL;
            case FULL -> FULL_CHUNK_LEVEL;
            case INACCESSIBLE -> MAX_LEVEL;
        };
    }

    public static boolean isLoaded(int level) { return level <= MAX_LEVEL; }
}
