package com.selnera.world.dungeon;

import static com.selnera.world.gen.LegacyDungeonBlocks.Blocks;
import static com.selnera.world.gen.LegacyDungeonBlocks.ModBlocks;

import com.selnera.world.gen.LegacyDungeonWorld;

import net.minecraft.util.RandomSource;

/**
 * An illegal waste dump: a lead-lined pit of leaking yellow barrels sunk into the ground, its
 * floor soaked with toxic sludge and the soil around it turned to waste earth.
 */
public class Barrel {

	/** Digs the pit centred on x, z at surface height y. */
	public boolean generate(LegacyDungeonWorld world, RandomSource rand, int x, int y, int z) {
		if (!DungeonShapes.grounded(world, x - 3, z - 3, x + 3, z + 3, y)) return false;
		int depth = 3 + rand.nextInt(2);
		int floor = y - depth - 1;
		// lead lining
		DungeonShapes.box(world, x - 3, floor, z - 3, x + 3, y - 1, z + 3, ModBlocks.block_lead);
		DungeonShapes.air(world, x - 2, floor + 1, z - 2, x + 2, y - 1, z + 2);
		DungeonShapes.scatter(world, rand, 0.3F, x - 3, floor, z - 3, x + 3, y - 1, z + 3, ModBlocks.deco_lead, 0);
		DungeonShapes.air(world, x - 2, floor + 1, z - 2, x + 2, y + 1, z + 2);
		// sludge on the floor
		DungeonShapes.box(world, x - 2, floor + 1, z - 2, x + 2, floor + 1, z + 2, ModBlocks.toxic_block);
		// barrels, some stacked
		for (int bx = x - 2; bx <= x + 2; bx++) {
			for (int bz = z - 2; bz <= z + 2; bz++) {
				if (rand.nextInt(3) == 0) continue;
				int h = 1 + rand.nextInt(depth - 1);
				for (int i = 0; i < h; i++) {
					world.setBlock(bx, floor + 2 + i, bz, ModBlocks.yellow_barrel);
				}
			}
		}
		// contaminated ground around the pit
		for (int dx = -6; dx <= 6; dx++) {
			for (int dz = -6; dz <= 6; dz++) {
				if (Math.abs(dx) <= 3 && Math.abs(dz) <= 3) continue;
				if (rand.nextInt(Math.abs(dx) + Math.abs(dz)) > 3) continue;
				int top = world.getHeightValue(x + dx, z + dz) - 1;
				if (LegacyDungeonWorld.isSolid(world.getBlock(x + dx, top, z + dz))) {
					world.setBlock(x + dx, top, z + dz, rand.nextInt(4) == 0 ? ModBlocks.sellafield_slaked : ModBlocks.waste_earth);
				}
			}
		}
		world.setBlock(x + 3, y, z + 3, Blocks.wall_sign, 3, 2);
		return true;
	}
}
