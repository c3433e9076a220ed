package com.selnera.world.feature;

import com.selnera.util.RegistryUtil;
import com.selnera.world.WorldgenHash;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * The coltan deposit: a single region of the world, its centre drawn from the world seed within
 * {@link #SPREAD} blocks of the origin, where coltan veins are common. Within {@link #RADIUS} of that
 * centre every chunk gets up to {@link #VEINS} veins between Y 15 and 40.
 */
public class ColtanDepositFeature extends Feature<NoneFeatureConfiguration> {

	public static final int SPREAD = 5000;
	public static final int RADIUS = 750;
	public static final int VEINS = 4;

	public ColtanDepositFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		long hash = WorldgenHash.mix(ctx.level().getSeed(), WorldgenHash.identifier(RegistryUtil.id("coltan_deposit")));
		int centreX = (int) Math.floorMod(hash, 2L * SPREAD) - SPREAD;
		int centreZ = (int) Math.floorMod(hash >>> 32, 2L * SPREAD) - SPREAD;
		int chunkX = ctx.origin().getX() & ~15;
		int chunkZ = ctx.origin().getZ() & ~15;
		long dx = chunkX + 8 - centreX, dz = chunkZ + 8 - centreZ;
		if (dx * dx + dz * dz > (long) RADIUS * RADIUS) return false;
		BlockState ore = BuiltInRegistries.BLOCK.getValue(RegistryUtil.id("ore_coltan")).defaultBlockState();
		RandomSource rand = ctx.random();
		boolean placed = false;
		int veins = rand.nextInt(VEINS + 1);
		for (int i = 0; i < veins; i++) {
			placed |= OreVeinPlacer.placeVein(ctx.level(), rand, chunkX + rand.nextInt(16), 15 + rand.nextInt(26), chunkZ + rand.nextInt(16),
					8, ore, OreVeinPlacer.STONE) > 0;
		}
		return placed;
	}
}
