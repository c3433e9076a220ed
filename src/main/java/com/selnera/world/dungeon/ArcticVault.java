package com.selnera.world.dungeon;

import static com.selnera.world.gen.LegacyDungeonBlocks.Blocks;
import static com.selnera.world.gen.LegacyDungeonBlocks.ModBlocks;

import com.selnera.world.gen.LegacyDungeonWorld;

/**
 * A sealed seed-and-supply vault deep in the rock of cold regions: an obsidian-brick chamber
 * behind an iron door, shelves of supply crates and lamps, only built where it lies fully in rock.
 */
public class ArcticVault {

	private static final int SIZE_X = 11;
	private static final int SIZE_Z = 9;
	private static final int HEIGHT = 6;

	/** Builds the vault with its lower south-west corner at x, y, z if the rock there is solid. */
	public boolean trySpawn(LegacyDungeonWorld world, int x, int y, int z) {
		int mx = x + SIZE_X - 1;
		int mz = z + SIZE_Z - 1;
		int my = y + HEIGHT - 1;
		if (!DungeonShapes.buried(world, x - 1, y - 1, z - 1, mx + 1, my + 1, mz + 1)) return false;
		var rand = world.rand;
		DungeonShapes.box(world, x - 1, y - 1, z - 1, mx + 1, my + 1, mz + 1, Blocks.obsidian);
		DungeonShapes.hollow(world, x, y, z, mx, my, mz, ModBlocks.brick_obsidian);
		DungeonShapes.box(world, x + 1, y, z + 1, mx - 1, y, mz - 1, ModBlocks.reinforced_stone);
		// entrance corridor through the rock with an iron door
		int door = x + SIZE_X / 2;
		world.setBlockToAir(door, y + 1, z);
		world.setBlockToAir(door, y + 2, z);
		world.placeDoorBlock(door, y + 1, z, 1, Blocks.iron_door);
		world.setBlock(door + 1, y + 2, z - 1, Blocks.lever, 4, 2);
		// crate shelves along the long walls
		for (int cx = x + 1; cx <= mx - 1; cx += 2) {
			if (cx == door) continue;
			world.setBlock(cx, y + 1, mz - 1, ModBlocks.crate_steel);
			world.generateChestContents(rand, "POOL_VAULT_STANDARD", cx, y + 1, mz - 1, 4);
			if (world.rand.nextBoolean()) world.setBlock(cx, y + 2, mz - 1, ModBlocks.crate_can);
		}
		for (int cz = z + 2; cz <= mz - 2; cz += 2) {
			world.setBlock(x + 1, y + 1, cz, ModBlocks.crate);
			world.setBlock(mx - 1, y + 1, cz, ModBlocks.crate_metal);
		}
		world.setBlock(x + 1, y + 1, z + 1, Blocks.chest, 3, 2);
		world.generateChestContents(rand, "POOL_VAULT_REINFORCED", x + 1, y + 1, z + 1, 3);
		world.setBlock(door, my, z + SIZE_Z / 2, ModBlocks.reinforced_lamp_off);
		world.setBlock(door, y + 1, mz - 2, ModBlocks.geiger);
		return true;
	}
}
