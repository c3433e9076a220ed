// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class PoolElementStructurePiece extends StructurePiece {
    public static final StructurePieceType TYPE = PoolElementStructurePiece::new;
    protected final StructurePoolElement element;
    protected BlockPos position;
    private final int groundLevelDelta;
    protected final Rotation rotation;
    private final LiquidSettings liquidSettings;
    private final StructureTemplateManager structureTemplateManager;

    public PoolElementStructurePiece(StructureTemplateManager templates, StructurePoolElement element, BlockPos position, int groundLevelDelta,
            Rotation rotation, BoundingBox box, LiquidSettings liquidSettings) {
        super(TYPE, 0, box);
        this.structureTemplateManager = templates;
        this.element = element;
        this.position = position;
        this.groundLevelDelta = groundLevelDelta;
        this.rotation = rotation;
        this.liquidSettings = liquidSettings;
    }

    public PoolElementStructurePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(TYPE, tag);
        this.structureTemplateManager = context.structureTemplateManager();
        this.position = new BlockPos(tag.getIntOr("PosX", 0), tag.getIntOr("PosY", 0), tag.getIntOr("PosZ", 0));
        this.groundLevelDelta = tag.getIntOr("ground_level_delta", 0);
        this.element = StructurePoolElement.CODEC.parse(context.registryAccess().createSerializationContext(NbtOps.INSTANCE), tag.get("pool_element"))
                .result().orElseThrow(() -> new IllegalStateException("Invalid pool element in " + tag));
        this.rotation = Rotation.valueOf(tag.getStringOr("rotation", "NONE"));
        this.liquidSettings = LiquidSettings.valueOf(tag.getStringOr("liquid_settings", "APPLY_WATERLOGGING"));
    }

    /**
     * Writes no jigsaw junctions, unlike Minecraft's piece, which also saves its junction list,
     * and a pool element that fails to encode is dropped here without being logged.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("PosX", position.getX());
        tag.putInt("PosY", position.getY());
        tag.putInt("PosZ", position.getZ());
        tag.putInt("ground_level_delta", groundLevelDelta);
        StructurePoolElement.CODEC.encodeStart(context.registryAccess().createSerializationContext(NbtOps.INSTANCE), element)
                .result().ifPresent(t -> tag.put("pool_element", t));
        tag.putString("rotation", rotation.name());
        tag.putString("liquid_settings", liquidSettings.name());
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos referencePos) {
        element.place(structureTemplateManager, level, structureManager, generator, position, referencePos, rotation, chunkBox, random, liquidSettings, false);
    }

    @Override
    public void move(int dx, int dy, int dz) {
        super.move(dx, dy, dz);
        position = position.offset(dx, dy, dz);
    }

    public StructurePoolElement getElement() { return element; }

    public BlockPos getPosition() { return position; }

    public Rotation getRotation() { return rotation; }

    public int getGroundLevelDelta() { return groundLevelDelta; }
}
