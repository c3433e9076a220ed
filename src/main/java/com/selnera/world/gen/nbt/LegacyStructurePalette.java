package com.selnera.world.gen.nbt;

import com.selnera.blocks.multiblock.MultiblockCoreBlock;

import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Translates the block names and metadata of 1.7 structures ({@code "hbm:tile.concrete"},
 * {@code "minecraft:stonebrick"} with a meta of 0..15) into block states, and writes and reads
 * block states as their string form ({@code minecraft:oak_stairs[facing=east,half=bottom]}).
 */
public final class LegacyStructurePalette {

	private LegacyStructurePalette() {}

	/** How a resolved legacy block has to be placed. */
	public enum Kind {
		/** An ordinary block. */
		PLAIN,
		/** One half of a door or of a two-block plant; the state is finished by {@link #door}. */
		DOOR,
		/** The core of a multiblock (1.7 meta 12..15); it fills its own space once placed. */
		CORE,
		/** A filler cell of a multiblock (1.7 meta below 12). */
		CELL
	}

	/** A legacy block resolved to a state and the way it is placed. */
	public record Resolved(Kind kind, BlockState state) {}

	private static final String[] COLORS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink",
			"gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};
	private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak"};
	private static final String[] STONE_SLABS = {"smooth_stone", "sandstone", "oak", "cobblestone", "brick",
			"stone_brick", "nether_brick", "quartz"};
	/** 1.7 horizontal meta order 0..3 of pumpkins, beds, gates and portal frames. */
	private static final String[] SWNE = {"south", "west", "north", "east"};
	/** 1.7 stair meta order 0..3. */
	private static final String[] STAIRS = {"east", "west", "south", "north"};
	/** 1.7 lower door meta order 0..3. */
	private static final String[] DOORS = {"east", "south", "west", "north"};
	/** 1.7 trapdoor meta order 0..3. */
	private static final String[] TRAPDOORS = {"north", "south", "west", "east"};
	private static final String[] RAILS = {"north_south", "east_west", "ascending_east", "ascending_west",
			"ascending_north", "ascending_south", "south_east", "south_west", "north_west", "north_east"};
	private static final String[] TORCH = {"", "east", "west", "south", "north"};
	private static final String[] FLOWERS = {"poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip",
			"orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy"};
	private static final String[] TALL_PLANTS = {"sunflower", "lilac", "tall_grass", "large_fern", "rose_bush", "peony"};

	// region state strings

	/** The string form of a state: the block id followed by its properties in brackets. */
	public static String stateString(BlockState state) {
		String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
		if (state.getProperties().isEmpty()) return id;
		return id + state.getProperties().stream()
				.map(property -> property.getName() + "=" + valueName(state, property))
				.collect(Collectors.joining(",", "[", "]"));
	}

