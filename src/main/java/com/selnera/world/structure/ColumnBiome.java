package com.selnera.world.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Biome checks on a single XZ column, sampled at quart resolution.
 */
public final class ColumnBiome {

	private ColumnBiome() {}

	/**
	 * Marker for structures whose generator checks the column biome itself.
	 */
	public interface SelfTested {}

	/** Samples the biome at the stub's generation column. */
	public static boolean valid(final Structure.GenerationStub stub, final Structure.GenerationContext context) {
		final BlockPos pos = stub.position();
		return valid(context, pos.getX(), pos.getZ());
	}

	/**
	 * Uses the worldgen surface heightmap, so the biome is read at the terrain top rather than at
	 * a fixed height.
	 */
	public static boolean valid(final Structure.GenerationContext context, final int x, final int z) {
		// Samples at the column's worldgen surface height.
		return valid(context, x, context.chunkGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
				context.heightAccessor(), context.randomState()), z);
	}

	/** Samples the biome at the given {@code surface} height. */
	public static boolean valid(final Structure.GenerationContext context, final int x, final int surface, final int z) {
		// Block coordinates become quart coordinates, so every block in a 4x4x4 cell reads the
		// same biome.
		return context.validBiome().test(context.biomeResolver().getNoiseBiome(
				QuartPos.fromBlock(x), QuartPos.fromBlock(surface), QuartPos.fromBlock(z)));
	}
}
