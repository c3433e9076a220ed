package com.selnera.world.gen;

import com.selnera.world.gen.terrain.LegacyClimate;

import dev.golem.core.Ids;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Biome facts and the biome gate of the structure and dungeon spawn predicates.
 * Known biomes are read from the legacy tables; other overworld biomes are guessed
 * from their biome tags, climate and the sampled terrain.
 */
public final class LegacyBiomes {

    private LegacyBiomes() {
    }

    /** Average, minimum and maximum generator surface height of a chunk. */
    public record Terrain(int average, int min, int max) {
        /** Average height relative to y 64, scaled by 1/17. */
        public float rootHeight() {
            // Example: an average of 81 gives 1.0, and 47 gives -1.0.
            return (average - 64) / 17.0F;
        }

        public float heightVariation() {
            // The height spread is scaled to 32 blocks, shifted by 0.1 and stretched by 1/0.9,
            // then clamped at 0; a spread of 32 gives 1.0, and spreads of 3.2 or less give 0.
            return Math.max(0f, ((max - min) / 32f - 0.1f) / 0.9f);
        }
    }

    private static final Map<NTMStructureDeclarations.Type, TagKey<Biome>> TYPES =
            new EnumMap<>(NTMStructureDeclarations.Type.class);
    public static final TagKey<Biome> OVERWORLD = tag("biome_dictionary/overworld");
    static {
        for (NTMStructureDeclarations.Type type : NTMStructureDeclarations.DICTIONARY_TYPES) {
            TYPES.put(type, tag(NTMStructureDeclarations.dictionary(type)));
        }
    }

    public static final float RELIEF_PER_UNIT = 32.0F;

    private static TagKey<Biome> tag(String path) {
        return TagKey.create(Registries.BIOME, Ids.of("hbm", path));
    }

    /** Sample offsets within the chunk, applied on both axes. */
    private static final int[] GRID = {0, 4, 8, 12, 15};

    public static Terrain terrain(ChunkGenerator generator, LevelHeightAccessor heights,
                                  RandomState random, int chunkMinX, int chunkMinZ) {
        int total = 0;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int dz : GRID) {
            for (int dx : GRID) {
                int y = generator.getBaseHeight(chunkMinX + 8 + dx, chunkMinZ + 8 + dz,
                        Heightmap.Types.OCEAN_FLOOR_WG, heights, random);
                total += y;
                min = Math.min(min, y);
                max = Math.max(max, y);
            }
        }
        // Integer division truncates the average of the 25 samples.
        return new Terrain(total / (GRID.length * GRID.length), min, max);
    }

    public static Holder<Biome> biomeAt(BiomeSource source, RandomState random, int x, int y, int z) {
        // Converts block coordinates to the 4-block quart grid that biome sources use.
        return source.getNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(y),
                QuartPos.fromBlock(z), random.sampler());
    }

    /** The biome's registry id as a string, or empty if it has no key. */
    static String id(Holder<Biome> biome) {
        // Biomes without a key give "", which is looked up like any other id.
        return biome.unwrapKey().map(key -> Ids.keyId(key).toString()).orElse("");
    }

    /** Builds a legacy biome row from the biome's tags, its lightning flag and the sampled terrain. */
    public static NTMStructureDeclarations.LegacyBiome guess(Holder<Biome> biome, Terrain terrain) {
        Set<NTMStructureDeclarations.Type> types = EnumSet.noneOf(NTMStructureDeclarations.Type.class);
        TYPES.forEach((type, tag) -> {
            if (biome.is(tag)) {
                types.add(type);
            }
        });
        return new NTMStructureDeclarations.LegacyBiome(
                terrain.rootHeight(), terrain.heightVariation(), types, LegacyClimate.lightning(biome));
    }

    /**
     * Tests the spawn predicate against the biome: a legacy table row if one exists,
     * otherwise a guessed row for overworld biomes; non-overworld biomes without a row
     * are rejected.
     */
    public static boolean accepts(String spawn, Holder<Biome> biome, Structure.GenerationContext context) {
        Predicate<NTMStructureDeclarations.LegacyBiome> predicate = NTMStructureDeclarations.predicate(spawn);
        if (predicate == null) {
            // Spawns with no predicate accept every biome.
            return true;
        }
        NTMStructureDeclarations.LegacyBiome row = NTMStructureDeclarations.legacy(id(biome));
        if (row != null) {
            return predicate.test(row);
        }
        // Non-overworld biomes without a table row are rejected rather than guessed.
        if (!biome.is(OVERWORLD)) {
            return false;
        }
        // Terrain is sampled only when no table row exists, since sampling queries the generator
        // 25 times.
        Terrain terrain = terrain(context.chunkGenerator(), context.heightAccessor(),
                context.randomState(), context.chunkPos().getMinBlockX(), context.chunkPos().getMinBlockZ());
        return predicate.test(guess(biome, terrain));
    }

    public static float heightVariation(Holder<Biome> biome, Structure.GenerationContext context) {
        NTMStructureDeclarations.LegacyBiome row = NTMStructureDeclarations.legacy(id(biome));
        if (row != null) {
            return row.heightVariation();
        }
        // Unlike accepts, this falls back to sampled terrain for any biome, overworld or not.
        return terrain(context.chunkGenerator(), context.heightAccessor(),
                context.randomState(), context.chunkPos().getMinBlockX(),
                context.chunkPos().getMinBlockZ()).heightVariation();
    }

    /** Tests a dungeon's climate rule against the biome's table row or its live climate. */
    public static boolean acceptsDungeon(LegacyDungeonStructure.Kind kind, Holder<Biome> biome) {
        Predicate<LegacyDungeonDeclarations.Climate> rule =
                LegacyDungeonDeclarations.rule(kind);
        if (rule == null) {
            // A dungeon with no climate rule accepts every biome.
            return true;
        }
        LegacyDungeonDeclarations.Climate row = LegacyDungeonDeclarations.climate(id(biome));
        if (row != null) {
            return rule.test(row);
        }
        if (!biome.is(OVERWORLD)) {
            return false;
        }
        // The live climate is used only for overworld biomes that have no table row.
        return rule.test(new LegacyDungeonDeclarations.Climate(
                LegacyClimate.temperature(biome), LegacyClimate.downfall(biome),
                LegacyClimate.lightning(biome)));
    }
}
