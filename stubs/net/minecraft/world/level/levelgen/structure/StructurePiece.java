// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.StructurePiece, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    private @Nullable Direction orientation;
    protected int genDepth;
    private final StructurePieceType type;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getIntOr("GD", 0), tag.read("BB", BoundingBox.CODEC).orElseThrow());
        int o = tag.getIntOr("O", -1);
        this.orientation = o < 0 ? null : Direction.from2DDataValue(o);
    }

    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        Identifier id = BuiltInRegistries.STRUCTURE_PIECE.getKey(type);
        tag.putString("id", String.valueOf(id));
        tag.store("BB", BoundingBox.CODEC, boundingBox);
        tag.putInt("O", orientation == null ? -1 : orientation.get2DDataValue());
        tag.putInt("GD", genDepth);
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos referencePos);

    public BoundingBox getBoundingBox() { return boundingBox; }

    public int getGenDepth() { return genDepth; }

    public void setGenDepth(int genDepth) { this.genDepth = genDepth; }

    public StructurePieceType getType() { return type; }

    public @Nullable Direction getOrientation() { return orientation; }

    /**
     * This stub only stores the direction; in the game, setting the orientation also derives the
     * piece's mirror and rotation from it.
     */
    public void setOrientation(@Nullable Direction orientation) { this.orientation = orientation; }

    public void move(int dx, int dy, int dz) { boundingBox.move(dx, dy, dz); }

    public BlockPos getLocatorPosition() { return boundingBox.getCenter(); }

    public boolean isCloseToChunk(ChunkPos chunkPos, int distance) {
        int x = chunkPos.getMinBlockX(), z = chunkPos.getMinBlockZ();
        return boundingBox.intersects(x - distance, z - distance, x + 15 + distance, z + 15 + distance);
    }
}