	private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
		return property.getName(state.getValue(property));
	}

	/**
	 * Reads the string form of a state. An unknown block gives air; unknown properties or values
	 * are skipped, keeping the default for them.
	 */
	public static BlockState parseState(String text) {
		if (text == null) return Blocks.AIR.defaultBlockState();
		String trimmed = text.trim();
		int bracket = trimmed.indexOf('[');
		String id = bracket < 0 ? trimmed : trimmed.substring(0, bracket);
		Identifier key = Identifier.tryParse(id);
		if (key == null) return Blocks.AIR.defaultBlockState();
		Optional<Block> block = BuiltInRegistries.BLOCK.getOptional(key);
		if (block.isEmpty()) return Blocks.AIR.defaultBlockState();
		BlockState state = block.get().defaultBlockState();
		if (bracket >= 0) {
			int end = trimmed.lastIndexOf(']');
			String body = trimmed.substring(bracket + 1, end > bracket ? end : trimmed.length());
			for (String pair : body.split(",")) {
				int eq = pair.indexOf('=');
				if (eq <= 0) continue;
				state = withName(state, pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		return state;
	}

	/** Sets the property called {@code name} to the value with the given name, if both exist. */
	public static BlockState withName(BlockState state, String name, String value) {
		Property<?> property = state.getBlock().getStateDefinition().getProperty(name);
		return property == null ? state : parsed(state, property, value);
	}

	private static <T extends Comparable<T>> BlockState parsed(BlockState state, Property<T> property, String value) {
		Optional<T> parsed = property.getValue(value);
		return parsed.isPresent() ? state.setValue(property, parsed.get()) : state;
	}

	/**
	 * Sets the property called {@code name} to {@code value} when the state has such a property and
	 * it accepts the value; otherwise the state is returned unchanged.
	 */
	public static BlockState with(BlockState state, String name, Comparable<?> value) {
		Property<?> property = state.getBlock().getStateDefinition().getProperty(name);
		return property == null ? state : set(state, property, value);
	}

	private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> property, Comparable<?> value) {
		if (!property.getValueClass().isInstance(value)) return state;
		T typed = property.getValueClass().cast(value);
		return property.getPossibleValues().contains(typed) ? state.setValue(property, typed) : state;
	}

	// endregion

	// region legacy names

	/** Resolves a legacy name and meta together with the way the block is placed. */
	public static Resolved resolve(String name, int meta) {
		BlockState state = legacyState(name, meta);
		Block block = state.getBlock();
		if (block instanceof DoorBlock || name.equals("minecraft:double_plant")) return new Resolved(Kind.DOOR, state);
		if (block instanceof MultiblockCoreBlock) {
			if ((meta & 15) >= 12) {
				Direction facing = Direction.from3DDataValue((meta & 15) - 10);
				return new Resolved(Kind.CORE, with(state, "facing", facing));
			}
			return new Resolved(Kind.CELL, state);
		}
		return new Resolved(Kind.PLAIN, state);
	}

	/**
	 * Completes a door half: {@code meta} is the half's own 1.7 meta and {@code otherMeta} the meta
	 * of the other half, or -1 when it is unknown. Lower halves carry facing and open state, upper
	 * halves the hinge side. The upper half of a two-block plant takes its plant from the lower half.
	 */
	public static BlockState door(BlockState state, int meta, int otherMeta) {
		boolean upper = (meta & 8) != 0;
		int lower = upper ? (otherMeta >= 0 && (otherMeta & 8) == 0 ? otherMeta : 0) : meta;
		int top = upper ? meta : (otherMeta >= 0 && (otherMeta & 8) != 0 ? otherMeta : 8);
		if (!(state.getBlock() instanceof DoorBlock)) return upper ? legacyState("minecraft:double_plant", lower | 8) : state;
		state = withName(state, "half", upper ? "upper" : "lower");
		state = withName(state, "facing", DOORS[lower & 3]);
		state = withName(state, "open", (lower & 4) != 0 ? "true" : "false");
		state = withName(state, "hinge", (top & 1) != 0 ? "right" : "left");
		return state;
	}

	/**
	 * The state for a legacy block name ({@code hbm:tile.x} or {@code minecraft:x}) and meta.
	 * Unknown names give air.
	 */
	public static BlockState legacyState(String name, int meta) {
		int m = meta & 15;
		if (name.startsWith("hbm:tile.")) return hbm(name.substring("hbm:tile.".length()), m);
		if (name.startsWith("hbm:")) return hbm(name.substring("hbm:".length()), m);
		String path = name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name;
		String spec = vanilla(path, m);
		return parseState(spec.contains(":") ? spec : "minecraft:" + spec);
	}

	private static BlockState hbm(String path, int meta) {
		Optional<Block> block = BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath("hbm", path));
		if (block.isEmpty()) {
			// blocks split by meta on the port carry the meta as a suffix
			block = BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath("hbm", path + "_" + meta));
		}
		if (block.isEmpty()) return Blocks.AIR.defaultBlockState();
		BlockState state = block.get().defaultBlockState();
		// colored blocks kept their dye in the meta
		state = with(state, "color", DyeColor.values()[meta & 15]);
		// horizontal facings use the 1.7 ForgeDirection order, which is the 3D data value order
		if (meta >= 2 && meta <= 5) state = with(state, "facing", Direction.from3DDataValue(meta));
		return state;
	}

	/** The modern state string for a 1.7 vanilla name and meta. */
	private static String vanilla(String path, int m) {
		switch (path) {
			case "stone": return new String[] {"stone", "granite", "polished_granite", "diorite", "polished_diorite",
					"andesite", "polished_andesite"}[Math.min(m, 6)];
			case "grass": return "grass_block";
			case "dirt": return m == 1 ? "coarse_dirt" : m == 2 ? "podzol" : "dirt";
			case "planks": return WOODS[Math.min(m, 5)] + "_planks";
			case "sapling": return WOODS[Math.min(m & 7, 5)] + "_sapling";
			case "sand": return m == 1 ? "red_sand" : "sand";
			case "log": return wood(WOODS[m & 3], m);
			case "log2": return wood(WOODS[4 + (m & 1)], m);
			case "leaves": return WOODS[m & 3] + "_leaves[persistent=true]";
			case "leaves2": return WOODS[4 + (m & 1)] + "_leaves[persistent=true]";
			case "sandstone": return m == 1 ? "chiseled_sandstone" : m == 2 ? "cut_sandstone" : "sandstone";
			case "wool": return COLORS[m] + "_wool";
			case "carpet": return COLORS[m] + "_carpet";
			case "stained_hardened_clay": return COLORS[m] + "_terracotta";
			case "stained_glass": return COLORS[m] + "_stained_glass";
			case "stained_glass_pane": return COLORS[m] + "_stained_glass_pane";
			case "hardened_clay": return "terracotta";
			case "stonebrick": return new String[] {"stone_bricks", "mossy_stone_bricks", "cracked_stone_bricks",
					"chiseled_stone_bricks"}[m & 3];
			case "stone_slab": return STONE_SLABS[m & 7] + "_slab[type=" + ((m & 8) != 0 ? "top" : "bottom") + "]";
			case "double_stone_slab":
				if (m == 8) return "smooth_stone";
				if (m == 9) return "smooth_sandstone";
				return STONE_SLABS[m & 7] + "_slab[type=double]";
			case "wooden_slab": return WOODS[Math.min(m & 7, 5)] + "_slab[type=" + ((m & 8) != 0 ? "top" : "bottom") + "]";
			case "double_wooden_slab": return WOODS[Math.min(m & 7, 5)] + "_slab[type=double]";
			case "brick_block": return "bricks";
			case "nether_brick": return "nether_bricks";
			case "mob_spawner": return "spawner";
			case "web": return "cobweb";
			case "tallgrass": return m == 0 ? "dead_bush" : m == 2 ? "fern" : "short_grass";
			case "deadbush": return "dead_bush";
			case "yellow_flower": return "dandelion";
			case "red_flower": return FLOWERS[Math.min(m, 8)];
			case "double_plant": return TALL_PLANTS[Math.min(m & 7, 5)] + "[half=" + ((m & 8) != 0 ? "upper" : "lower") + "]";
			case "reeds": return "sugar_cane";
			case "waterlily": return "lily_pad";
			case "melon_block": return "melon";
			case "snow": return "snow_block";
			case "snow_layer": return "snow[layers=" + ((m & 7) + 1) + "]";
			case "noteblock": return "note_block";
			case "golden_rail": return "powered_rail[shape=" + RAILS[Math.min(m & 7, 5)] + ",powered=" + ((m & 8) != 0) + "]";
			case "detector_rail": return "detector_rail[shape=" + RAILS[Math.min(m & 7, 5)] + "]";
			case "activator_rail": return "activator_rail[shape=" + RAILS[Math.min(m & 7, 5)] + "]";
			case "rail": return "rail[shape=" + RAILS[Math.min(m, 9)] + "]";
			case "quartz_block":
				if (m == 1) return "chiseled_quartz_block";
				if (m >= 2 && m <= 4) return "quartz_pillar[axis=" + (m == 3 ? "x" : m == 4 ? "z" : "y") + "]";
				return "quartz_block";
			case "cobblestone_wall": return m == 1 ? "mossy_cobblestone_wall" : "cobblestone_wall";
			case "monster_egg": return new String[] {"infested_stone", "infested_cobblestone", "infested_stone_bricks",
					"infested_mossy_stone_bricks", "infested_cracked_stone_bricks", "infested_chiseled_stone_bricks"}[Math.min(m, 5)];
			case "hay_block": return "hay_block[axis=" + axis(m) + "]";
			case "lit_pumpkin": return "jack_o_lantern[facing=" + SWNE[m & 3] + "]";
			case "pumpkin": return "carved_pumpkin[facing=" + SWNE[m & 3] + "]";
			case "fence": return "oak_fence";
			case "fence_gate": return "oak_fence_gate[facing=" + SWNE[m & 3] + ",open=" + ((m & 4) != 0) + "]";
			case "wooden_door": return "oak_door";
			case "iron_door": return "iron_door";
			case "trapdoor": return "oak_trapdoor" + trapdoor(m);
			case "iron_trapdoor": return "iron_trapdoor" + trapdoor(m);
			case "wooden_pressure_plate": return "oak_pressure_plate";
			case "wooden_button": return "oak_button" + button(m);
			case "stone_button": return "stone_button" + button(m);
			case "standing_sign": return "oak_sign[rotation=" + m + "]";
			case "wall_sign": return "oak_wall_sign[facing=" + facing3D(m) + "]";
			case "ladder": return "ladder[facing=" + facing3D(m) + "]";
			case "chest": return "chest[facing=" + facing3D(m) + "]";
			case "trapped_chest": return "trapped_chest[facing=" + facing3D(m) + "]";
			case "ender_chest": return "ender_chest[facing=" + facing3D(m) + "]";
			case "furnace": return "furnace[facing=" + facing3D(m) + "]";
			case "lit_furnace": return "furnace[facing=" + facing3D(m) + ",lit=true]";
			case "dispenser": return "dispenser[facing=" + Direction.from3DDataValue(m & 7).getSerializedName() + "]";
			case "dropper": return "dropper[facing=" + Direction.from3DDataValue(m & 7).getSerializedName() + "]";
			case "hopper": return "hopper[facing=" + ((m & 7) == 1 ? "down" : Direction.from3DDataValue(m & 7).getSerializedName()) + "]";
			case "piston":
			case "sticky_piston":
				return path + "[facing=" + Direction.from3DDataValue(m & 7).getSerializedName() + "]";
			case "torch": return torch("torch", "wall_torch", m, "");
			case "redstone_torch": return torch("redstone_torch", "redstone_wall_torch", m, "");
			case "unlit_redstone_torch": return torch("redstone_torch", "redstone_wall_torch", m, "lit=false");
			case "lever": return lever(m);
			case "redstone_wire": return "redstone_wire[power=" + m + "]";
			case "unpowered_repeater":
			case "powered_repeater":
				return "repeater[facing=" + SWNE[m & 3] + ",delay=" + ((m >> 2) + 1) + ",powered=" + path.startsWith("powered") + "]";
			case "unpowered_comparator":
			case "powered_comparator":
				return "comparator[facing=" + SWNE[m & 3] + ",mode=" + ((m & 4) != 0 ? "subtract" : "compare") + "]";
			case "lit_redstone_lamp": return "redstone_lamp[lit=true]";
			case "vine": return "vine[south=" + ((m & 1) != 0) + ",west=" + ((m & 2) != 0) + ",north=" + ((m & 4) != 0)
					+ ",east=" + ((m & 8) != 0) + "]";
			case "bed": return "red_bed[facing=" + SWNE[m & 3] + ",part=" + ((m & 8) != 0 ? "head" : "foot") + "]";
			case "cauldron": return m == 0 ? "cauldron" : "water_cauldron[level=" + Math.min(m, 3) + "]";
			case "end_portal_frame": return "end_portal_frame[facing=" + SWNE[m & 3] + ",eye=" + ((m & 4) != 0) + "]";
			case "cocoa": return "cocoa[facing=" + SWNE[m & 3] + ",age=" + Math.min(m >> 2, 2) + "]";
			case "anvil": return (m >> 2 == 1 ? "chipped_anvil" : m >> 2 == 2 ? "damaged_anvil" : "anvil")
					+ "[facing=" + SWNE[(m + 1) & 3] + "]";
			case "tripwire_hook": return "tripwire_hook[facing=" + SWNE[m & 3] + "]";
			case "skull": return m <= 1 ? "skeleton_skull" : "skeleton_wall_skull[facing=" + facing3D(m) + "]";
			case "water":
			case "flowing_water":
				return "water[level=" + m + "]";
			case "lava":
			case "flowing_lava":
				return "lava[level=" + m + "]";
			case "wheat":
			case "carrots":
			case "potatoes":
				return path + "[age=" + Math.min(m, 7) + "]";
			case "farmland": return "farmland[moisture=" + Math.min(m, 7) + "]";
			case "brown_mushroom_block": return "brown_mushroom_block";
			case "red_mushroom_block": return "red_mushroom_block";
			case "stone_pressure_plate": return "stone_pressure_plate";
			default:
				if (path.endsWith("_stairs")) return stairs(path, m);
				return path;
		}
	}

	private static String wood(String type, int m) {
		int axis = (m >> 2) & 3;
		if (axis == 3) return type + "_wood";
		return type + "_log[axis=" + (axis == 1 ? "x" : axis == 2 ? "z" : "y") + "]";
	}

	private static String axis(int m) {
		int axis = (m >> 2) & 3;
		return axis == 1 ? "x" : axis == 2 ? "z" : "y";
	}

	private static String stairs(String path, int m) {
		String id = switch (path) {
			case "stone_stairs" -> "cobblestone_stairs";
			case "brick_stairs" -> "brick_stairs";
			default -> path;
		};
		return id + "[facing=" + STAIRS[m & 3] + ",half=" + ((m & 4) != 0 ? "top" : "bottom") + "]";
	}

	private static String trapdoor(int m) {
		return "[facing=" + TRAPDOORS[m & 3] + ",open=" + ((m & 4) != 0) + ",half=" + ((m & 8) != 0 ? "top" : "bottom") + "]";
	}

	private static String button(int m) {
		int side = m & 7;
		if (side == 0) return "[face=ceiling,powered=" + ((m & 8) != 0) + "]";
		if (side == 5) return "[face=floor,powered=" + ((m & 8) != 0) + "]";
		return "[face=wall,facing=" + TORCH[Math.min(side, 4)] + ",powered=" + ((m & 8) != 0) + "]";
	}

	private static String lever(int m) {
		int side = m & 7;
		String powered = ",powered=" + ((m & 8) != 0);
		return switch (side) {
			case 0 -> "lever[face=ceiling,facing=west" + powered + "]";
			case 5 -> "lever[face=floor,facing=north" + powered + "]";
			case 6 -> "lever[face=floor,facing=west" + powered + "]";
			case 7 -> "lever[face=ceiling,facing=north" + powered + "]";
			default -> "lever[face=wall,facing=" + TORCH[side] + powered + "]";
		};
	}

	private static String torch(String standing, String wall, int m, String extra) {
		if (m >= 1 && m <= 4) {
			return wall + "[facing=" + TORCH[m] + (extra.isEmpty() ? "" : "," + extra) + "]";
		}
		return standing + (extra.isEmpty() ? "" : "[" + extra + "]");
	}

	/** A 1.7 horizontal meta (2..5) as a facing name; anything else faces north. */
	private static String facing3D(int m) {
		return m >= 2 && m <= 5 ? Direction.from3DDataValue(m).getSerializedName() : "north";
	}

	// endregion
}
