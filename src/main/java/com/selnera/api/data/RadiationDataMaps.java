package com.selnera.api.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.DataMaps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.LevelStem;

/// Data maps for ambient radiation and radiation-driven entity transformations.
public final class RadiationDataMaps {

    /**
     * Private so the class is only ever a holder of static maps; loading it runs the map
     * declarations.
     */
    private RadiationDataMaps() {
    }

    /// Ambient radiation per biome.
    public static final DataMaps.DataMap<Biome, BiomeRadiation> BIOME_RADIATION = DataMaps.dynamic(
            RadiationDataMaps.class, "hbm", "ambient_radiation",
            "worldgen/biome", () -> Registries.BIOME, BiomeRadiation.CODEC);

    /// Ambient radiation per dimension, keyed on the `level_stem` registry.
    public static final DataMaps.DataMap<LevelStem, Double> DIMENSION_RADIATION = DataMaps.dynamic(
            RadiationDataMaps.class, "hbm", "ambient_radiation",
            "dimension", () -> Registries.LEVEL_STEM, Codec.DOUBLE);

    /// What an entity type turns into under radiation.
    public static final DataMaps.DataMap<EntityType<?>, Transformation> TRANSFORMATIONS = DataMaps.map(
            RadiationDataMaps.class, "hbm", "radiation_transformation",
            "entity_type", () -> BuiltInRegistries.ENTITY_TYPE, Transformation.CODEC);

    /// One biome's radiation value; `wetMultiplier` defaults to 1.
    public record BiomeRadiation(float radiation, float wetMultiplier) {

        /**
         * A biome entry needs "radiation"; leaving out "wet_multiplier" gives 1.0, which leaves
         * the value unscaled when used as a factor.
         */
        public static final Codec<BiomeRadiation> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("radiation").forGetter(BiomeRadiation::radiation),
                Codec.FLOAT.optionalFieldOf("wet_multiplier", 1.0f).forGetter(BiomeRadiation::wetMultiplier)
        ).apply(i, BiomeRadiation::new));
    }

    /// A transformation entry: the radiation `threshold`, a `chance` (default 1), the `result`
    /// id and the `fallbackDamage` (default 0).
    public record Transformation(double threshold, int chance, String result, float fallbackDamage) {

        /**
         * "threshold" and "result" are required; "chance" falls back to 1 and "fallback_damage" to
         * 0.0 when absent. A missing required field fails decoding of that entry.
         */
        public static final Codec<Transformation> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("threshold").forGetter(Transformation::threshold),
                Codec.INT.optionalFieldOf("chance", 1).forGetter(Transformation::chance),
                Codec.STRING.fieldOf("result").forGetter(Transformation::result),
                Codec.FLOAT.optionalFieldOf("fallback_damage", 0.0f).forGetter(Transformation::fallbackDamage)
        ).apply(i, Transformation::new));
    }

    /// Forces this class to initialize so the data maps are created.
    public static void declare() {
    }
}
