/*
 * Defines a datapack registry of biome radiation rules and keeps a dose table built from it, keyed
 * by Biome identity. applyDataPack reads every rule and precomputes its dry and wet dose per
 * second. If two rules name the same biome, the load is aborted. dose looks up the biome at a
 * block, or an already sampled biome, and returns the wet value only when it differs from the dry
 * one and the entity is in water or rain. clear resets the table to empty.
 */
package com.selnera.handler.radiation;

import com.selnera.util.DataCodecs;
import com.selnera.util.RegistryUtil;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.codec.RegistryCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Data-driven radiation emitted by biomes.
 * @param wetMultiplier Multiplies {@code radPerSecond} when the exposed entity is in water or rain.
 */
public record BiomeRadiation(
        HolderSet<Biome> targets,
        double radPerSecond,
        double wetMultiplier
) {

    public static final ResourceKey<Registry<BiomeRadiation>> REGISTRY =
            ResourceKey.createRegistryKey(RegistryUtil.id("biome_radiation"));

    /**
     * The range codecs keep each value non-negative and finite. validate also rejects a product
     * that overflows to infinity, as rad_per_second 1e200 with wet_multiplier 1e200 would.
     * wet_multiplier defaults to 1, which makes the dry and wet doses equal.
     */
    public static final Codec<BiomeRadiation> CODEC = DataCodecs.strict(RecordCodecBuilder.<BiomeRadiation>mapCodec(instance -> instance.group(
            RegistryCodecs.holderSet(Registries.BIOME).fieldOf("targets").forGetter(BiomeRadiation::targets),
            Codec.doubleRange(0.0D, Double.MAX_VALUE).fieldOf("rad_per_second").forGetter(BiomeRadiation::radPerSecond),
            Codec.doubleRange(0.0D, Double.MAX_VALUE).optionalFieldOf("wet_multiplier", 1.0D)
                    .forGetter(BiomeRadiation::wetMultiplier)
    ).apply(instance, BiomeRadiation::new)))
            .codec()
            .validate(rule -> Double.isFinite(rule.radPerSecond * rule.wetMultiplier)
                    ? DataResult.success(rule)
                    : DataResult.error(() -> "biome radiation wet dose must be finite"));

    /**
     * Dry and wet dose per second, computed once per load so that lookups need no multiplication.
     */
    private record Exposure(double dry, double wet) { }

    /**
     * Replaced as a whole on each load or clear and never mutated after it is assigned.
     */
    private static Reference2ObjectOpenHashMap<Biome, Exposure> doses =
            new Reference2ObjectOpenHashMap<>(0);

    public static void applyDataPack(RegistryAccess registries) {
        Reference2ObjectOpenHashMap<Biome, Exposure> loaded = new Reference2ObjectOpenHashMap<>();
        // Remembers which rule first claimed each biome, so the duplicate error can name both
        // rules.
        Map<Biome, Identifier> claims = new HashMap<>();
        for (Holder.Reference<BiomeRadiation> holder :
                registries.lookupOrThrow(REGISTRY).listElements().toList()) {
            BiomeRadiation rule = holder.value();
            Identifier id = holder.key().identifier();
            Exposure exposure = new Exposure(rule.radPerSecond, rule.radPerSecond * rule.wetMultiplier);
            for (Holder<Biome> target : rule.targets) {
                Biome biome = target.value();
                Identifier prior = claims.putIfAbsent(biome, id);
                if (prior != null) {
                    throw new IllegalStateException("Duplicate biome radiation target "
                            + target.unwrapKey().orElseThrow().identifier()
                            + ": " + prior + " and " + id);
                }
                loaded.put(biome, exposure);
            }
        }
        // Assigned only after every rule has been read, so a duplicate-target exception leaves the
        // previous table in place.
        doses = loaded;
    }

    /** Resolves the dose from the biome at a block. Yields zero for unloaded chunks. */
    public static double dose(ServerLevel level, BlockPos pos, LivingEntity entity) {
        // getChunkNow returns null instead of loading the chunk; shifting by 4 turns block
        // coordinates into chunk coordinates, so x = -1 gives chunk -1.
        LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk == null) return 0.0D;
        // Biomes are stored in 4-block cells, so each coordinate is converted; block 17 becomes
        // cell 4.
        return dose(chunk.getNoiseBiome(QuartPos.fromBlock(pos.getX()),
                QuartPos.fromBlock(pos.getY()),
                QuartPos.fromBlock(pos.getZ())), entity);
    }

    /** Resolves the dose from an already sampled biome. */
    public static double dose(Holder<Biome> biome, LivingEntity entity) {
        Exposure exposure = doses.get(biome.value());
        if (exposure == null) {
            return 0.0D;
        }
        // Comparing dry and wet first skips the water-or-rain check for rules whose two doses are
        // equal, such as wet_multiplier 1 or a zero base dose.
        return exposure.dry != exposure.wet && entity.isInWaterOrRain()
                ? exposure.wet : exposure.dry;
    }

    public static void clear() {
        doses = new Reference2ObjectOpenHashMap<>(0);
    }
}
