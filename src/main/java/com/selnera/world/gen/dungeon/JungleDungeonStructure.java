/*
 * Picks where a jungle dungeon starts: one candidate per chunk, at the chunk's center column. The
 * candidate is rejected when ColumnBiome.valid fails; otherwise a stub at y 20 adds one
 * JungleDungeonPiece. The piece's seed is the next long from the generation context's random, and
 * the whole layout follows from that draw.
 */
package com.selnera.world.gen.dungeon;

import com.selnera.world.structure.ColumnBiome;
import com.selnera.world.structure.HbmStructureTypes;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** Places a jungle dungeon piece at the center of a chunk whose column biome is valid. */
public class JungleDungeonStructure extends Structure implements ColumnBiome.SelfTested {

    /**
     * Codec carrying only the common structure settings; it adds no fields of its own.
     */
    public static final MapCodec<JungleDungeonStructure> CODEC = Structure.simpleCodec(JungleDungeonStructure::new);

    public JungleDungeonStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        // Block offset 8 within the chunk, the center of its 16 columns.
        int x = chunk.getBlockX(8);
        int z = chunk.getBlockZ(8);
        if (!ColumnBiome.valid(context, x, z)) {
            return Optional.empty();
        }
        BlockPos origin = new BlockPos(x, 20, z);
        // The piece layout is derived from this seed.
        return Optional.of(new GenerationStub(origin, builder -> builder.addPiece(new JungleDungeonPiece(origin, context.random().nextLong()))));
    }

    @Override
    public StructureType<?> type() {
        return HbmStructureTypes.JUNGLE_DUNGEON.get();
    }
}
