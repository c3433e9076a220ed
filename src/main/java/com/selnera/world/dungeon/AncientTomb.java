package com.selnera.world.dungeon;

import static com.selnera.world.gen.LegacyDungeonBlocks.Blocks;
import static com.selnera.world.gen.LegacyDungeonBlocks.ModBlocks;

import com.selnera.world.gen.LegacyDungeonWorld;

import net.minecraft.util.RandomSource;

/**
 * A buried tomb of a lost civilisation: a domed chamber of light bricks deep under the surface,
 * filled with radon, reached by a shaft whose mouth is ringed with light bricks. In its middle a
 * red copper altar holds a schrabidium ore, around it piles of ancient scrap and a coffer of
 * uranium.
 */
public class AncientTomb {

	private static final int RADIUS = 7;
	private static final int DEPTH = 16;

	/** Builds the tomb below x, z whose surface lies at height y. */
	public void build(LegacyDungeonWorld world, RandomSource rand, int x, int y, int z) {
		int cy = y - DEPTH;
		if (cy - RADIUS <= -60) return;
		// dome: a half sphere of light bricks over a flat floor
		for (int dx = -RADIUS; dx <= RADIUS; dx++) {
			for (int dz = -RADIUS; dz <= RADIUS; dz++) {
				for (int dy = -1; dy <= RADIUS; dy++) {
					double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
					if (d > RADIUS + 0.5) continue;
					boolean shell = d > RADIUS - 0.5 || dy == -1;
					if (shell) world.setBlock(x + dx, cy + dy, z + dz, ModBlocks.brick_light);
					else world.setBlock(x + dx, cy + dy, z + dz, ModBlocks.gas_radon_tomb);
				}
			}
		}
		// floor of red copper in a cross
		for (int i = -RADIUS + 1; i <= RADIUS - 1; i++) {
			world.setBlock(x + i, cy - 1, z, ModBlocks.deco_red_copper);
			world.setBlock(x, cy - 1, z + i, ModBlocks.deco_red_copper);
		}
		// altar
		world.setBlock(x, cy, z, ModBlocks.deco_red_copper);
		world.setBlock(x, cy + 1, z, ModBlocks.ore_schrabidium);
		// coffer of uranium and scrap piles around the altar
		world.setBlock(x + 3, cy, z + 3, ModBlocks.block_uranium);
		world.setBlock(x - 3, cy, z - 3, ModBlocks.block_uranium);
		for (int i = 0; i < 10; i++) {
			int px = x + rand.nextInt(RADIUS * 2 - 3) - RADIUS + 2;
			int pz = z + rand.nextInt(RADIUS * 2 - 3) - RADIUS + 2;
			if (px == x && pz == z) continue;
			world.setBlock(px, cy, pz, ModBlocks.ancient_scrap);
		}
		world.setBlock(x - 3, cy, z + 3, Blocks.chest, 2, 2);
		world.setLootTable(x - 3, cy, z + 3, "minecraft:chests/desert_pyramid", rand);
		// shaft to the surface, lined with light bricks
		for (int sy = cy + RADIUS; sy < y; sy++) {
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					if (dx != 0 || dz != 0) world.setBlock(x + dx, sy, z + dz, ModBlocks.brick_light);
				}
			}
			// 1.7 ladder meta 4 hangs on the block to the east
			world.setBlock(x, sy, z, Blocks.ladder, 4, 2);
		}
		// mouth of the shaft
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				if (Math.abs(dx) == 2 || Math.abs(dz) == 2) world.setBlock(x + dx, y, z + dz, ModBlocks.brick_light);
			}
		}
		world.setBlockToAir(x, y, z);
	}
}
