// Stand-in for Minecraft: net.minecraft.world.level.biome.Biome, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

/** A biome's climate: whether it rains or snows, its temperature and downfall. */
public class Biome {
    public static final Codec<Biome> NETWORK_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.fieldOf("has_precipitation").forGetter(Biome::hasPrecipitation),
            Codec.FLOAT.fieldOf("temperature").forGetter(Biome::getBaseTemperature),
            Codec.FLOAT.fieldOf("downfall").forGetter(Biome::getDownfall)
    ).apply(i, Biome::new));
    public static final Codec<Biome> DIRECT_CODEC = NETWORK_CODEC;
    /** A biome by its registry id, looked up in the registries the ops carry. */
    public static final Codec<Holder<Biome>> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Holder<Biome>, T>> decode(DynamicOps<T> ops, T input) {
            return Identifier.CODEC.decode(ops, input).flatMap(pair -> RegistryOps.<T, Biome>getter(ops, Registries.BIOME)
                    .flatMap(getter -> getter.get(ResourceKey.create(Registries.BIOME, pair.getFirst())))
                    .map(holder -> DataResult.success(Pair.<Holder<Biome>, T>of(holder, pair.getSecond())))
                    .orElseGet(() -> DataResult.error(() -> "Unknown biome " + pair.getFirst())));
        }

        @Override
        public <T> DataResult<T> encode(Holder<Biome> holder, DynamicOps<T> ops, T prefix) {
            return holder.unwrapKey().map(key -> Identifier.CODEC.encode(key.identifier(), ops, prefix))
                    .orElseGet(() -> DataResult.error(() -> "Unregistered biome " + holder));
        }
    };

    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;
    private final BiomeGenerationSettings generationSettings = BiomeGenerationSettings.EMPTY;

    public Biome(boolean hasPrecipitation, float temperature, float downfall) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
    }

    public boolean hasPrecipitation() { return hasPrecipitation; }

    public float getBaseTemperature() { return temperature; }

    public float getDownfall() { return downfall; }

    /** The features the biome generates; a biome built from its climate alone generates none. */
    public BiomeGenerationSettings getGenerationSettings() { return generationSettings; }

    /** NeoForge: the climate after biome modifiers; no modifiers apply here. */
    public ClimateSettings getModifiedClimateSettings() { return new ClimateSettings(hasPrecipitation, temperature, downfall); }

    public record ClimateSettings(boolean hasPrecipitation, float temperature, float downfall) {}
}
