package com.selnera.world.gen.terrain;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;

/** Climate predicates for the terrain generators, read from the biome alone. */
public final class LegacyClimate {
    private LegacyClimate() {}

    /** Vanilla base temperature, with savannas read as 1.2. */
    public static float temperature(Holder<Biome> biome) {
        // Savannas are forced to 1.2 regardless of their base temperature, so predicates built on
        // this value, such as the 1.5 oil-sand threshold, exclude them.
        if (biome.is(BiomeTags.IS_SAVANNA)) return 1.2F;
        return biome.value().getBaseTemperature();
    }

    /** No precipitation at all. */
    public static boolean dry(Holder<Biome> biome) {
        return !biome.value().hasPrecipitation();
    }

    /** Precipitation that falls as rain rather than snow. */
    public static boolean lightning(Holder<Biome> biome) {
        // The 0.15 cut-off matches the rain-versus-snow split used here: precipitating biomes
        // colder than that count as snowy and return false.
        return biome.value().hasPrecipitation() && biome.value().getBaseTemperature() >= 0.15F;
    }

    /**
     * The biome's downfall value, read through the network codec since it has no
     * public getter. Cached per biome; falls back to 0.5 when it cannot be read.
     */
    private static final Map<Biome, Float> DOWNFALL =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Biome keys are held weakly, so cached entries can be dropped along with their biome. A biome
     * that fails to encode is cached as 0.5 and is not retried.
     */
    public static float downfall(Holder<Biome> biome) {
        return DOWNFALL.computeIfAbsent(biome.value(), b -> Biome.NETWORK_CODEC
                .encodeStart(JsonOps.INSTANCE, b)
                .resultOrPartial(msg -> {})
                .filter(JsonElement::isJsonObject)
                .map(json -> json.getAsJsonObject().get("downfall"))
                .filter(JsonElement::isJsonPrimitive)
                .map(JsonElement::getAsFloat)
                .orElse(0.5F));
    }

    /** Temperature of at least 2.0 and no precipitation, e.g. desert and badlands. */
    public static boolean hotAndDry(Holder<Biome> biome) {
        // Uses the savanna-adjusted temperature, though since savannas read as 1.2 they can never
        // pass the 2.0 test.
        return temperature(biome) >= 2.0F && dry(biome);
    }
}
