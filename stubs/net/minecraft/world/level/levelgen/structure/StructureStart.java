// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.StructureStart, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, ChunkPos.ZERO, 0, new PiecesContainer(List.of()));
    private final @Nullable Structure structure;
    private final PiecesContainer pieceContainer;
    private final ChunkPos chunkPos;
    private int references;
    private @Nullable BoundingBox cachedBoundingBox;

    public StructureStart(@Nullable Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceContainer = pieceContainer;
    }

    public boolean isValid() { return !pieceContainer.isEmpty(); }

    /**
     * The stub caches the plain union of the piece boxes; the game first passes that union through
     * the structure's adjustBoundingBox.
     */
    public BoundingBox getBoundingBox() {
        if (cachedBoundingBox == null) cachedBoundingBox = pieceContainer.calculateBoundingBox();
        return cachedBoundingBox;
    }

    public List<StructurePiece> getPieces() { return pieceContainer.pieces(); }

    public @Nullable Structure getStructure() { return structure; }

    public ChunkPos getChunkPos() { return chunkPos; }

    public int getReferences() { return references; }

    public void addReference() { references++; }

    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos) {
        if (pieceContainer.isEmpty()) return;
        // The stub passes the first piece's box centre unchanged and stops after the loop; the
        // game lowers that position's Y to the box's minY, and after the loop calls the
        // structure's afterPlace.
        BlockPos reference = pieceContainer.pieces().get(0).getBoundingBox().getCenter();
        for (StructurePiece piece : pieceContainer.pieces()) {
            if (piece.getBoundingBox().intersects(chunkBox)) piece.postProcess(level, structureManager, generator, random, chunkBox, chunkPos, reference);
        }
    }
}
