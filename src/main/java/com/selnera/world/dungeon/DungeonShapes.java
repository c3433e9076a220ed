package com.selnera.world.dungeon;

import com.selnera.world.gen.LegacyDungeonBlocks;
import com.selnera.world.gen.LegacyDungeonWorld;
import com.selnera.world.gen.component.LegacyBlock;

import net.minecraft.util.RandomSource;

/** Shared building steps of the legacy dungeons, all in world coordinates. */
final class DungeonShapes {

	private DungeonShapes() {}

	/** Fills the box between two corners (inclusive). */
	static void box(LegacyDungeonWorld world, int x1, int y1, int z1, int x2, int y2, int z2, LegacyBlock block, int meta) {
		for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
			for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
				for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
					world.setBlock(x, y, z, block, meta, 2);
				}
			}
		}
	}

	static void box(LegacyDungeonWorld world, int x1, int y1, int z1, int x2, int y2, int z2, LegacyBlock block) {
		box(world, x1, y1, z1, x2, y2, z2, block, 0);
	}

	static void air(LegacyDungeonWorld world, int x1, int y1, int z1, int x2, int y2, int z2) {
		box(world, x1, y1, z1, x2, y2, z2, LegacyDungeonBlocks.Blocks.air, 0);
	}

	/** The shell of a box, with the inside turned to air. */
	static void hollow(LegacyDungeonWorld world, int x1, int y1, int z1, int x2, int y2, int z2, LegacyBlock wall) {
		box(world, x1, y1, z1, x2, y2, z2, wall, 0);
		air(world, x1 + 1, y1 + 1, z1 + 1, x2 - 1, y2 - 1, z2 - 1);
	}

	/** The shell of a box in wall blocks drawn from the world's concrete roll. */
	static void concreteShell(LegacyDungeonWorld world, int x1, int y1, int z1, int x2, int y2, int z2) {
		for (int x = x1; x <= x2; x++) {
			for (int y = y1; y <= y2; y++) {
				for (int z = z1; z <= z2; z++) {
					boolean shell = x == x1 || x == x2 || y == y1 || y == y2 || z == z1 || z == z2;
					if (shell) world.setBlock(x, y, z, world.getRandomConcrete(), 0, 2);
					else world.setBlockToAir(x, y, z);
				}
			}
		}
	}

	/** Places each block of the box with the given chance. */
	static void scatter(LegacyDungeonWorld world, RandomSource rand, float chance, int x1, int y1, int z1, int x2, int y2, int z2,
			LegacyBlock block, int meta) {
		for (int x = x1; x <= x2; x++) {
			for (int y = y1; y <= y2; y++) {
				for (int z = z1; z <= z2; z++) {
					if (rand.nextFloat() < chance) world.setBlock(x, y, z, block, meta, 2);
				}
			}
		}
	}

	/** Extends a column below y down to the first solid block. */
	static void pillar(LegacyDungeonWorld world, int x, int y, int z, LegacyBlock block) {
		for (int dy = 1; dy < 48; dy++) {
			if (LegacyDungeonWorld.isSolid(world.getBlock(x, y - dy, z))) return;
			world.setBlock(x, y - dy, z, block, 0, 2);
		}
	}

	/** Foundation columns under the rectangle at floor height y. */
	static void foundation(LegacyDungeonWorld world, int x1, int z1, int x2, int z2, int y, LegacyBlock block) {
		for (int x = x1; x <= x2; x++) {
			for (int z = z1; z <= z2; z++) {
				pillar(world, x, y, z, block);
			}
		}
	}

	/** Whether every corner of the rectangle has solid ground directly below y. */
	static boolean grounded(LegacyDungeonWorld world, int x1, int z1, int x2, int z2, int y) {
		return LegacyDungeonWorld.isSolid(world.getBlock(x1, y - 1, z1))
				&& LegacyDungeonWorld.isSolid(world.getBlock(x2, y - 1, z1))
				&& LegacyDungeonWorld.isSolid(world.getBlock(x1, y - 1, z2))
				&& LegacyDungeonWorld.isSolid(world.getBlock(x2, y - 1, z2));
	}

	/** Whether all eight corners of the box lie in solid rock. */
	static boolean buried(LegacyDungeonWorld world, int x1, int y1, int z1, int x2, int y2, int z2) {
		for (int x : new int[] {x1, x2}) {
			for (int y : new int[] {y1, y2}) {
				for (int z : new int[] {z1, z2}) {
					if (!LegacyDungeonWorld.isSolid(world.getBlock(x, y, z))) return false;
				}
			}
		}
		return true;
	}
}
