/*
 * Places up to a few australium ore veins per chunk, but only at random spots whose x and z both
 * fall inside a fixed square of the world; vein shaping is handed to OreVeinPlacer with stone as
 * host.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Australium veins, only inside a fixed region of the world; returns whether any vein was placed. */
public class AustraliumFeature extends Feature<NoneFeatureConfiguration> {
    public AustraliumFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        RandomSource rand = ctx.random();
        // Clearing the low four bits rounds down to the chunk's minimum corner, e.g. origin x =
        // -37 gives -48, so the offsets below stay inside one chunk.
        int chunkX = ctx.origin().getX() & ~15;
        int chunkZ = ctx.origin().getZ() & ~15;
        boolean placed = false;
        for (int l = 0; l < rand.nextInt(4); l++) {
            int x = chunkX + rand.nextInt(16);
            // Heights run from 15 to 29.
            int y = rand.nextInt(15) + 15;
            int z = chunkZ + rand.nextInt(16);
            // Both bounds are inclusive, giving a 101 by 101 square; spots drawn outside it are
            // skipped.
            if (x <= -350 && x >= -450 && z <= -350 && z >= -450) {
                OreVeinPlacer.placeVein(ctx.level(), rand, x, y, z, 50, ModBlocks.ore_australium.get().defaultBlockState(), OreVeinPlacer.STONE);
                placed = true;
            }
        }
        return placed;
    }
}
