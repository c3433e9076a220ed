/*
 * Builds two abandoned two-storey office pieces from two shared helpers: furnish fills one storey
 * of a wing and stairs cuts a stairwell. Both helpers draw through the given Component, so its
 * orientation and box clipping apply. Each postProcess fills the outer volume with random concrete
 * bricks, then hollows and furnishes each storey at FLOOR-block spacing. It then adds the roof,
 * opens the stairwell, and places the door and loot. A final decay pass strips random blocks from
 * the upper storey and the roof.
 */
package com.selnera.world.gen.component;

import com.selnera.world.gen.NTMComponentStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Abandoned two-storey office buildings of concrete brick, with desks, filing cabinets and a
 * stairwell; one rectangular, one L-shaped.
 */
public final class OfficeFeatures {

	private OfficeFeatures() {}

	/**
	 * Loot table for the crates; placeLoot sets it only if the placed block's entity is a
	 * RandomizableContainer.
	 */
	private static final String OFFICE_LOOT = "minecraft:chests/simple_dungeon";
	/**
	 * Height of one storey: storey n has its floor at y = n * FLOOR and air in the four layers
	 * above, and the next storey's floor lies at the following multiple.
	 */
	private static final int FLOOR = 5;

	/** Fills one storey of an office wing: floor tiles, ceiling lamps, desks and cabinets. */
	private static void furnish(Component c, LevelAccessor level, BoundingBox box, RandomSource rand,
			int minX, int minZ, int maxX, int maxZ, int y) {
		// Desk cells lie on a grid stepping by 4 from minX + 1 and minZ + 1 while below maxX and
		// maxZ. For the large office's 1..11 by 1..9 that gives x 2, 6, 10 and z 2, 6, six cells.
		BlockState tile = LegacyBlocks.Mod.vinyl_tile.state(0);
		c.fill(level, box, minX, y, minZ, maxX, y, maxZ, tile);
		for (int x = minX + 1; x < maxX; x += 4) {
			for (int z = minZ + 1; z < maxZ; z += 4) {
				c.place(level, LegacyBlocks.Mod.reinforced_lamp_off.state(0), x + 1, y + FLOOR - 1, z + 1, box);
				// The lamp at ceiling height y + 4 is placed before this check, so every cell gets
				// one; only the desk is skipped, with chance 1/3.
				if (rand.nextInt(3) == 0) continue;
				// a desk with a computer and a chair
				c.place(level, Component.mc("oak_slab[type=top]"), x, y + 1, z, box);
				// Two top slabs make the desk at y + 1, with a computer on it at y + 2 and a stair
				// as a chair at z + 1.
				c.place(level, Component.mc("oak_slab[type=top]"), x + 1, y + 1, z, box);
				c.place(level, LegacyBlocks.Mod.deco_computer.state(3), x, y + 2, z, box);
				c.place(level, Component.mc("oak_stairs[facing=north]"), x, y + 1, z + 1, box);
			}
		}
		// Two filing cabinets at minX and minX + 1 along the maxZ side.
		c.place(level, LegacyBlocks.Mod.filing_cabinet.state(0), minX, y + 1, maxZ, box);
		c.place(level, LegacyBlocks.Mod.filing_cabinet.state(0), minX + 1, y + 1, maxZ, box);
		// Runs after the furniture and places a cobweb in any cell of the storey's air layers with
		// chance 0.05, so it can replace desks or cabinets.
		c.fillChance(level, box, rand, 0.05F, minX, y + 1, minZ, maxX, y + FLOOR - 1, maxZ, Component.mc("cobweb"));
	}

