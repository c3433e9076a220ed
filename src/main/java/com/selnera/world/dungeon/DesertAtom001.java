package com.selnera.world.dungeon;

import static com.selnera.world.gen.LegacyDungeonBlocks.Blocks;
import static com.selnera.world.gen.LegacyDungeonBlocks.ModBlocks;

import com.selnera.world.gen.LegacyDungeonWorld;

import net.minecraft.util.RandomSource;

/**
 * A ruined uranium enrichment hall in the desert: concrete walls with a caved-in roof, centrifuges
 * and hexafluoride tanks, leaking waste barrels and radioactive sellafield where they spilled.
 */
public class DesertAtom001 {

	private static final int SIZE_X = 15;
	private static final int SIZE_Z = 13;
	private static final int HEIGHT = 6;

	/** Builds the hall with its south-west corner at x, z on surface height y. */
	public boolean generate(LegacyDungeonWorld world, RandomSource rand, int x, int y, int z) {
		int mx = x + SIZE_X - 1;
		int mz = z + SIZE_Z - 1;
		if (!DungeonShapes.grounded(world, x, z, mx, mz, y)) return false;
		DungeonShapes.foundation(world, x, z, mx, mz, y - 1, ModBlocks.concrete);
		DungeonShapes.box(world, x, y - 1, z, mx, y - 1, mz, ModBlocks.concrete_smooth);
		DungeonShapes.concreteShell(world, x, y - 1, z, mx, y + HEIGHT, mz);
		DungeonShapes.box(world, x + 1, y - 1, z + 1, mx - 1, y - 1, mz - 1, ModBlocks.concrete_smooth);
		// pillars
		for (int px = x + 4; px < mx; px += 5) {
			DungeonShapes.box(world, px, y, z + 4, px, y + HEIGHT - 1, z + 4, ModBlocks.concrete_pillar);
			DungeonShapes.box(world, px, y, mz - 4, px, y + HEIGHT - 1, mz - 4, ModBlocks.concrete_pillar);
		}
		// the roof has caved in
		for (int rx = x; rx <= mx; rx++) {
			for (int rz = z; rz <= mz; rz++) {
				if (rand.nextInt(3) == 0) world.setBlockToAir(rx, y + HEIGHT, rz);
				else if (rand.nextInt(8) == 0) world.setBlock(rx, y, rz, Blocks.sand);
			}
		}
		// entrance
		DungeonShapes.air(world, x + SIZE_X / 2 - 1, y, z, x + SIZE_X / 2 + 1, y + 2, z);
		// centrifuge cascade along the back wall
		for (int cx = x + 2; cx <= mx - 2; cx += 2) {
			world.setBlock(cx, y, mz - 1, ModBlocks.machine_centrifuge, 2, 2);
		}
		world.setBlock(x + 1, y, z + 2, ModBlocks.machine_uf6_tank, 5, 2);
		world.setBlock(x + 1, y, z + 4, ModBlocks.machine_uf6_tank, 5, 2);
		world.setBlock(mx - 1, y, z + 2, ModBlocks.machine_puf6_tank, 4, 2);
		world.setBlock(x + 2, y, mz - 3, ModBlocks.machine_electric_furnace_off, 3, 2);
		// leaking barrels and the spill around them
		int bx = x + 6 + rand.nextInt(3);
		int bz = z + 5 + rand.nextInt(3);
		for (int i = 0; i < 6; i++) {
			int ox = bx + rand.nextInt(3) - 1;
			int oz = bz + rand.nextInt(3) - 1;
			world.setBlock(ox, y, oz, ModBlocks.yellow_barrel);
			if (rand.nextBoolean()) world.setBlock(ox, y + 1, oz, ModBlocks.yellow_barrel);
		}
		for (int sx = bx - 3; sx <= bx + 3; sx++) {
			for (int sz = bz - 3; sz <= bz + 3; sz++) {
				int d = Math.abs(sx - bx) + Math.abs(sz - bz);
				if (d <= 4 && rand.nextInt(d + 1) == 0) world.setBlock(sx, y - 1, sz, ModBlocks.sellafield, Math.max(0, 3 - d), 2);
			}
		}
		// supplies
		world.setBlock(mx - 1, y, mz - 3, ModBlocks.crate_steel);
		world.generateChestContents(rand, "POOL_VAULT_RUSTY", mx - 1, y, mz - 3, 6);
		world.setBlock(mx - 1, y, z + 5, Blocks.chest, 4, 2);
		world.setLootTable(mx - 1, y, z + 5, "minecraft:chests/desert_pyramid", rand);
		world.setBlock(x + 3, y, z + 1, ModBlocks.geiger);
		DungeonShapes.scatter(world, rand, 0.05F, x + 1, y + 2, z + 1, mx - 1, y + HEIGHT - 1, mz - 1, Blocks.web, 0);
		return true;
	}
}
