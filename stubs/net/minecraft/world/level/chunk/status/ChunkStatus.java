// Stand-in for Minecraft: net.minecraft.world.level.chunk.status.ChunkStatus, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.status;

import java.util.ArrayList;
import java.util.List;

public class ChunkStatus {
    private static final List<ChunkStatus> ALL = new ArrayList<>();
    public static final ChunkStatus EMPTY = new ChunkStatus("empty", ChunkType.PROTOCHUNK);
    public static final ChunkStatus STRUCTURE_STARTS = new ChunkStatus("structure_starts", ChunkType.PROTOCHUNK);
    public static final ChunkStatus STRUCTURE_REFERENCES = new ChunkStatus("structure_references", ChunkType.PROTOCHUNK);
    public static final ChunkStatus BIOMES = new ChunkStatus("biomes", ChunkType.PROTOCHUNK);
    public static final ChunkStatus NOISE = new ChunkStatus("noise", ChunkType.PROTOCHUNK);
    public static final ChunkStatus SURFACE = new ChunkStatus("surface", ChunkType.PROTOCHUNK);
    public static final ChunkStatus CARVERS = new ChunkStatus("carvers", ChunkType.PROTOCHUNK);
    public static final ChunkStatus FEATURES = new ChunkStatus("features", ChunkType.PROTOCHUNK);
    public static final ChunkStatus INITIALIZE_LIGHT = new ChunkStatus("initialize_light", ChunkType.PROTOCHUNK);
    public static final ChunkStatus LIGHT = new ChunkStatus("light", ChunkType.PROTOCHUNK);
    public static final ChunkStatus SPAWN = new ChunkStatus("spawn", ChunkType.PROTOCHUNK);
    public static final ChunkStatus FULL = new ChunkStatus("full", ChunkType.LEVELCHUNK);

    private final String name;
    private final int index;
    private final ChunkType chunkType;

    private ChunkStatus(String name, ChunkType chunkType) {
        this.name = name;
        this.chunkType = chunkType;
        this.index = ALL.size();
        ALL.add(this);
    }

    public int getIndex() { return index; }

    public String getName() { return name; }

    public ChunkType getChunkType() { return chunkType; }

    public boolean isOrAfter(ChunkStatus other) { return index >= other.index; }

    public boolean isAfter(ChunkStatus other) { return index > other.index; }

    public boolean isOrBefore(ChunkStatus other) { return index <= other.index; }

    public static List<ChunkStatus> getStatusList() { return List.copyOf(ALL); }

    /**
     * Gives the bare name, while the game's status prints its namespaced registry key.
     */
    @Override
    public String toString() { return name; }
}
