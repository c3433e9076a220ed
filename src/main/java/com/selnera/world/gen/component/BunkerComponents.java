/*
 * Lays out and draws an underground bunker. BunkerStart grows a tree of rooms breadth-first from a
 * hub, choosing a weighted room kind for each exit and rejecting candidates that stray too far or
 * overlap earlier rooms. Each room records which of its exits got a neighbour in a bit mask that
 * is saved with the piece. When drawn, a room builds its shell, then its furniture, then cuts its
 * doorways.
 */
package com.selnera.world.gen.component;

import com.selnera.world.gen.NTMComponentStructures;

import dev.golem.core.data.Tags;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * An underground fallout bunker: a hub reached by a ladder from the surface, from which corridors,
 * junctions and rooms branch out. Every room is drawn with its entrance in the local north wall
 * (z = 0) at x = {@code entranceX}.
 */
public final class BunkerComponents {

	private BunkerComponents() {}

	/**
	 * Rooms at this depth or beyond may only be dead ends, so branching stops after eight levels.
	 */
	private static final int MAX_DEPTH = 8;
	/**
	 * Caps the total room count, hub included, both while queuing and while attaching.
	 */
	private static final int MAX_PIECES = 32;
	/**
	 * The largest allowed x or z distance between a room's centre and the hub's centre.
	 */
	private static final int MAX_DISTANCE = 80;

	/** Local directions of room exits. */
	private static final Direction[] DIRS = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

	/** The room kinds that can be attached to an exit, with their sizes and weights. */
	private enum Kind {
		/**
		 * Weights total 82 over all kinds, or 40 when only dead ends are allowed. Each entranceX
		 * here must match the entranceX() of the room class, because attach uses this value to
		 * line the entrance up with the exit.
		 */
		CORRIDOR(5, 5, 10, 2, 30),
		FUN_JUNCTION(9, 5, 9, 4, 12),
		BEDROOM(9, 5, 9, 4, 14),
		BATHROOM(7, 5, 7, 3, 10),
		LABORATORY(11, 5, 11, 5, 8),
		POWER_ROOM(9, 6, 9, 4, 8);

		final int sizeX;
		final int sizeY;
		final int sizeZ;
		final int entranceX;
		final int weight;

		Kind(int sizeX, int sizeY, int sizeZ, int entranceX, int weight) {
			this.sizeX = sizeX;
			this.sizeY = sizeY;
			this.sizeZ = sizeZ;
			this.entranceX = entranceX;
			this.weight = weight;
		}

		Room create(int depth, int x, int y, int z, int mode) {
			return switch (this) {
				case CORRIDOR -> new Corridor(depth, x, y, z, mode);
				case FUN_JUNCTION -> new FunJunction(depth, x, y, z, mode);
				case BEDROOM -> new BedroomL(depth, x, y, z, mode);
				case BATHROOM -> new BathroomL(depth, x, y, z, mode);
				case LABORATORY -> new Laboratory(depth, x, y, z, mode);
				case POWER_ROOM -> new PowerRoom(depth, x, y, z, mode);
			};
		}

		/**
		 * Weighted pick: subtract weights in declaration order until the roll goes negative. For
		 * example, a dead-end roll of 20 passes BEDROOM (20 - 14 = 6) and stops at BATHROOM (6 -
		 * 10 < 0).
		 */
		static Kind pick(RandomSource rand, boolean deadEndOnly) {
			int total = 0;
			for (Kind kind : values()) {
				if (!deadEndOnly || !kind.branches()) total += kind.weight;
			}
			int roll = rand.nextInt(total);
			for (Kind kind : values()) {
				if (deadEndOnly && kind.branches()) continue;
				roll -= kind.weight;
				if (roll < 0) return kind;
			}
			// Fallback after the loop, for when no kind brings the roll below zero.
			return BEDROOM;
		}

		/**
		 * Only these two kinds declare exits, so the rest close off a branch.
		 */
		boolean branches() {
			return this == CORRIDOR || this == FUN_JUNCTION;
		}
	}

	/** Lays out the whole bunker for a chunk; {@link #addTo} hands the rooms to the builder. */
	public static class BunkerStart {
		private final List<Room> rooms = new ArrayList<>();

