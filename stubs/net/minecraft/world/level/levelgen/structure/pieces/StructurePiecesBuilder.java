// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }

    public boolean isEmpty() { return pieces.isEmpty(); }

    public void clear() { pieces.clear(); }

    public BoundingBox getBoundingBox() { return new PiecesContainer(pieces).calculateBoundingBox(); }

    public void offsetPiecesVertically(int dy) {
        for (StructurePiece piece : pieces) piece.move(0, dy, 0);
    }

    public PiecesContainer build() { return new PiecesContainer(List.copyOf(pieces)); }
}
