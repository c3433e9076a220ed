/*
 * Runs bedrock ore generation for the chunk holding the feature origin, choosing the Nether or the
 * automatic pass by a flag fixed at construction. The generation itself lives in
 * BedrockOreFeature.
 */
package com.selnera.world.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Bedrock ore deposits for one chunk, either the Nether or the automatic (overworld) variant. */
public class BedrockDepositFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Set once per instance, so each registered feature serves a single variant.
     */
    private final boolean nether;

    public BedrockDepositFeature(Codec<NoneFeatureConfiguration> codec, boolean nether) {
        super(codec);
        this.nether = nether;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        // Round the origin down to the chunk's minimum x and z, passed on as the chunk corner.
        int cx = ctx.origin().getX() & ~15;
        int cz = ctx.origin().getZ() & ~15;
        if (nether) {
            BedrockOreFeature.generateNetherChunk(ctx.level(), ctx.random(), cx, cz);
        } else {
            BedrockOreFeature.generateAutoChunk(ctx.level(), ctx.random(), cx, cz);
        }
        return true;   // always reports success
    }
}