		public BunkerStart(RandomSource rand, int chunkX, int chunkZ) {
			// The floor of the whole bunker lies at y 20 to 35. Every child copies its parent's
			// minY, so all rooms share this level.
			int y = 20 + rand.nextInt(16);
			// The hub sits three blocks into the chunk from its minimum corner.
			StartingHub hub = new StartingHub(rand, (chunkX << 4) + 3, y, (chunkZ << 4) + 3);
			rooms.add(hub);
			Deque<Room> open = new ArrayDeque<>();
			open.add(hub);
			BlockPos center = hub.getBoundingBox().getCenter();
			// poll takes from the head and add appends to the tail, so rooms are expanded level by
			// level.
			while (!open.isEmpty() && rooms.size() < MAX_PIECES) {
				Room room = open.poll();
				int[][] exits = room.exits();
				for (int i = 0; i < exits.length && rooms.size() < MAX_PIECES; i++) {
					Room child = attach(room, i, rand, center);
					if (child == null) continue;
					// Marks the exit as used, so doors() later cuts it open. Exits that got no
					// room stay walled.
					room.open |= 1 << i;
					rooms.add(child);
					open.add(child);
				}
			}
		}

		private Room attach(Room parent, int exit, RandomSource rand, BlockPos center) {
			BlockPos at = parent.exitPos(exit);
			Direction dir = parent.exitDir(exit);
			// When the child would reach MAX_DEPTH, only dead-end kinds are offered.
			boolean deep = parent.getGenDepth() + 1 >= MAX_DEPTH;
			// Up to four random kinds are tried for one exit before it is left closed.
			for (int attempt = 0; attempt < 4; attempt++) {
				Kind kind = Kind.pick(rand, deep);
				// The child is turned so its local north, where its entrance is, faces back toward
				// the parent.
				int mode = modeFacing(dir.getOpposite());
				int ex = kind.entranceX;
				int offX;
				int offZ;
				// offX and offZ are the entrance cell's offset within the child's footprint for
				// the chosen mode. Subtracting them from the exit cell places the entrance on it.
				// For example, a bathroom in mode 0 sits with its corner 3 blocks west of the
				// exit.
				switch (mode) {
					case 1 -> { offX = kind.sizeZ - 1; offZ = ex; }
					case 2 -> { offX = kind.sizeX - 1 - ex; offZ = kind.sizeZ - 1; }
					case 3 -> { offX = 0; offZ = kind.sizeX - 1 - ex; }
					default -> { offX = ex; offZ = 0; }
				}
				Room child = kind.create(parent.getGenDepth() + 1, at.getX() - offX, parent.getBoundingBox().minY(), at.getZ() - offZ, mode);
				BoundingBox box = child.getBoundingBox();
				// The distance test is per axis against the hub centre, not a true radius.
				if (Math.abs(box.getCenter().getX() - center.getX()) > MAX_DISTANCE
						|| Math.abs(box.getCenter().getZ() - center.getZ()) > MAX_DISTANCE) continue;
				boolean clear = true;
				// A candidate is refused if its box intersects any room already placed, including
				// its parent.
				for (Room other : rooms) {
					if (other.getBoundingBox().intersects(box)) {
						clear = false;
						break;
					}
				}
				if (clear) return child;
			}
			return null;
		}

		/** The orientation whose local north points in {@code facing}. */
		private static int modeFacing(Direction facing) {
			return switch (facing) {
				case EAST -> 1;
				case SOUTH -> 2;
				case WEST -> 3;
				default -> 0;
			};
		}

		public void addTo(StructurePiecesBuilder builder) {
			rooms.forEach(builder::addPiece);
		}
	}

	/** A room with an entrance and numbered exits; exits that got a neighbour are opened. */
	abstract static class Room extends Component {
		/** Bit i is set when exit i leads to another room. */
		int open;

		Room(StructurePieceType type, int depth, int x, int y, int z, Kind kind, int mode) {
			super(type, depth, x, y, z, kind.sizeX, kind.sizeY, kind.sizeZ, mode);
		}

		Room(StructurePieceType type, int depth, int x, int y, int z, int sizeX, int sizeY, int sizeZ, int mode) {
			super(type, depth, x, y, z, sizeX, sizeY, sizeZ, mode);
		}

		Room(StructurePieceType type, CompoundTag tag) {
			super(type, tag);
			// A tag without "open" loads as 0, so every exit stays closed.
			this.open = Tags.getIntOr(tag, "open", 0);
		}

		@Override
		protected void saveExtra(CompoundTag tag) {
			tag.putInt("open", open);
		}

		/** Local x of the entrance in the north wall, or -1 for none. */
		abstract int entranceX();

		/** Exits as local {x, z, direction index into DIRS}; the position lies in the wall. */
		int[][] exits() {
			// The default has no exits, which makes a room a dead end.
			return new int[0][];
		}

