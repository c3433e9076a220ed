package com.selnera.world.feature;

import static com.selnera.world.gen.LegacyDungeonBlocks.Blocks;
import static com.selnera.world.gen.LegacyDungeonBlocks.ModBlocks;

import com.selnera.world.gen.LegacyDungeonWorld;

import net.minecraft.util.RandomSource;

/**
 * A bomb that failed to go off: a small impact crater with the crashed bomb lying half-buried in
 * its middle (balefire, conventional, nuke or salted by the meta) and scorched gravel around.
 */
public class Dud {

	/** Places the crater centred on x, z at surface height y. */
	public boolean generate(LegacyDungeonWorld world, RandomSource rand, int x, int y, int z) {
		if (!LegacyDungeonWorld.isSolid(world.getBlock(x, y - 1, z))) return false;
		int radius = 3 + rand.nextInt(2);
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				double dist = Math.sqrt(dx * dx + dz * dz);
				if (dist > radius + 0.5) continue;
				int depth = (int) Math.round((radius - dist) * 0.6);
				for (int d = 0; d < depth; d++) {
					world.setBlockToAir(x + dx, y - 1 - d, z + dz);
				}
				int floor = y - 1 - depth;
				if (rand.nextInt(3) != 0) world.setBlock(x + dx, floor, z + dz, Blocks.gravel);
				else world.setBlock(x + dx, floor, z + dz, Blocks.dirt);
				// the rim is thrown up
				if (dist > radius - 1 && rand.nextBoolean()) world.setBlock(x + dx, y, z + dz, Blocks.dirt);
			}
		}
		int floor = y - 1 - (int) Math.round(radius * 0.6);
		world.setBlock(x, floor + 1, z, ModBlocks.crashed_balefire, rand.nextInt(4), 2);
		world.setBlock(x, floor, z, Blocks.gravel);
		return true;
	}
}
