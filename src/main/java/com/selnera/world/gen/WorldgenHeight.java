package com.selnera.world.gen;

import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Terrain height sampling during structure assembly, before any chunk holds blocks.
 */
public final class WorldgenHeight {

	private WorldgenHeight() {}

	/**
	 * The mean worldgen surface height over the footprint of {@code box}. Large boxes are sampled
	 * on a grid of at most 8 x 8 columns, always including the edges.
	 */
	public static int averageBaseHeight(Structure.GenerationContext context, BoundingBox box) {
		int sizeX = box.maxX() - box.minX();
		int sizeZ = box.maxZ() - box.minZ();
		int stepX = Math.max(1, sizeX / 7);
		int stepZ = Math.max(1, sizeZ / 7);
		long total = 0;
		int count = 0;
		for (int x = box.minX(); ; x = Math.min(x + stepX, box.maxX())) {
			for (int z = box.minZ(); ; z = Math.min(z + stepZ, box.maxZ())) {
				total += context.chunkGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
						context.heightAccessor(), context.randomState());
				count++;
				if (z >= box.maxZ()) break;
			}
			if (x >= box.maxX()) break;
		}
		return (int) Math.round((double) total / count);
	}
}