		BlockPos exitPos(int i) {
			int[] exit = exits()[i];
			Direction d = DIRS[exit[2]];
			// One block past the exit's wall cell in the exit's direction, at local floor height.
			// This is where the neighbour's entrance has to sit.
			return worldPos(exit[0] + d.getStepX(), 0, exit[1] + d.getStepZ());
		}

		Direction exitDir(int i) {
			// The world direction of exit i, as returned by facing for its local direction.
			return facing(DIRS[exits()[i][2]]);
		}

		/** Shell of concrete bricks with a tiled floor and a hollow inside. */
		void shell(LevelAccessor level, BoundingBox box, RandomSource rand) {
			// Fills the whole box with the concrete-brick selector and then hollows the inside, so
			// only a one-block wall, floor and ceiling remain.
			fillSelector(level, box, 0, 0, 0, sizeX - 1, sizeY - 1, sizeZ - 1, rand, new ConcreteBricks());
			fillAir(level, box, 1, 1, 1, sizeX - 2, sizeY - 2, sizeZ - 2);
			fill(level, box, 1, 0, 1, sizeX - 2, 0, sizeZ - 2, LegacyBlocks.Mod.vinyl_tile.state(0));
			// The lamp goes in the ceiling at the room's centre.
			place(level, LegacyBlocks.Mod.reinforced_lamp_off.state(0), sizeX / 2, sizeY - 1, sizeZ / 2, box);
		}

		/** Opens the entrance and every connected exit, two blocks high. */
		void doors(LevelAccessor level, BoundingBox box) {
			// Entrances and exits are cut at y 1 and 2, giving doorways two blocks high above the
			// floor.
			if (entranceX() >= 0) fillAir(level, box, entranceX(), 1, 0, entranceX(), 2, 0);
			int[][] exits = exits();
			for (int i = 0; i < exits.length; i++) {
				if ((open & 1 << i) != 0) fillAir(level, box, exits[i][0], 1, exits[i][1], exits[i][0], 2, exits[i][1]);
			}
		}

		@Override
		public final void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
				RandomSource rand, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
			// Furniture goes in after the shell so it overwrites it. Doors come last so nothing
			// placed by furnish blocks a doorway.
			shell(level, box, rand);
			furnish(level, box, rand);
			doors(level, box);
		}