	/** A stairwell of {@code height} steps climbing along +z from (x, y, z). */
	private static void stairs(Component c, LevelAccessor level, BoundingBox box, int x, int y, int z, int height) {
		// Step s clears a two-wide, three-high gap at z + s starting at y + s + 1 and sets stairs
		// at its bottom. With height 5 from y 0, the stairs run y 1..5 over z..z + 4, and the last
		// one is level with the upper floor at FLOOR.
		for (int step = 0; step < height; step++) {
			c.fillAir(level, box, x, y + step + 1, z + step, x + 1, y + step + 3, z + step);
			c.place(level, Component.mc("stone_brick_stairs[facing=south]"), x, y + step + 1, z + step, box);
			c.place(level, Component.mc("stone_brick_stairs[facing=south]"), x + 1, y + step + 1, z + step, box);
		}
	}

	/** A rectangular office block. */
	public static class LargeOffice extends Component {

		public LargeOffice(RandomSource rand, int x, int z) {
			// A size of 13 x 12 x 11 gives local x 0..12, y 0..11, z 0..10, with a random
			// orientation.
			super(NTMComponentStructures.NTM_LARGE_OFFICE.get(), rand, x, 64, z, 13, 12, 11);
		}

		public LargeOffice(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTM_LARGE_OFFICE.get(), tag);
		}

