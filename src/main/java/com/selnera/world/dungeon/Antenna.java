package com.selnera.world.dungeon;

import static com.selnera.world.gen.LegacyDungeonBlocks.Blocks;
import static com.selnera.world.gen.LegacyDungeonBlocks.ModBlocks;

import com.selnera.world.gen.LegacyDungeonWorld;

import net.minecraft.util.RandomSource;

/**
 * A radio mast on a fenced concrete pad: a steel pole column with satellite receivers near the
 * top, a cable run to a small equipment box holding a tape recorder.
 */
public class Antenna {

	/** Builds the mast with its pad's south-west corner at x, z on surface height y. */
	public boolean generate(LegacyDungeonWorld world, RandomSource rand, int x, int y, int z) {
		if (!DungeonShapes.grounded(world, x, z, x + 6, z + 6, y)) return false;
		int cx = x + 3;
		int cz = z + 3;
		// pad
		DungeonShapes.box(world, x, y - 1, z, x + 6, y - 1, z + 6, ModBlocks.concrete_smooth);
		DungeonShapes.foundation(world, x, z, x + 6, z + 6, y - 1, ModBlocks.concrete);
		DungeonShapes.air(world, x, y, z, x + 6, y + 2, z + 6);
		// fence around the pad, open on one side
		for (int i = 0; i <= 6; i++) {
			world.setBlock(x + i, y, z, ModBlocks.fence_metal);
			world.setBlock(x + i, y, z + 6, ModBlocks.fence_metal);
			world.setBlock(x, y, z + i, ModBlocks.fence_metal);
			world.setBlock(x + 6, y, z + i, ModBlocks.fence_metal);
		}
		world.setBlockToAir(x + 3, y, z);
		// mast
		int height = 12 + rand.nextInt(6);
		for (int i = 0; i < height; i++) {
			world.setBlock(cx, y + i, cz, ModBlocks.steel_poles);
		}
		world.setBlock(cx, y + height, cz, ModBlocks.pole_top);
		// receivers facing the four sides, 1.7 metas 2..5
		int dishY = y + height - 3;
		world.setBlock(cx, dishY, cz - 1, ModBlocks.pole_satellite_receiver, 2, 2);
		world.setBlock(cx, dishY, cz + 1, ModBlocks.pole_satellite_receiver, 3, 2);
		world.setBlock(cx - 1, dishY, cz, ModBlocks.pole_satellite_receiver, 4, 2);
		world.setBlock(cx + 1, dishY, cz, ModBlocks.pole_satellite_receiver, 5, 2);
		// equipment box with a cable to the mast
		world.setBlock(x + 1, y, z + 1, ModBlocks.deco_steel);
		world.setBlock(x + 1, y + 1, z + 1, ModBlocks.tape_recorder, 3, 2);
		world.setBlock(x + 2, y, z + 1, ModBlocks.red_cable);
		world.setBlock(cx, y, z + 1, ModBlocks.red_cable);
		world.setBlock(cx, y, z + 2, ModBlocks.red_cable);
		world.setBlock(x + 5, y, z + 5, Blocks.chest, 2, 2);
		world.setLootTable(x + 5, y, z + 5, "minecraft:chests/simple_dungeon", rand);
		return true;
	}
}
