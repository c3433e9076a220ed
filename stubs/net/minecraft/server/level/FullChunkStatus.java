// Stand-in for Minecraft: net.minecraft.server.level.FullChunkStatus, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

/** How far a loaded chunk is active, from inaccessible to ticking entities. */
public enum FullChunkStatus {
    INACCESSIBLE, FULL, BLOCK_TICKING, ENTITY_TICKING;

    public boolean isOrAfter(FullChunkStatus other) { return ordinal() >= other.ordinal(); }
}
