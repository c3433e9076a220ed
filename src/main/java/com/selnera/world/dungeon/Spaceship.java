package com.selnera.world.dungeon;

import static com.selnera.world.gen.LegacyDungeonBlocks.Blocks;
import static com.selnera.world.gen.LegacyDungeonBlocks.ModBlocks;

import com.selnera.world.gen.LegacyDungeonWorld;
import com.selnera.world.gen.component.LegacyBlock;

import net.minecraft.util.RandomSource;

/**
 * A crashed spacecraft half sunk into the ground: an elongated steel and tungsten hull with a
 * glass canopy, a fusion drive at the stern, a cargo hold and meteorite debris strewn along the
 * skid it ploughed.
 */
public class Spaceship {

	private static final int LENGTH = 17;
	private static final int RADIUS = 3;

	/** Builds the ship, its nose at x, z and the hull half below surface height y. */
	public boolean generate(LegacyDungeonWorld world, RandomSource rand, int x, int y, int z) {
		if (!DungeonShapes.grounded(world, x, z - RADIUS, x + LENGTH, z + RADIUS, y)) return false;
		int cy = y - 1;
		int cz = z;
		// hull: an ellipse in y/z for every slice along x, tapering towards the nose
		for (int i = 0; i < LENGTH; i++) {
			int px = x + i;
			double taper = i < 4 ? (i + 1) / 5.0 : 1.0;
			double r = RADIUS * taper;
			for (int dy = -RADIUS; dy <= RADIUS; dy++) {
				for (int dz = -RADIUS - 1; dz <= RADIUS + 1; dz++) {
					double e = (dy * dy) / (r * r * 0.6) + (dz * dz) / ((r + 1) * (r + 1));
					if (e > 1.0) continue;
					boolean shell = e > 0.55 || i == 0 || i == LENGTH - 1;
					if (shell) {
						LegacyBlock plate = (i + dy + dz & 3) == 0 ? ModBlocks.deco_tungsten : ModBlocks.deco_steel;
						world.setBlock(px, cy + dy, cz + dz, plate);
					} else {
						world.setBlockToAir(px, cy + dy, cz + dz);
					}
				}
			}
		}
		// canopy over the cockpit
		for (int i = 2; i <= 5; i++) {
			for (int dz = -1; dz <= 1; dz++) {
				world.setBlock(x + i, cy + 2, cz + dz, ModBlocks.reinforced_glass);
			}
		}
		// deck
		DungeonShapes.box(world, x + 2, cy - 1, cz - 1, x + LENGTH - 3, cy - 1, cz + 1, ModBlocks.deco_titanium);
		// fusion drive at the stern
		int stern = x + LENGTH - 1;
		world.setBlock(stern - 1, cy, cz, ModBlocks.fusion_heater);
		world.setBlock(stern - 1, cy + 1, cz, ModBlocks.hadron_coil_alloy);
		world.setBlock(stern - 1, cy, cz - 1, ModBlocks.hadron_coil_alloy);
		world.setBlock(stern - 1, cy, cz + 1, ModBlocks.hadron_coil_alloy);
		world.setBlock(stern, cy, cz, ModBlocks.fusion_hatch);
		// side hatch, torn open
		DungeonShapes.air(world, x + 8, cy, cz - RADIUS - 1, x + 9, cy + 1, cz - 1);
		// cargo hold
		world.setBlock(x + 11, cy, cz + 1, ModBlocks.crate_metal);
		world.setBlock(x + 12, cy, cz + 1, ModBlocks.crate_steel);
		world.generateChestContents(rand, "POOL_VAULT_STANDARD", x + 12, cy, cz + 1, 8);
		world.setBlock(x + 6, cy + 1, cz, ModBlocks.reinforced_light);
		world.setBlock(x + 12, cy + 1, cz, ModBlocks.reinforced_light);
		// debris along the skid
		for (int i = 0; i < 12; i++) {
			int dx = -2 - rand.nextInt(10);
			int dz = rand.nextInt(7) - 3;
			int top = world.getHeightValue(x + dx, cz + dz);
			world.setBlock(x + dx, top, cz + dz, rand.nextInt(3) == 0 ? ModBlocks.block_meteor : ModBlocks.deco_steel);
		}
		for (int i = -1; i > -12; i--) {
			for (int dz = -1; dz <= 1; dz++) {
				int top = world.getHeightValue(x + i, cz + dz) - 1;
				if (rand.nextBoolean()) world.setBlock(x + i, top, cz + dz, Blocks.gravel);
			}
		}
		return true;
	}
}
