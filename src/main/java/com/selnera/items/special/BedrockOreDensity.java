/*
 * Holds six ore amounts as an immutable record that can be read by accessor or by BedrockOreType
 * through get, and is serialised through CODEC with one optional named field per amount.
 */
package com.selnera.items.special;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** The ore amounts of a bedrock ore sample, one per {@link BedrockOreType}. */
public record BedrockOreDensity(double lightMetal, double heavyMetal, double rareEarth, double actinide,
                                double nonMetal, double crystalline) {

    public static final BedrockOreDensity ZERO = new BedrockOreDensity(0, 0, 0, 0, 0, 0);

    /**
     * Every field defaults to 0, so decoding an input that lacks, for example, "actinide" gives
     * actinide 0, and an input with no fields equals ZERO; the group order must match the
     * constructor's parameter order for apply.
     */
    public static final Codec<BedrockOreDensity> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.DOUBLE.optionalFieldOf("light_metal", 0D).forGetter(BedrockOreDensity::lightMetal),
            Codec.DOUBLE.optionalFieldOf("heavy_metal", 0D).forGetter(BedrockOreDensity::heavyMetal),
            Codec.DOUBLE.optionalFieldOf("rare_earth", 0D).forGetter(BedrockOreDensity::rareEarth),
            Codec.DOUBLE.optionalFieldOf("actinide", 0D).forGetter(BedrockOreDensity::actinide),
            Codec.DOUBLE.optionalFieldOf("non_metal", 0D).forGetter(BedrockOreDensity::nonMetal),
            Codec.DOUBLE.optionalFieldOf("crystalline", 0D).forGetter(BedrockOreDensity::crystalline)
    ).apply(i, BedrockOreDensity::new));

    /** The amount of the given type. */
    public double get(BedrockOreType type) {
        // The switch has no default, so a new BedrockOreType constant without a case here stops
        // compilation, and a null type throws.
        return switch (type) {
            case LIGHT_METAL -> lightMetal;
            case HEAVY_METAL -> heavyMetal;
            case RARE_EARTH -> rareEarth;
            case ACTINIDE -> actinide;
            case NON_METAL -> nonMetal;
            case CRYSTALLINE -> crystalline;
        };
    }
}
