/*
 * Builds five abandoned civilian buildings as Component pieces. Each is drawn in local coordinates
 * with its entrance at z = 0 and turned into the world by one of four quarter turns. Each piece
 * has one constructor that picks the orientation from the random source and one that restores size
 * and orientation from a saved tag. Each postProcess lays foundations and shells first, then cuts
 * openings and places furniture and loot containers, and runs the random decay passes after the
 * blocks they strip. Writes made through place are dropped outside the box handed to postProcess.
 */
package com.selnera.world.gen.component;

import com.selnera.world.gen.NTMComponentStructures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Abandoned civilian buildings: two desert houses, two small labs and a rural house. Every
 * building is drawn with its entrance on the local north side (z = 0).
 */
public final class CivilianFeatures {

	private CivilianFeatures() {}

	/**
	 * Loot table ids for placeLoot, which sets one only when the id parses and the placed block's
	 * entity is a RandomizableContainer.
	 */
	private static final String DESERT_LOOT = "minecraft:chests/desert_pyramid";
	private static final String HOUSE_LOOT = "minecraft:chests/village/village_plains_house";
	private static final String LAB_LOOT = "minecraft:chests/simple_dungeon";

	/** A one-room sandstone house with a sand-drifted floor. */
	public static class NTMHouse1 extends Component {

		public NTMHouse1(RandomSource rand, int x, int z) {
			// The orientation comes from rand.nextInt(4), and the minimum corner starts at y 64
			// until assembleHeight moves it. A size of 9 x 6 x 7 gives local x 0..8, y 0..5, z
			// 0..6, and the world x and z extents swap on a quarter turn.
			super(NTMComponentStructures.NTM_HOUSE_1.get(), rand, x, 64, z, 9, 6, 7);
		}

		public NTMHouse1(StructurePieceSerializationContext context, CompoundTag tag) {
			// Used on load: the base class reads size and orientation back from the tag, so
			// postProcess redraws the same building.
			super(NTMComponentStructures.NTM_HOUSE_1.get(), tag);
		}

