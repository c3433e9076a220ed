package com.selnera.world.gen;

import com.selnera.world.gen.component.CivilianFeatures;
import com.selnera.world.gen.component.Component;
import com.selnera.world.gen.component.OfficeFeatures;
import com.selnera.world.gen.component.SiloComponent;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * Assembles one NTM structure start: a 1-in-10 silo in low-variation biomes, a hot/dry
 * civilian building, or one of several large offices / labs / rural houses otherwise.
 */
public final class MapGenNTMFeatures {

    private MapGenNTMFeatures() {}

    /** Picks the feature piece for this chunk and adds it to {@code builder}. */
    public static void start(StructurePiecesBuilder builder, Structure.GenerationContext ctx) {

        RandomSource rand = ctx.random();

        // Shifting the chunk's minimum block x by 4 gives the chunk x, so the piece centres at
        // block offset 8 in the chunk.
        int chunkX = ctx.chunkPos().getMinBlockX() >> 4;
        int chunkZ = ctx.chunkPos().getMinBlockZ() >> 4;
        int x = chunkX * 16 + 8;
        int z = chunkZ * 16 + 8;

        Holder<Biome> biome = biomeAt(ctx, x, z);

        Component piece;
        // The silo needs flat terrain (variation at most 0.25) and a 1-in-10 roll; the roll is
        // drawn only when the flatness test passes.
        if (heightVariation(biome, ctx) <= 0.25F && rand.nextInt(10) == 0) {
            piece = new SiloComponent(rand, x, z);
        } else if (hotAndDry(biome)) {
            // Hot, dry biomes split evenly between the two house types.
            if (rand.nextBoolean()) {
                piece = new CivilianFeatures.NTMHouse1(rand, x, z);
            } else {
                piece = new CivilianFeatures.NTMHouse2(rand, x, z);
            }
        } else {
            // Six outcomes: cases 4 and 5 both fall to the rural house, giving it 2 in 6.
            switch (rand.nextInt(6)) {
                case 0: piece = new CivilianFeatures.NTMLab2(rand, x, z); break;
                case 1: piece = new CivilianFeatures.NTMLab1(rand, x, z); break;
                case 2: piece = new OfficeFeatures.LargeOffice(rand, x, z); break;
                case 3: piece = new OfficeFeatures.LargeOfficeCorner(rand, x, z); break;
                default: piece = new CivilianFeatures.RuralHouse1(rand, x, z); break;
            }
        }

        // Height is set before adding, so the piece's bounds are final when the builder records
        // it.
        piece.assembleHeight(ctx);
        builder.addPiece(piece);
    }

    /** The biome at the chunk-center surface column (quart coords). */
    static Holder<Biome> biomeAt(Structure.GenerationContext ctx, int x, int z) {
        // Samples the biome at the surface rather than a fixed y, since biomes vary with height.
        int y = ctx.chunkGenerator()
                .getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, ctx.heightAccessor(), ctx.randomState());
        return ctx.biomeSource().getNoiseBiome(
                QuartPos.fromBlock(x), QuartPos.fromBlock(y), QuartPos.fromBlock(z), ctx.randomState().sampler());
    }

    /** The biome's height variation, see {@link LegacyBiomes#heightVariation}. */
    static float heightVariation(Holder<Biome> biome, Structure.GenerationContext ctx) {
        return LegacyBiomes.heightVariation(biome, ctx);
    }

    /** Hot, without precipitation and not badlands. */
    static boolean hotAndDry(Holder<Biome> biome) {
        // Requires base temperature at least 1.0 and no precipitation, and excludes badlands,
        // which could otherwise qualify.
        return biome.value().getBaseTemperature() >= 1.0F
                && !biome.value().hasPrecipitation()
                && !biome.is(BiomeTags.IS_BADLANDS);
    }
}