		@Override
		public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
				RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
			BlockState concrete = LegacyBlocks.Mod.concrete_smooth.state(0);
			BlockState slab = LegacyBlocks.Mod.concrete_slab.state(0);
			foundation(level, concrete, 0, 0, 12, 10, 0, box);
			// Bricks fill every cell of y 0..10, not only the shell. Each storey is then hollowed,
			// which leaves layer y 5 as the floor between the storeys.
			fillSelector(level, box, 0, 0, 0, 12, 2 * FLOOR, 10, rand, new ConcreteBricks());
			for (int storey = 0; storey < 2; storey++) {
				int y = storey * FLOOR;
				// Clears y + 1..y + 4 inside the walls before furnish tiles the floor layer y.
				fillAir(level, box, 1, y + 1, 1, 11, y + FLOOR - 1, 9);
				furnish(this, level, box, rand, 1, 1, 11, 9, y);
				// window bands
				for (int x = 2; x <= 10; x += 2) {
					// x takes 2, 4, 6, 8, 10: five panes each in the front wall z 0 and the back
					// wall z 10, two blocks above the floor.
					place(level, LegacyBlocks.Mod.reinforced_glass.state(0), x, y + 2, 0, box);
					place(level, LegacyBlocks.Mod.reinforced_glass.state(0), x, y + 2, 10, box);
				}
			}
			// The roof slab at y 11 sits above the brick layer y 10.
			fill(level, box, 0, 2 * FLOOR + 1, 0, 12, 2 * FLOOR + 1, 10, slab);
			// stairwell in the south-west corner
			fillAir(level, box, 9, FLOOR, 3, 10, FLOOR, 8);
			// The air line just above opens x 9..10, z 3..8 in the upper floor at y 5 after
			// furnish has tiled it. The stairs climb from z 3 at y 1 to z 7 at y 5.
			stairs(this, level, box, 9, 0, 3, FLOOR);
			placeDoor(level, box, LegacyBlocks.Mod.door_office.block(), Direction.NORTH, 6, 1, 0);
			// This crate and the toaster stand on the upper floor, inside the decay pass that
			// follows. That pass clears each cell of y 6..11 with chance 0.15 and can remove them.
			placeLoot(level, box, LegacyBlocks.Mod.crate_metal.state(0), 1, FLOOR + 1, 1, OFFICE_LOOT);
			place(level, LegacyBlocks.Mod.deco_toaster.state(2), 11, FLOOR + 1, 1, box);
			// decay: broken windows and holes in the roof
			fillChance(level, box, rand, 0.15F, 0, FLOOR + 1, 0, 12, 2 * FLOOR + 1, 10, mc("air"));
		}
	}

	/** An L-shaped office block with a courtyard in the inner corner. */
	public static class LargeOfficeCorner extends Component {

		public LargeOfficeCorner(RandomSource rand, int x, int z) {
			// A size of 15 x 12 x 15 gives local x 0..14, z 0..14: the north wing covers z 0..6
			// and the west wing covers x 0..6, z 6..14.
			super(NTMComponentStructures.NTM_LARGE_OFFICE_CORNER.get(), rand, x, 64, z, 15, 12, 15);
		}

		public LargeOfficeCorner(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTM_LARGE_OFFICE_CORNER.get(), tag);
		}

		@Override
		public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
				RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
			BlockState concrete = LegacyBlocks.Mod.concrete_smooth.state(0);
			BlockState slab = LegacyBlocks.Mod.concrete_slab.state(0);
			BlockState asphalt = LegacyBlocks.Mod.asphalt.state(0);
			// wing along x (north) and wing along z (west)
			foundation(level, concrete, 0, 0, 14, 6, 0, box);
			// The second foundation starts at z 7 because row z 6 is already under the first.
			foundation(level, concrete, 0, 7, 6, 14, 0, box);
			fillSelector(level, box, 0, 0, 0, 14, 2 * FLOOR, 6, rand, new ConcreteBricks());
			fillSelector(level, box, 0, 0, 6, 6, 2 * FLOOR, 14, rand, new ConcreteBricks());
			for (int storey = 0; storey < 2; storey++) {
				int y = storey * FLOOR;
				fillAir(level, box, 1, y + 1, 1, 13, y + FLOOR - 1, 5);
				// Starting this clear at z 5 cuts through row z 6, the shell both brick fills
				// share, joining the wings over x 1..5.
				fillAir(level, box, 1, y + 1, 5, 5, y + FLOOR - 1, 13);
				furnish(this, level, box, rand, 1, 1, 13, 5, y);
				// In the west wing the desk grid is x 2 only with z 7 and 11, so there are at most
				// two desks per storey.
				furnish(this, level, box, rand, 1, 6, 5, 13, y);
				for (int i = 2; i <= 12; i += 2) {
					place(level, LegacyBlocks.Mod.reinforced_glass.state(0), i, y + 2, 0, box);
					// i takes 2..12 by 2: six panes each in the north wall z 0 and the west wall x
					// 0.
					place(level, LegacyBlocks.Mod.reinforced_glass.state(0), 0, y + 2, i, box);
				}
			}
			fill(level, box, 0, 2 * FLOOR + 1, 0, 14, 2 * FLOOR + 1, 6, slab);
			fill(level, box, 0, 2 * FLOOR + 1, 6, 6, 2 * FLOOR + 1, 14, slab);
			// courtyard paved with asphalt
			fill(level, box, 7, 0, 7, 14, 0, 14, asphalt);
			// The asphalt fills the square x 7..14, z 7..14 outside both wings, and each of its 64
			// cells turns to gravel with chance 0.1.
			fillChance(level, box, rand, 0.1F, 7, 0, 7, 14, 0, 14, mc("gravel"));
			// the entrance faces the courtyard
			placeDoor(level, box, LegacyBlocks.Mod.door_office.block(), Direction.SOUTH, 10, 1, 6);
			// The door set just above stands at z 6, the north wing's south wall, facing local
			// south into the courtyard. This clear opens the upper floor at x 2..3, z 8..12 for
			// the west wing's stairwell.
			fillAir(level, box, 2, FLOOR, 8, 3, FLOOR, 12);
			stairs(this, level, box, 2, 0, 8, FLOOR);
			placeLoot(level, box, LegacyBlocks.Mod.crate_metal.state(0), 13, FLOOR + 1, 1, OFFICE_LOOT);
			placeLoot(level, box, LegacyBlocks.Mod.crate.state(0), 1, 1, 13, OFFICE_LOOT);
			// Decay covers the whole 15 x 15 footprint at y 6..11, clearing each cell with chance
			// 0.15, including the upper-floor crate at 13, 6, 1.
			fillChance(level, box, rand, 0.15F, 0, FLOOR + 1, 0, 14, 2 * FLOOR + 1, 14, mc("air"));
		}
	}
}