		@Override
		public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
				RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
			BlockState sandstone = mc("sandstone");
			BlockState cut = mc("cut_sandstone");
			BlockState sand = mc("sand");
			// Fills under each of the 9 x 7 floor cells from local y -1 downward until it meets a
			// solid, non-replaceable block, at most 63 blocks, so the floor does not float over
			// low ground.
			foundation(level, sandstone, 0, 0, 8, 6, 0, box);
			fill(level, box, 0, 0, 0, 8, 0, 6, sandstone);
			// The shell takes in its bottom and top layers, so y 1 and y 4 are cut sandstone over
			// the whole footprint and only y 2..3 inside turns to air. The 40% sand pass that
			// follows replaces some of the y 1 layer, about 14 of its 35 inner cells on average.
			fillHollow(level, box, 0, 1, 0, 8, 4, 6, cut, mc("air"));
			fill(level, box, 0, 5, 0, 8, 5, 6, mc("sandstone_slab[type=bottom]"));
			// drifted sand on the floor and crumbled wall corners
			fillChance(level, box, rand, 0.4F, 1, 1, 1, 7, 1, 5, sand);
			// Runs after the roof so it can remove it: each of the 2 x 9 x 7 = 126 cells in the
			// top wall layer y 4 and the roof layer y 5 is cleared with chance 0.3.
			fillChance(level, box, rand, 0.3F, 0, 4, 0, 8, 5, 6, mc("air"));
			// entrance and windows
			fillAir(level, box, 4, 1, 0, 4, 2, 0);
			// Fences in the front wall act as windows beside the two-high doorway cleared at x 4
			// just above.
			place(level, mc("oak_fence"), 2, 2, 0, box);
			place(level, mc("oak_fence"), 6, 2, 0, box);
			place(level, mc("glass_pane"), 0, 2, 3, box);
			place(level, mc("glass_pane"), 8, 2, 3, box);
			// furniture
			place(level, mc("crafting_table"), 1, 1, 5, box);
			// The head at z 4 lies north of the foot at z 5, matching facing=north. place turns
			// both halves with the piece, so they stay joined in every orientation.
			place(level, mc("red_bed[facing=north,part=head]"), 7, 1, 4, box);
			place(level, mc("red_bed[facing=north,part=foot]"), 7, 1, 5, box);
			// Like place, placeLoot turns the state with the piece and skips the write outside the
			// box; the loot table is then set on the chest's block entity.
			placeLoot(level, box, mc("chest[facing=north]"), 2, 1, 5, DESERT_LOOT);
			place(level, mc("cobweb"), 1, 3, 1, box);
			place(level, mc("cobweb"), 7, 3, 5, box);
		}
	}

	/** A two-room sandstone house with a collapsed back room. */
	public static class NTMHouse2 extends Component {

		public NTMHouse2(RandomSource rand, int x, int z) {
			// A size of 15 x 6 x 9 gives local x 0..14, y 0..5, z 0..8, with a random orientation.
			super(NTMComponentStructures.NTM_HOUSE_2.get(), rand, x, 64, z, 15, 6, 9);
		}

		public NTMHouse2(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTM_HOUSE_2.get(), tag);
		}

		@Override
		public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
				RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
			BlockState sandstone = mc("sandstone");
			BlockState smooth = mc("smooth_sandstone");
			BlockState air = mc("air");
			foundation(level, sandstone, 0, 0, 14, 8, 0, box);
			fill(level, box, 0, 0, 0, 14, 0, 8, sandstone);
			// Smooth sandstone shell with air at y 2..3 inside. The solid wall at x 8 drawn next
			// splits it into a front room at x 1..7 and a back room at x 9..13.
			fillHollow(level, box, 0, 1, 0, 14, 4, 8, smooth, air);
			// dividing wall with a doorway
			fill(level, box, 8, 1, 1, 8, 4, 7, smooth);
			// A one-wide, two-high doorway through the dividing wall at z 4, cut after the wall so
			// it stays open.
			fillAir(level, box, 8, 1, 4, 8, 2, 4);
			fill(level, box, 0, 5, 0, 14, 5, 8, mc("sandstone_slab[type=bottom]"));
			// the back room's roof has fallen in
			fillChance(level, box, rand, 0.6F, 9, 4, 1, 13, 5, 7, air);
			// The sand goes in after the 60% pass above has cleared layers y 4..5 over the back
			// room. It covers the back room's floor layer y 1, and each of its 35 cells gets sand
			// with chance 0.5.
			fillChance(level, box, rand, 0.5F, 9, 1, 1, 13, 1, 7, mc("sand"));
			// A two-wide entrance at x 3..4 in the front wall z 0.
			fillAir(level, box, 3, 1, 0, 4, 2, 0);
			// x runs 2, 7, 12, putting three panes in the back wall z 8; the next value, 17, ends
			// the loop.
			for (int x = 2; x <= 12; x += 5) {
				place(level, mc("glass_pane"), x, 2, 8, box);
			}
			place(level, mc("furnace[facing=north]"), 1, 1, 7, box);
			place(level, mc("crafting_table"), 2, 1, 7, box);
			place(level, mc("cauldron"), 7, 1, 7, box);
			place(level, mc("oak_stairs[facing=east]"), 1, 1, 3, box);
			place(level, mc("oak_pressure_plate"), 2, 1, 3, box);
			// This chest stands in the back room and gets the desert table; the chest at x 6 in
			// the front room gets the house table.
			placeLoot(level, box, mc("chest[facing=west]"), 13, 1, 7, DESERT_LOOT);
			placeLoot(level, box, mc("chest[facing=north]"), 6, 1, 7, HOUSE_LOOT);
		}
	}

	/** A small concrete lab with a tiled floor and a work bench. */
	public static class NTMLab1 extends Component {

		public NTMLab1(RandomSource rand, int x, int z) {
			// A size of 9 x 5 x 9 gives local x 0..8, y 0..4, z 0..8.
			super(NTMComponentStructures.NTM_LAB_1.get(), rand, x, 64, z, 9, 5, 9);
		}

		public NTMLab1(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTM_LAB_1.get(), tag);
		}

		@Override
		public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
				RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
			BlockState concrete = LegacyBlocks.Mod.concrete_smooth.state(0);
			BlockState air = mc("air");
			foundation(level, concrete, 0, 0, 8, 8, 0, box);
			// The selector picks a brick for every cell of the box, not only the shell, so the
			// next line must hollow y 1..3 inside. The top layer y 4 and the walls stay brick.
			fillSelector(level, box, 0, 1, 0, 8, 4, 8, rand, new ConcreteBricks());
			fillAir(level, box, 1, 1, 1, 7, 3, 7);
			// Floor tiles inside the walls; the selector is asked for each of the 49 cells in
			// turn.
			fillSelector(level, box, 1, 0, 1, 7, 0, 7, rand, new LabTiles());
			// A concrete strip along the front edge z 0 at floor level, under the doorway.
			fill(level, box, 0, 0, 0, 8, 0, 0, concrete);
			// The slab replaces the brick of the top layer inside the walls, while the outer ring
			// of y 4 stays brick.
			fill(level, box, 1, 4, 1, 7, 4, 7, LegacyBlocks.Mod.concrete_slab.state(0));
			// entrance
			placeDoor(level, box, LegacyBlocks.Mod.door_office.block(), net.minecraft.core.Direction.NORTH, 4, 1, 0);
			// Reinforced glass in the side walls x 0 and x 8, at y 2.
			place(level, LegacyBlocks.Mod.reinforced_glass.state(0), 0, 2, 4, box);
			place(level, LegacyBlocks.Mod.reinforced_glass.state(0), 8, 2, 4, box);
			// equipment
			place(level, LegacyBlocks.Mod.deco_computer.state(3), 2, 1, 7, box);
			place(level, LegacyBlocks.Mod.machine_electric_furnace_off.state(2), 6, 1, 7, box);
			place(level, LegacyBlocks.Mod.filing_cabinet.state(0), 1, 1, 4, box);
			placeLoot(level, box, LegacyBlocks.Mod.crate_metal.state(0), 7, 1, 1, LAB_LOOT);
			// A lamp in the centre of the ceiling, replacing one slab.
			place(level, LegacyBlocks.Mod.reinforced_lamp_off.state(0), 4, 4, 4, box);
			// Each of the 49 cells at y 3 gets a cobweb with chance 0.15. The weathering pass
			// after it clears cells of y 3..4 over the whole footprint with chance 0.1, and it can
			// take cobwebs, wall bricks, roof slabs or the lamp.
			fillChance(level, box, rand, 0.15F, 1, 3, 1, 7, 3, 7, mc("cobweb"));
			// weathering
			fillChance(level, box, rand, 0.1F, 0, 3, 0, 8, 4, 8, air);
		}
	}

	/** A lab with a stairwell down to a storage basement. */
	public static class NTMLab2 extends Component {

		public NTMLab2(RandomSource rand, int x, int z) {
			// A size of 12 x 11 x 10 gives local x 0..11, y 0..10, z 0..9. The basement spans y
			// 0..6 and the ground floor y 6..10, sharing layer 6.
			super(NTMComponentStructures.NTM_LAB_2.get(), rand, x, 64, z, 12, 11, 10);
		}

		public NTMLab2(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTM_LAB_2.get(), tag);
		}

		/**
		 * assembleHeight moves the minimum corner to the average ground height plus this value.
		 * With -6, local y 6, the ground floor, sits at ground level and the basement lies below
		 * it.
		 */
		@Override
		protected int heightOffset() {
			// the ground floor is at local y 6, above a five block basement
			return -6;
		}

		@Override
		public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
				RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
			BlockState concrete = LegacyBlocks.Mod.concrete_smooth.state(0);
			BlockState air = mc("air");
			// basement
			fillHollow(level, box, 0, 0, 0, 11, 6, 9, concrete, air);
			// The basement shell just above takes in its bottom and top layers, so y 0 is its
			// floor, y 6 its ceiling and y 1..5 air. These tiles then replace the inner part of y
			// 0.
			fillSelector(level, box, 1, 0, 1, 10, 0, 8, rand, new LabTiles());
			// x runs 1, 4, 7, 10: four steel loot crates along the back wall z 8, each with a 50%
			// chance of a plain crate stacked on top.
			for (int x = 1; x <= 10; x += 3) {
				placeLoot(level, box, LegacyBlocks.Mod.crate_steel.state(0), x, 1, 8, LAB_LOOT);
				if (rand.nextBoolean()) place(level, LegacyBlocks.Mod.crate.state(0), x, 2, 8, box);
			}
			place(level, LegacyBlocks.Mod.machine_diesel.state(2), 9, 1, 2, box);
			place(level, LegacyBlocks.Mod.reinforced_lamp_off.state(0), 5, 5, 4, box);
			// ground floor
			foundation(level, concrete, 0, 0, 11, 9, 6, box);
			// Walls and roof layer y 7..10 in random bricks. The next line hollows y 7..9 to air,
			// and the roof slab then overwrites y 10.
			fillSelector(level, box, 0, 7, 0, 11, 10, 9, rand, new ConcreteBricks());
			fillAir(level, box, 1, 7, 1, 10, 9, 8);
			fill(level, box, 0, 10, 0, 11, 10, 9, LegacyBlocks.Mod.concrete_slab.state(0));
			// The tiles replace the inner part of the basement ceiling at y 6, which serves as the
			// ground floor.
			fillSelector(level, box, 1, 6, 1, 10, 6, 8, rand, new LabTiles());
			// placeDoor sets facing=north and the half on each state, then place turns both halves
			// with the piece, so the door stays in the front wall z 0 in any orientation.
			placeDoor(level, box, LegacyBlocks.Mod.door_office.block(), net.minecraft.core.Direction.NORTH, 5, 7, 0);
			// x takes 2 and 9, placing windows in the front wall z 0 and the back wall z 9.
			for (int x = 2; x <= 9; x += 7) {
				place(level, LegacyBlocks.Mod.reinforced_glass.state(0), x, 8, 0, box);
				place(level, LegacyBlocks.Mod.reinforced_glass.state(0), x, 8, 9, box);
			}
			place(level, LegacyBlocks.Mod.deco_computer.state(3), 2, 7, 8, box);
			place(level, LegacyBlocks.Mod.deco_crt.state(3), 3, 7, 8, box);
			place(level, LegacyBlocks.Mod.filing_cabinet.state(0), 10, 7, 5, box);
			// stairwell along the east wall
			for (int step = 0; step < 6; step++) {
				// Step 0 clears y 6..9 at z 1 and sets stairs at y 6; step 5 clears y 1..4 at z 6
				// and sets stairs at y 1, just above the basement floor. Steps 1 to 3 cut through
				// the floor layer y 6, which opens the well.
				fillAir(level, box, 9, 6 - step, 1 + step, 10, 9 - step, 1 + step);
				place(level, mc("stone_brick_stairs[facing=north]"), 9, 6 - step, 1 + step, box);
				place(level, mc("stone_brick_stairs[facing=north]"), 10, 6 - step, 1 + step, box);
			}
			// Cobwebs only in y 9, the top air layer of the ground floor, each of its 80 cells
			// with chance 0.2.
			fillChance(level, box, rand, 0.2F, 1, 9, 1, 10, 9, 8, mc("cobweb"));
		}
	}

	/** A weathered timber house on a cobblestone footing. */
	public static class RuralHouse1 extends Component {

		public RuralHouse1(RandomSource rand, int x, int z) {
			// A size of 11 x 8 x 9 gives local x 0..10, y 0..7, z 0..8, while the roof drawn below
			// reaches y 9.
			super(NTMComponentStructures.NTM_RURAL_HOUSE_1.get(), rand, x, 64, z, 11, 8, 9);
		}

		public RuralHouse1(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTM_RURAL_HOUSE_1.get(), tag);
		}

		@Override
		public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
				RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
			BlockState cobble = mc("cobblestone");
			BlockState mossy = mc("mossy_cobblestone");
			BlockState planks = mc("oak_planks");
			BlockState log = mc("oak_log[axis=y]");
			BlockState air = mc("air");
			foundation(level, cobble, 0, 0, 10, 8, 0, box);
			fill(level, box, 0, 0, 0, 10, 0, 8, cobble);
			// Mossy cobble is tried across the whole footprint, but the planks on the next line
			// cover x 1..9, z 1..7, so mossy blocks survive only on the outer ring.
			fillChance(level, box, rand, 0.3F, 0, 0, 0, 10, 0, 8, mossy);
			fill(level, box, 1, 0, 1, 9, 0, 7, planks);
			// walls with log corners
			fillHollow(level, box, 0, 1, 0, 10, 4, 8, planks, air);
			// x takes 0 and 10 and z takes 0 and 8, so four log columns replace the wall planks at
			// the corners for y 1..4. The wall shell before this also makes y 1 and y 4 solid
			// planks across the footprint.
			for (int x = 0; x <= 10; x += 10) {
				for (int z = 0; z <= 8; z += 8) {
					fill(level, box, x, 1, z, x, 4, z, log);
				}
			}
			// pitched roof
			for (int i = 0; i <= 4; i++) {
				// At step i the south-facing row is at z = i and the north-facing row at z = 8 -
				// i, both at y 5 + i. At i = 4 both rows fall on z 4, and the north-facing stairs,
				// written second, form the ridge.
				fill(level, box, 0, 5 + i, i, 10, 5 + i, i, mc("spruce_stairs[facing=south]"));
				fill(level, box, 0, 5 + i, 8 - i, 10, 5 + i, 8 - i, mc("spruce_stairs[facing=north]"));
				if (i < 4) {
					// Gable planks close the ends x 0 and x 10 between the two stair rows: i = 0
					// covers z 1..7 at y 5, and i = 3 covers only z 4 at y 8.
					fill(level, box, 0, 5 + i, i + 1, 0, 5 + i, 7 - i, planks);
					fill(level, box, 10, 5 + i, i + 1, 10, 5 + i, 7 - i, planks);
				}
			}
			// the roof has holes
			fillChance(level, box, rand, 0.2F, 1, 5, 0, 9, 9, 8, air);
			// The door and windows come after the roof-hole pass, which only touches y 5 and up,
			// so that pass cannot remove them.
			placeDoor(level, box, mc("oak_door").getBlock(), net.minecraft.core.Direction.NORTH, 5, 1, 0);
			place(level, mc("glass_pane"), 2, 2, 0, box);
			place(level, mc("glass_pane"), 8, 2, 0, box);
			place(level, mc("glass_pane"), 0, 2, 4, box);
			place(level, mc("glass_pane"), 10, 2, 4, box);
			// interior
			place(level, mc("bookshelf"), 1, 1, 7, box);
			place(level, mc("bookshelf"), 2, 1, 7, box);
			place(level, mc("crafting_table"), 3, 1, 7, box);
			place(level, mc("furnace[facing=north]"), 9, 1, 7, box);
			// Head at z 2 and foot at z 1, matching facing=south; both halves turn with the piece.
			place(level, mc("red_bed[facing=south,part=head]"), 9, 1, 2, box);
			place(level, mc("red_bed[facing=south,part=foot]"), 9, 1, 1, box);
			// A fence topped by a pressure plate forms a small table.
			place(level, mc("oak_fence"), 5, 1, 5, box);
			place(level, mc("oak_pressure_plate"), 5, 2, 5, box);
			placeLoot(level, box, mc("chest[facing=north]"), 8, 1, 7, HOUSE_LOOT);
			// Cobwebs in the upper part of the room, y 3..4, each cell with chance 0.1.
			fillChance(level, box, rand, 0.1F, 1, 3, 1, 9, 4, 7, mc("cobweb"));
		}
	}
}