		abstract void furnish(WorldGenLevel level, BoundingBox box, RandomSource rand);
	}

	/** The hub below the surface ladder, with exits on three sides. */
	public static class StartingHub extends Room {

		StartingHub(RandomSource rand, int x, int y, int z) {
			// The hub is depth 0, 9 x 6 x 9, with a random one of four orientations.
			super(NTMComponentStructures.NTMB_STARTING_HUB.get(), 0, x, y, z, 9, 6, 9, rand.nextInt(4));
		}

		public StartingHub(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTMB_STARTING_HUB.get(), tag);
		}

		@Override
		int entranceX() {
			// The hub has no doorway in its wall, since it is reached by the ladder.
			return -1;
		}

		@Override
		int[][] exits() {
			// One exit in the middle of each wall, given as north, east, south, west.
			return new int[][] {{4, 0, 0}, {8, 4, 1}, {4, 8, 2}, {0, 4, 3}};
		}

		@Override
		void furnish(WorldGenLevel level, BoundingBox box, RandomSource rand) {
			// ladder shaft to the surface in the corner
			int top = surface(level, 1, 1);
			BlockState wall = LegacyBlocks.Mod.reinforced_stone.state(0);
			// Builds a 3 x 3 reinforced-stone tube with an air core from the ceiling up to top. If
			// top is below the ceiling, the loop does not run.
			for (int y = sizeY - 1; y <= top; y++) {
				fill(level, box, 0, y, 0, 2, y, 2, wall);
				place(level, mc("air"), 1, y, 1, box);
			}
			for (int y = 1; y <= top; y++) {
				// The ladder runs from the floor to top, and the trapdoor caps it one block higher
				// at the surface.
				place(level, LegacyBlocks.Mod.ladder_steel.state(3), 1, y, 1, box);
			}
			place(level, LegacyBlocks.Mod.trapdoor_steel.state(0), 1, top + 1, 1, box);
			place(level, LegacyBlocks.Mod.hev_battery.state(0), 7, 1, 7, box);
			placeLoot(level, box, LegacyBlocks.Mod.crate_can.state(0), 7, 1, 1, "minecraft:chests/simple_dungeon");
			place(level, LegacyBlocks.Mod.barrel_plastic.state(0), 1, 1, 7, box);
		}

		@Override
		protected int surface(WorldGenLevel level, int x, int z) {
			// Converts the heightmap's first free y at the column's world position to local y,
			// minus one.
			return level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, worldX(x, z), worldZ(x, z)) - boundingBox.minY() - 1;
		}
	}

	/** A straight corridor, sometimes with a side exit. */
	public static class Corridor extends Room {

		Corridor(int depth, int x, int y, int z, int mode) {
			super(NTMComponentStructures.NTMB_CORRIDOR.get(), depth, x, y, z, Kind.CORRIDOR, mode);
		}

		public Corridor(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTMB_CORRIDOR.get(), tag);
		}

		@Override
		int entranceX() {
			return 2;
		}

		@Override
		int[][] exits() {
			// The far-end exit continues south. The two side exits open west and east at z 5,
			// midway along the 10-block corridor.
			return new int[][] {{2, sizeZ - 1, 2}, {0, 5, 3}, {sizeX - 1, 5, 1}};
		}

		@Override
		void furnish(WorldGenLevel level, BoundingBox box, RandomSource rand) {
			BlockState pipe = LegacyBlocks.Mod.deco_pipe_quad_rusted.state(0);
			// A rusted pipe runs along the ceiling at x 1 for the corridor's inner length.
			fill(level, box, 1, 3, 1, 1, 3, sizeZ - 2, pipe);
			// Each inner block from y 1 to 3 gets a cobweb with a 5 percent chance.
			fillChance(level, box, rand, 0.05F, 1, 1, 1, sizeX - 2, 3, sizeZ - 2, mc("cobweb"));
		}
	}

	/** A junction with exits to three sides and an arcade corner. */
	public static class FunJunction extends Room {

		FunJunction(int depth, int x, int y, int z, int mode) {
			super(NTMComponentStructures.NTMB_FUN_JUNCTION.get(), depth, x, y, z, Kind.FUN_JUNCTION, mode);
		}

		public FunJunction(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTMB_FUN_JUNCTION.get(), tag);
		}

		@Override
		int entranceX() {
			return 4;
		}

		@Override
		int[][] exits() {
			// The exits sit in the middle of the south, west and east walls, opposite and beside
			// the north entrance.
			return new int[][] {{4, 8, 2}, {0, 4, 3}, {8, 4, 1}};
		}

		@Override
		void furnish(WorldGenLevel level, BoundingBox box, RandomSource rand) {
			place(level, mc("jukebox"), 1, 1, 1, box);
			place(level, mc("note_block"), 2, 1, 1, box);
			place(level, mc("red_carpet"), 4, 1, 4, box);
			// The bobblehead takes a random state from 0 to 15.
			place(level, LegacyBlocks.Mod.bobblehead.state(rand.nextInt(16)), 7, 1, 7, box);
			place(level, mc("oak_slab[type=top]"), 7, 1, 1, box);
			place(level, LegacyBlocks.Mod.machine_microwave.state(2), 7, 2, 1, box);
		}
	}

	/** A dead-end dormitory with bunk beds. */
	public static class BedroomL extends Room {

		BedroomL(int depth, int x, int y, int z, int mode) {
			super(NTMComponentStructures.NTMB_BEDROOM_L.get(), depth, x, y, z, Kind.BEDROOM, mode);
		}

		public BedroomL(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTMB_BEDROOM_L.get(), tag);
		}

		@Override
		int entranceX() {
			return 4;
		}

		@Override
		void furnish(WorldGenLevel level, BoundingBox box, RandomSource rand) {
			// With 3 and 5 skipped, the loop only furnishes x 1 and 7: a bed with its head at z 6
			// and foot at z 7, and a loot chest at z 5.
			for (int x = 1; x <= 7; x += 2) {
				if (x == 3 || x == 5) continue;
				place(level, mc("red_bed[facing=north,part=head]"), x, 1, 6, box);
				place(level, mc("red_bed[facing=north,part=foot]"), x, 1, 7, box);
				placeLoot(level, box, mc("chest[facing=north]"), x, 1, 5, "minecraft:chests/village/village_plains_house");
			}
			place(level, LegacyBlocks.Mod.filing_cabinet.state(0), 4, 1, 7, box);
			place(level, mc("white_carpet"), 4, 1, 4, box);
		}
	}

	/** A dead-end washroom. */
	public static class BathroomL extends Room {

		BathroomL(int depth, int x, int y, int z, int mode) {
			super(NTMComponentStructures.NTMB_BATHROOM_L.get(), depth, x, y, z, Kind.BATHROOM, mode);
		}

		public BathroomL(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTMB_BATHROOM_L.get(), tag);
		}

		@Override
		int entranceX() {
			return 3;
		}

		@Override
		void furnish(WorldGenLevel level, BoundingBox box, RandomSource rand) {
			// White concrete replaces part of the vinyl floor laid by shell, since furnish runs
			// after it.
			fill(level, box, 1, 0, 1, 5, 0, 5, mc("white_concrete"));
			place(level, mc("water_cauldron[level=3]"), 1, 1, 5, box);
			place(level, mc("cauldron"), 5, 1, 5, box);
			place(level, mc("quartz_stairs[facing=south]"), 1, 1, 3, box);
			place(level, mc("quartz_stairs[facing=south]"), 5, 1, 3, box);
			place(level, mc("iron_trapdoor[half=top,facing=north]"), 3, 2, 5, box);
		}
	}

	/** A dead-end laboratory with benches and a supply crate. */
	public static class Laboratory extends Room {

		Laboratory(int depth, int x, int y, int z, int mode) {
			super(NTMComponentStructures.NTMB_LABORATORY.get(), depth, x, y, z, Kind.LABORATORY, mode);
		}

		public Laboratory(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTMB_LABORATORY.get(), tag);
		}

		@Override
		int entranceX() {
			return 5;
		}

		@Override
		void furnish(WorldGenLevel level, BoundingBox box, RandomSource rand) {
			fillSelector(level, box, 1, 0, 1, sizeX - 2, 0, sizeZ - 2, rand, new LabTiles());
			// Benches with computers on top stand at x 2, 5 and 8 along the back wall, z 8.
			for (int x = 2; x <= 8; x += 3) {
				place(level, LegacyBlocks.Mod.deco_steel.state(0), x, 1, 8, box);
				place(level, LegacyBlocks.Mod.deco_computer.state(2), x, 2, 8, box);
			}
			place(level, LegacyBlocks.Mod.machine_shredder.state(0), 1, 1, 3, box);
			place(level, LegacyBlocks.Mod.machine_electric_furnace_off.state(5), 1, 1, 5, box);
			placeLoot(level, box, LegacyBlocks.Mod.crate_steel.state(0), 9, 1, 2, "minecraft:chests/simple_dungeon");
			placeLoot(level, box, LegacyBlocks.Mod.crate_lead.state(0), 9, 1, 3, "minecraft:chests/abandoned_mineshaft");
			// A zombie spawner is placed in one laboratory in three.
			if (rand.nextInt(3) == 0) placeSpawner(level, box, rand, 5, 1, 5, EntityType.ZOMBIE);
		}
	}

	/** A dead-end generator room. */
	public static class PowerRoom extends Room {

		PowerRoom(int depth, int x, int y, int z, int mode) {
			super(NTMComponentStructures.NTMB_POWER_ROOM.get(), depth, x, y, z, Kind.POWER_ROOM, mode);
		}

		public PowerRoom(StructurePieceSerializationContext context, CompoundTag tag) {
			super(NTMComponentStructures.NTMB_POWER_ROOM.get(), tag);
		}

		@Override
		int entranceX() {
			return 4;
		}

		@Override
		void furnish(WorldGenLevel level, BoundingBox box, RandomSource rand) {
			place(level, LegacyBlocks.Mod.machine_diesel.state(2), 2, 1, 6, box);
			place(level, LegacyBlocks.Mod.machine_diesel.state(2), 6, 1, 6, box);
			place(level, LegacyBlocks.Mod.capacitor_copper.state(1), 4, 1, 7, box);
			// Two cable lines run along y 4 at x 2 and x 6, from z 1 to z 7.
			fill(level, box, 2, 4, 1, 2, 4, 7, LegacyBlocks.Mod.red_cable_gauge.state(0));
			fill(level, box, 6, 4, 1, 6, 4, 7, LegacyBlocks.Mod.red_cable_gauge.state(0));
			place(level, LegacyBlocks.Mod.machine_transformer.state(0), 4, 1, 5, box);
			place(level, LegacyBlocks.Mod.fluid_duct_gauge.state(0), 7, 3, 7, box);
			placeLoot(level, box, LegacyBlocks.Mod.crate_metal.state(0), 1, 1, 1, "minecraft:chests/simple_dungeon");
		}
	}
}
