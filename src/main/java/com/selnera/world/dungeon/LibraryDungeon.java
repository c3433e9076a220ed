package com.selnera.world.dungeon;

import static com.selnera.world.gen.LegacyDungeonBlocks.Blocks;
import static com.selnera.world.gen.LegacyDungeonBlocks.ModBlocks;

import com.selnera.world.gen.LegacyDungeonWorld;

import net.minecraft.util.RandomSource;

/**
 * A forgotten archive buried in rock: a concrete room lined with bookshelves, reading desks, a
 * tape recorder and a chest of library loot. It only generates where the whole room lies in solid
 * rock.
 */
public class LibraryDungeon {

	private static final int SIZE = 11;
	private static final int HEIGHT = 6;

	/** Builds the room with its lower south-west corner at x, y, z. */
	public boolean generate(LegacyDungeonWorld world, RandomSource rand, int x, int y, int z) {
		int mx = x + SIZE - 1;
		int mz = z + SIZE - 1;
		int my = y + HEIGHT - 1;
		if (!DungeonShapes.buried(world, x, y, z, mx, my, mz)) return false;
		DungeonShapes.concreteShell(world, x, y, z, mx, my, mz);
		DungeonShapes.box(world, x + 1, y, z + 1, mx - 1, y, mz - 1, Blocks.planks, 5);
		// bookshelves along the walls, two high, with gaps
		for (int i = 1; i < SIZE - 1; i++) {
			for (int h = 1; h <= 2; h++) {
				if (rand.nextInt(6) != 0) world.setBlock(x + 1, y + h, z + i, Blocks.bookshelf);
				if (rand.nextInt(6) != 0) world.setBlock(mx - 1, y + h, z + i, Blocks.bookshelf);
				if (i > 1 && i < SIZE - 2 && rand.nextInt(6) != 0) world.setBlock(x + i, y + h, mz - 1, Blocks.bookshelf);
			}
		}
		// reading desks
		for (int dz = z + 3; dz <= mz - 3; dz += 3) {
			world.setBlock(x + 4, y + 1, dz, Blocks.double_wooden_slab);
			world.setBlock(x + 5, y + 1, dz, Blocks.wooden_slab, 8, 2);
			world.setBlock(x + 6, y + 1, dz, Blocks.double_wooden_slab);
			world.setBlock(x + 5, y + 1, dz - 1, Blocks.oak_stairs, 2, 2);
		}
		world.setBlock(x + 5, y + 2, z + 3, Blocks.flower_pot);
		world.setBlock(x + 4, y + 2, mz - 3, ModBlocks.tape_recorder, 2, 2);
		// lamps in the ceiling
		world.setBlock(x + 3, my, z + 3, ModBlocks.reinforced_lamp_off);
		world.setBlock(mx - 3, my, mz - 3, ModBlocks.reinforced_lamp_off);
		world.setBlock(x + 5, y + 1, z + 1, Blocks.torch, 3, 2);
		// the archive's chest
		world.setBlock(mx - 2, y + 1, z + 1, Blocks.chest, 3, 2);
		world.setLootTable(mx - 2, y + 1, z + 1, "minecraft:chests/stronghold_library", rand);
		DungeonShapes.scatter(world, rand, 0.08F, x + 2, y + 3, z + 2, mx - 2, my - 1, mz - 2, Blocks.web, 0);
		return true;
	}
}
