/*
 * Loads block templates saved as NBT and places them in a level under one of four orientations. A
 * template from a file is read at once; one from mod resources is read on first use from /assets/
 * or /data/. Palette entries pass through LegacyStructurePalette, and jigsaw wand blocks become
 * Connections instead of tile data. assemble picks a start piece from the start pool, queues its
 * open connections by placement priority, and fits children from each connection's pool (then its
 * fallback) where they overlap no placed piece and stay in height and range. GenStructure turns a
 * registered SpawnCondition into a generation stub; Piece saves only its piece name, origin and
 * mode, and re-places its template clipped to each chunk box it is asked to fill.
 */
package com.selnera.world.gen.nbt;

import com.selnera.Constants;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.config.ServerConfig;
import com.selnera.world.gen.WorldgenHeight;
import com.selnera.world.gen.component.Component;
import com.selnera.world.structure.HbmStructureTypes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.Tags;
import dev.golem.core.platform.ConfigFiles;
import dev.golem.core.registry.BlockEntities;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

import org.jspecify.annotations.Nullable;

/**
 * A block template saved as NBT, in the 1.7 layout ({@code palette} of names with a {@code meta}
 * property, {@code blocks} with a palette {@code state}, a {@code pos} and optional tile
 * {@code nbt}, an {@code itempalette} and the {@code size}) or in the current layout, which
 * writes full block states into the palette.
 *
 * <p>Templates hold jigsaw wands; {@link GenStructure} assembles the pieces of a
 * {@link SpawnCondition} by joining them, and {@link Piece} places one template in a chunk.</p>
 */
public class NBTStructure {

	/** Version written by {@link #quickSaveArea}; 1.7 files carry 1 or nothing. */
	private static final int MODERN_VERSION = 2;

	/**
	 * Shared registry keyed by condition name; GenStructure reads it during generation while
	 * registerStructure writes it, so it is a concurrent map.
	 */
	private static final Map<String, SpawnCondition> SPAWNS = new ConcurrentHashMap<>();

	private final String source;
	private final @Nullable Identifier resource;
	private final @Nullable Path file;
	/**
	 * Null until first loaded; volatile so the unlocked read in template() sees a template
	 * published by another thread.
	 */
	private volatile @Nullable Template template;

	/** A template read from the mod resources on first use. */
	public NBTStructure(Identifier resource) {
		this.source = resource.toString();
		this.resource = resource;
		this.file = null;
	}

	/** A template read from a file right away. */
	public NBTStructure(Path file) throws IOException {
		this.source = file.toString();
		this.resource = null;
		this.file = file;
		// Read eagerly, so a missing or broken file throws IOException here rather than falling
		// back to the empty template.
		this.template = Template.read(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()));
	}

	// region registry

	/** Registers a named structure; a later registration under the same name replaces it. */
	public static void registerStructure(SpawnCondition condition) {
		SPAWNS.put(condition.name, condition);
	}

	public static @Nullable SpawnCondition getStructure(String name) {
		return SPAWNS.get(name);
	}

	/** The names of all registered structures, sorted. */
	public static Collection<String> listStructures() {
		return new TreeSet<>(SPAWNS.keySet());
	}

	/** Where structures are saved and loaded by the structure wand. */
	public static Path structureDirectory() {
		Path config = ConfigFiles.configDir().toAbsolutePath();
		// The folder sits beside the config directory, in its parent, or inside the config path
		// itself when that has no parent.
		Path root = config.getParent() != null ? config.getParent() : config;
		return root.resolve("structures");
	}

	// endregion

	// region template

	private Template template() {
		Template loaded = template;
		// Fast path without locking once loaded; the check is repeated under the lock so
		// concurrent first calls load only once.
		if (loaded != null) return loaded;
		synchronized (this) {
			if (template == null) template = load();
			return template;
		}
	}

	private Template load() {
		try {
			if (file != null) return Template.read(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()));
			if (resource != null) {
				// The first root holding the file wins; for resource hbm:a/b.nbt the paths tried
				// are /assets/hbm/a/b.nbt, then /data/hbm/a/b.nbt.
				for (String root : new String[] {"/assets/", "/data/"}) {
					String path = root + resource.getNamespace() + "/" + resource.getPath();
					try (InputStream in = NBTStructure.class.getResourceAsStream(path)) {
						if (in != null) return Template.read(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
					}
				}
			}
			Constants.LOG.warn("[NBTStructure] structure {} not found", source);
		} catch (IOException | RuntimeException e) {
			Constants.LOG.warn("[NBTStructure] could not read structure {}: {}", source, e.toString());
		}
		// Any failure yields EMPTY, which has no palette: place sets nothing from it and assemble
		// rejects it as a start piece.
		return Template.EMPTY;
	}

	public int getSizeX() {
		return template().sizeX;
	}

	public int getSizeY() {
		return template().sizeY;
	}

	public int getSizeZ() {
		return template().sizeZ;
	}

	/** A palette entry: the resolved state and how it is placed. */
	private record Entry(BlockState state, String path, LegacyStructurePalette.Kind kind, int meta, boolean jigsaw) {}

	/** A jigsaw wand of the template, in template coordinates. */
	record Connection(int x, int y, int z, Direction dir, String pool, String name, String target,
			int selectionPriority, int placementPriority, boolean rollable) {}

	private static final class Template {
		/**
		 * One shared instance; its single cell stays -1, so at() always returns null for it.
		 */
		static final Template EMPTY = new Template(1, 1, 1, false);

		final int sizeX;
		final int sizeY;
		final int sizeZ;
		final boolean modern;
		final List<Entry> palette = new ArrayList<>();
		final int[] blocks;
		final Map<Integer, CompoundTag> tiles = new HashMap<>();
		final Map<Integer, String> itemPalette = new HashMap<>();
		final List<Connection> connections = new ArrayList<>();

		Template(int sizeX, int sizeY, int sizeZ, boolean modern) {
			// Sizes are clamped to at least 1 so the block array and index math never see zero or
			// negative spans.
			this.sizeX = Math.max(1, sizeX);
			this.sizeY = Math.max(1, sizeY);
			this.sizeZ = Math.max(1, sizeZ);
			this.modern = modern;
			this.blocks = new int[this.sizeX * this.sizeY * this.sizeZ];
			// -1 marks a cell with no block; such cells are skipped on placement, leaving whatever
			// the level already has there.
			java.util.Arrays.fill(blocks, -1);
		}

		int index(int x, int y, int z) {
			// Cells are stored y-major, then z, then x: with sizeX 4 and sizeZ 3, cell (1, 2, 2)
			// is at (2*3+2)*4+1 = 33.
			return (y * sizeZ + z) * sizeX + x;
		}

		@Nullable Entry at(int x, int y, int z) {
			if (x < 0 || y < 0 || z < 0 || x >= sizeX || y >= sizeY || z >= sizeZ) return null;
			int state = blocks[index(x, y, z)];
			// A stored palette index outside the palette also counts as no block.
			return state < 0 || state >= palette.size() ? null : palette.get(state);
		}

		static Template read(CompoundTag data) {
			ListTag size = Tags.getListOrEmpty(data, "size");
			// Files at version 2 or above are modern; 1.7 files carry 1 or nothing, which defaults
			// to 1.
			boolean modern = Tags.getIntOr(data, "version", 1) >= MODERN_VERSION;
			// A missing size entry counts as 1 along that axis.
			Template t = new Template(size.getIntOr(0, 1), size.getIntOr(1, 1), size.getIntOr(2, 1), modern);

			ListTag palette = Tags.getListOrEmpty(data, "palette");
			for (int i = 0; i < palette.size(); i++) {
				CompoundTag entry = palette.getCompoundOrEmpty(i);
				t.palette.add(paletteEntry(entry, modern));
			}
			ListTag items = Tags.getListOrEmpty(data, "itempalette");
			for (int i = 0; i < items.size(); i++) {
				CompoundTag item = items.getCompoundOrEmpty(i);
				// The id is read as a short, falling back to an int ID and then 0; a missing name
				// becomes the empty string.
				t.itemPalette.put((int) item.getShortOr("ID", (short) Tags.getIntOr(item, "ID", 0)), Tags.getStringOr(item, "Name", ""));
			}
			ListTag blocks = Tags.getListOrEmpty(data, "blocks");
			for (int i = 0; i < blocks.size(); i++) {
				CompoundTag block = blocks.getCompoundOrEmpty(i);
				ListTag pos = Tags.getListOrEmpty(block, "pos");
				int x = pos.getIntOr(0, -1);
				int y = pos.getIntOr(1, -1);
				int z = pos.getIntOr(2, -1);
				// Blocks outside the declared size are dropped, as are those whose state index has
				// no palette entry.
				if (x < 0 || y < 0 || z < 0 || x >= t.sizeX || y >= t.sizeY || z >= t.sizeZ) continue;
				int state = Tags.getIntOr(block, "state", -1);
				if (state < 0 || state >= t.palette.size()) continue;
				int index = t.index(x, y, z);
				t.blocks[index] = state;
				CompoundTag nbt = block.getCompound("nbt").orElse(null);
				Entry entry = t.palette.get(state);
				// Jigsaw wands keep their NBT only as connection data; every other block's NBT is
				// kept by cell index for applyTile.
				if (entry.jigsaw()) {
					t.connections.add(connection(x, y, z, entry, nbt));
				} else if (nbt != null) {
					t.tiles.put(index, nbt);
				}
			}
			return t;
		}

		private static Entry paletteEntry(CompoundTag entry, boolean modern) {
			String name = Tags.getStringOr(entry, "Name", "minecraft:air");
			CompoundTag properties = entry.getCompoundOrEmpty("Properties");
			// Legacy decoding applies to every 1.7 file and, in modern files, to entries with an
			// hbm:tile. name or a meta property.
			boolean legacy = !modern || name.startsWith("hbm:tile.") || properties.contains("meta");
			BlockState state;
			LegacyStructurePalette.Kind kind = LegacyStructurePalette.Kind.PLAIN;
			int meta = 0;
			if (legacy) {
				Tag metaTag = properties.get("meta");
				// Meta may be stored as a string or an int; an unparsable string counts as 0.
				if (metaTag instanceof StringTag) {
					try {
						meta = Integer.parseInt(properties.getStringOr("meta", "0").trim());
					} catch (NumberFormatException ignored) {
						meta = 0;
					}
				} else {
					meta = properties.getIntOr("meta", 0);
				}
				LegacyStructurePalette.Resolved resolved = LegacyStructurePalette.resolve(name, meta);
				state = resolved.state();
				kind = resolved.kind();
			} else {
				// The name may already carry bracketed properties; the Properties entries are then
				// applied by name, and unknown keys or values leave the state as it is.
				state = LegacyStructurePalette.parseState(name);
				for (String key : properties.keySet()) {
					state = LegacyStructurePalette.withName(state, key, properties.getStringOr(key, ""));
				}
			}
			Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
			// The path is the name without namespace and without a tile. prefix, so
			// hbm:tile.concrete gives concrete; place looks up block tables by this path.
			String path = name.contains(":") ? name.substring(name.indexOf(':') + 1) : name;
			if (path.startsWith("tile.")) path = path.substring("tile.".length());
			// A wand is recognised either by the raw path or by the block the name resolved to.
			boolean jigsaw = "wand_jigsaw".equals(path) || ("hbm".equals(id.getNamespace()) && "wand_jigsaw".equals(id.getPath()));
			return new Entry(state, path, kind, meta, jigsaw);
		}

		private static Connection connection(int x, int y, int z, Entry entry, @Nullable CompoundTag nbt) {
			CompoundTag data = nbt != null ? nbt : new CompoundTag();
			Direction dir;
			// The resolved state's FACING comes first; without it the tag's direction, or else the
			// meta, is read as a 3D data value.
			if (entry.state().hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING)) {
				dir = entry.state().getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING);
			} else {
				dir = Direction.from3DDataValue(Tags.getIntOr(data, "direction", entry.meta()));
			}
			// An explicit direction in the tag overrides the facing taken from the state.
			if (data.contains("direction")) dir = Direction.from3DDataValue(Tags.getIntOr(data, "direction", dir.get3DDataValue()));
			// Absent keys default to pool, name and target default, priorities 0 and rollable
			// true.
			return new Connection(x, y, z, dir,
					Tags.getStringOr(data, "pool", "default"),
					Tags.getStringOr(data, "name", "default"),
					Tags.getStringOr(data, "target", "default"),
					Tags.getIntOr(data, "selection", 0),
					Tags.getIntOr(data, "placement", 0),
					Tags.getBooleanOr(data, "roll", true));
		}
	}

	// endregion

	// region placement

	/** Rotated template x of (x, z) for an orientation. */
	private int rotX(int mode, int x, int z) {
		Template t = template();
		// With sizeX 5 and sizeZ 3, mode 1 maps (0, 0) to x 2 and z 0; odd modes put sizeZ along x
		// and sizeX along z, matching box().
		return switch (mode & 3) {
			case 1 -> t.sizeZ - 1 - z;
			case 2 -> t.sizeX - 1 - x;
			case 3 -> z;
			default -> x;
		};
	}

	private int rotZ(int mode, int x, int z) {
		Template t = template();
		return switch (mode & 3) {
			case 1 -> x;
			case 2 -> t.sizeZ - 1 - z;
			case 3 -> t.sizeX - 1 - x;
			default -> z;
		};
	}

	private static Rotation rotation(int mode) {
		// Each placed state and each horizontal connection direction is turned by the rotation of
		// its mode.
		return switch (mode & 3) {
			case 1 -> Rotation.CLOCKWISE_90;
			case 2 -> Rotation.CLOCKWISE_180;
			case 3 -> Rotation.COUNTERCLOCKWISE_90;
			default -> Rotation.NONE;
		};
	}

	/** The footprint of the template at an origin (minimum corner) and orientation. */
	BoundingBox box(int x, int y, int z, int mode) {
		Template t = template();
		// Odd modes swap the X and Z spans; the height never changes.
		boolean turned = (mode & 1) == 1;
		int dx = turned ? t.sizeZ : t.sizeX;
		int dz = turned ? t.sizeX : t.sizeZ;
		return new BoundingBox(x, y, z, x + dx - 1, y + t.sizeY - 1, z + dz - 1);
	}

	/**
	 * Builds the whole template into a live level.
	 *
	 * @param centered whether x, z is the centre of the footprint rather than its minimum corner
	 * @param notify whether neighbours and clients are updated as blocks are set
	 */
	public void build(Level world, int x, int y, int z, int coordBaseMode, boolean centered, boolean notify) {
		BoundingBox footprint = box(0, 0, 0, coordBaseMode);
		// Centering shifts by half the rotated span, rounded down: a span of 7 moves the origin
		// back by 3.
		if (centered) {
			x -= footprint.getXSpan() / 2;
			z -= footprint.getZSpan() / 2;
		}
		BoundingBox clip = box(x, y, z, coordBaseMode);
		// The clip is the whole footprint, so every cell is placed; flags 3 also update
		// neighbours, 2 only notifies clients.
		place(world, clip, x, y, z, coordBaseMode, null, false, 0, world.getRandom(), notify ? 3 : 2);
	}

	/**
	 * Places the part of the template inside {@code clip}.
	 *
	 * @param table replacements by block registry path, or null
	 * @param conform whether each column sits on the terrain surface plus {@code heightOffset}
	 */
	void place(LevelAccessor level, BoundingBox clip, int originX, int originY, int originZ, int mode,
			@Nullable Map<String, Component.BlockSelector> table, boolean conform, int heightOffset,
			RandomSource rand, int flags) {
		Template t = template();
		Rotation rotation = rotation(mode);
		boolean debug = ServerConfig.STRUCTURE_DEBUG.get();
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		List<BlockPos> cores = new ArrayList<>();
		for (int x = 0; x < t.sizeX; x++) {
			for (int z = 0; z < t.sizeZ; z++) {
				int wx = originX + rotX(mode, x, z);
				int wz = originZ + rotZ(mode, x, z);
				// Template columns are mapped to world space first and skipped outside the clip,
				// so a piece crossing chunks places only the part inside the current chunk box.
				if (wx < clip.minX() || wx > clip.maxX() || wz < clip.minZ() || wz > clip.maxZ()) continue;
				// With conform, each column gets its own base from the worldgen surface plus the
				// offset and originY is ignored, so the piece follows the terrain column by
				// column.
				int baseY = conform
						? level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, wx, wz) + heightOffset
						: originY;
				for (int y = 0; y < t.sizeY; y++) {
					Entry entry = t.at(x, y, z);
					if (entry == null) continue;
					int wy = baseY + y;
					// Cells outside the clip height or the level's build height are skipped.
					if (wy < clip.minY() || wy > clip.maxY() || level.isOutsideBuildHeight(wy)) continue;
					pos.set(wx, wy, wz);
					BlockState state = entry.state();
					Component.BlockSelector selector = table != null ? table.get(entry.path()) : null;
					// Precedence: wands become air unless structure debugging is on, then a table
					// replacement, then door completion from the half stored just below or above.
					if (entry.jigsaw() && !debug) {
						state = Blocks.AIR.defaultBlockState();
					} else if (selector != null) {
						selector.selectBlocks(rand, wx, wy, wz, false);
						state = selector.getState();
					} else if (entry.kind() == LegacyStructurePalette.Kind.DOOR) {
						Entry other = (entry.meta() & 8) != 0 ? t.at(x, y - 1, z) : t.at(x, y + 1, z);
						state = LegacyStructurePalette.door(state, entry.meta(),
								other != null && other.path().equals(entry.path()) ? other.meta() : -1);
					}
					// Rotation comes after selection, so replacement states are turned with the
					// layout too.
					state = state.rotate(rotation);
					level.setBlock(pos, state, flags);
					if (selector != null) selector.afterPlace(level, pos.immutable(), rand);
					// Multiblock cores and tile data are handled only for blocks that were not
					// replaced through the table.
					if (entry.kind() == LegacyStructurePalette.Kind.CORE && selector == null) cores.add(pos.immutable());
					CompoundTag tile = t.tiles.get(t.index(x, y, z));
					if (tile != null && selector == null) applyTile(level, pos.immutable(), tile, t, mode);
				}
			}
		}
		// Cores are expanded after every block is set, so fillSpace runs on the finished area and
		// is clipped to the same box; the state is read back from the level.
		for (BlockPos core : cores) {
			BlockState state = level.getBlockState(core);
			if (state.getBlock() instanceof MultiblockCoreBlock block && state.hasProperty(MultiblockCoreBlock.FACING)) {
				block.fillSpace(level, core, state.getValue(MultiblockCoreBlock.FACING), clip);
			}
		}
	}

	private static void applyTile(LevelAccessor level, BlockPos pos, CompoundTag nbt, Template t, int mode) {
		BlockEntity be = level.getBlockEntity(pos);
		if (t.modern) {
			if (be != null) {
				// Position and id keys are stripped from a copy so the block entity keeps its own
				// position and type while loading the rest.
				CompoundTag data = nbt.copy();
				data.remove("x");
				data.remove("y");
				data.remove("z");
				data.remove("id");
				BlockEntities.loadWithComponents(be, data, level.registryAccess());
				be.setChanged();
			}
			return;
		}
		// Legacy tile data is read by block entities that accept it themselves; every other case
		// goes through LegacyStructureTiles with the item palette and orientation.
		if (be instanceof ILegacyStructureTile legacy) {
			legacy.readLegacyStructureNBT(nbt);
		} else {
			LegacyStructureTiles.apply(level, pos, be, nbt, t.itemPalette, mode);
		}
		BlockEntity placed = level.getBlockEntity(pos);
		// The block entity is fetched again after the data is applied and given the orientation
		// mode for its own transform.
		if (placed instanceof INBTTileEntityTransformable transformable) transformable.transformTE(level, mode);
		if (placed != null) placed.setChanged();
	}

	// endregion

	// region saving

	/**
	 * Saves the blocks between the two corners (inclusive) to {@code filename} in the structure
	 * directory, leaving out every block in {@code blacklist}.
	 *
	 * @return the written file, or null on failure
	 */
	public static @Nullable Path quickSaveArea(String filename, Level world, int x1, int y1, int z1, int x2, int y2, int z2,
			Set<BlockState> blacklist) {
		// Corners are normalised, so any two opposite corners describe the same area.
		int minX = Math.min(x1, x2), minY = Math.min(y1, y2), minZ = Math.min(z1, z2);
		int maxX = Math.max(x1, x2), maxY = Math.max(y1, y2), maxZ = Math.max(z1, z2);
		Map<BlockState, Integer> palette = new LinkedHashMap<>();
		ListTag blocks = new ListTag();
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					pos.set(x, y, z);
					BlockState state = world.getBlockState(pos);
					Block block = state.getBlock();
					// A block is left out if its exact state or any state of the same block is
					// listed; omitted cells read back as -1 and leave the level untouched on
					// placement.
					if (blacklist.contains(state) || blacklist.stream().anyMatch(b -> b.getBlock() == block)) continue;
					// Ids follow the order states are first seen; the linked map keeps that order
					// when the palette is written.
					int id = palette.computeIfAbsent(state, s -> palette.size());
					CompoundTag entry = new CompoundTag();
					entry.putInt("state", id);
					ListTag at = new ListTag();
					at.add(IntTag.valueOf(x - minX));
					at.add(IntTag.valueOf(y - minY));
					at.add(IntTag.valueOf(z - minZ));
					entry.put("pos", at);
					BlockEntity be = world.getBlockEntity(pos);
					// Block entity data is stored with the block; on reading a modern file it is
					// restored through applyTile.
					if (be != null) entry.put("nbt", BlockEntities.saveWithoutMetadata(be, world.registryAccess()));
					blocks.add(entry);
				}
			}
		}
		ListTag paletteTag = new ListTag();
		for (BlockState state : palette.keySet()) {
			CompoundTag entry = new CompoundTag();
			String text = LegacyStructurePalette.stateString(state);
			// The state string is split back into Name and string Properties:
			// minecraft:oak_stairs[facing=east,half=bottom] gives that name with facing east and
			// half bottom.
			int bracket = text.indexOf('[');
			entry.putString("Name", bracket < 0 ? text : text.substring(0, bracket));
			if (bracket >= 0) {
				CompoundTag properties = new CompoundTag();
				for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
					int eq = pair.indexOf('=');
					if (eq > 0) properties.putString(pair.substring(0, eq), pair.substring(eq + 1));
				}
				entry.put("Properties", properties);
			}
			paletteTag.add(entry);
		}
		ListTag size = new ListTag();
		size.add(IntTag.valueOf(maxX - minX + 1));
		size.add(IntTag.valueOf(maxY - minY + 1));
		size.add(IntTag.valueOf(maxZ - minZ + 1));
		CompoundTag structure = new CompoundTag();
		// Version 2 makes read() treat the file as modern and parse full states instead of legacy
		// names.
		structure.putInt("version", MODERN_VERSION);
		structure.put("palette", paletteTag);
		structure.put("blocks", blocks);
		// No entities are saved; the list is always empty.
		structure.put("entities", new ListTag());
		structure.put("size", size);
		try {
			Path file = structureDirectory().resolve(filename);
			// The filename may contain folders; missing parent directories are created.
			Files.createDirectories(file.getParent());
			NbtIo.writeCompressed(structure, file);
			return file;
		} catch (IOException e) {
			Constants.LOG.warn("[NBTStructure] could not save structure {}: {}", filename, e.toString());
			return null;
		}
	}

	// endregion

	// region worldgen

	/**
	 * The structure type {@code hbm:nbt}: spawns the {@link SpawnCondition} registered under its
	 * {@code spawn} name. Unregistered names (the placeholder entries of the structure set) spawn
	 * nothing.
	 */
	public static class GenStructure extends Structure {

		public static final MapCodec<GenStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				settingsCodec(i),
				Codec.STRING.fieldOf("spawn").forGetter(s -> s.spawn)
		).apply(i, GenStructure::new));

		private final String spawn;

		public GenStructure(StructureSettings settings, String spawn) {
			super(settings);
			this.spawn = spawn;
		}

		/**
		 * Whether the context restricts the biome. Placement through commands accepts every
		 * biome, which shows as a predicate that accepts even a missing biome.
		 */
		public static boolean checksBiome(Structure.GenerationContext context) {
			try {
				// A predicate that accepts even a null biome means no restriction; if the test
				// throws, the biome is taken as checked.
				return !context.validBiome().test(null);
			} catch (RuntimeException e) {
				return true;
			}
		}

		@Override
		protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
			SpawnCondition condition = SPAWNS.get(spawn);
			// Names with no registered condition spawn nothing.
			if (condition == null) return Optional.empty();
			ChunkPos chunk = context.chunkPos();
			int x = chunk.getMiddleBlockX();
			int z = chunk.getMiddleBlockZ();
			// The stub's height is the worldgen surface at the chunk's middle block.
			int surface = context.chunkGenerator().getFirstOccupiedHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
					context.heightAccessor(), context.randomState());
			// A condition with its own start builder adds its pieces through it, and jigsaw
			// assembly is not used.
			if (condition.start != null) {
				var start = condition.start;
				return Optional.of(new GenerationStub(new BlockPos(x, surface, z), builder -> start.accept(builder, context)));
			}
			List<Piece> pieces = assemble(condition, context, x, z);
			if (pieces.isEmpty()) return Optional.empty();
			// The stub sits at the centre of the start piece's box in x and z, at the surface
			// height.
			BlockPos center = pieces.get(0).getBoundingBox().getCenter();
			return Optional.of(new GenerationStub(new BlockPos(center.getX(), surface, center.getZ()),
					builder -> pieces.forEach(builder::addPiece)));
		}

		@Override
		public StructureType<?> type() {
			return HbmStructureTypes.NBT.get();
		}
	}

	/** An open jigsaw connection of a placed piece, in world space. */
	private record Open(Piece piece, Connection connection, BlockPos pos, Direction dir, long order) {}

	/** Joins the pieces of a jigsaw structure, starting around x, z. */
	static List<Piece> assemble(SpawnCondition condition, Structure.GenerationContext context, int x, int z) {
		List<Piece> placed = new ArrayList<>();
		Map<String, JigsawPool> pools = condition.pools;
		// Missing pools, a missing start pool, an empty pick or an empty template give no pieces,
		// and findGenerationPoint then generates nothing.
		if (pools == null || condition.startPool == null) return placed;
		JigsawPool startPool = pools.get(condition.startPool);
		if (startPool == null) return placed;
		RandomSource rand = context.random();
		JigsawPiece first = startPool.get(rand);
		if (first == null || first.structure.template().palette.isEmpty()) return placed;

		// The start piece takes a random one of the four orientations and is centred on x, z.
		int mode = rand.nextInt(4);
		BoundingBox footprint = first.structure.box(0, 0, 0, mode);
		int ox = x - footprint.getXSpan() / 2;
		int oz = z - footprint.getZSpan() / 2;
		int y;
		// Equal bounds fix the height; otherwise the footprint's average ground plus the piece
		// offset is clamped, so ground 70, offset -2 and bounds 60..100 give 68.
		if (condition.minHeight == condition.maxHeight) {
			y = condition.minHeight;
		} else {
			int ground = WorldgenHeight.averageBaseHeight(context, first.structure.box(ox, 0, oz, mode));
			y = Math.clamp(ground + first.heightOffset, condition.minHeight, condition.maxHeight);
		}
		Piece start = new Piece(first, ox, y, oz, mode);
		placed.add(start);

		// Child pieces must keep a one-block margin from the level's bottom and top.
		int minY = context.heightAccessor().getMinY() + 1;
		int maxY = context.heightAccessor().getMaxY() - 1;
		// The counter records queue order, so connections of equal placement priority are handled
		// first in, first out.
		long[] counter = {0};
		PriorityQueue<Open> open = new PriorityQueue<>(Comparator
				.comparingInt((Open o) -> -o.connection().placementPriority())
				.thenComparingLong(Open::order));
		start.openConnections(null).forEach(c -> open.add(start.open(c, counter[0]++)));

		while (!open.isEmpty()) {
			Open next = open.poll();
			JigsawPool pool = pools.get(next.connection().pool());
			// Once the size limit is reached the connection's own pool is skipped, but its
			// fallback pool is still tried.
			boolean full = placed.size() >= condition.sizeLimit;
			Piece child = null;
			if (pool != null && !full) child = fit(pool, next, placed, context, rand, minY, maxY, x, z);
			if (child == null && pool != null && pool.fallback != null) {
				JigsawPool fallback = pools.get(pool.fallback);
				if (fallback != null) child = fit(fallback, next, placed, context, rand, minY, maxY, x, z);
			}
			// A connection that nothing fits is dropped and leaves no piece behind.
			if (child == null) continue;
			placed.add(child);
			Piece added = child;
			// Every connection of the new piece except the one it was joined through is queued.
			child.openConnections(child.joinedBy).forEach(c -> open.add(added.open(c, counter[0]++)));
		}
		return placed;
	}

	/** The first piece of the pool that can be joined to the open connection, or null. */
	private static @Nullable Piece fit(JigsawPool pool, Open open, List<Piece> placed, Structure.GenerationContext context,
			RandomSource rand, int minY, int maxY, int centerX, int centerZ) {
		// The child's connection must face against the open one and sit on the block directly in
		// front of it.
		Direction facing = open.dir().getOpposite();
		BlockPos target = open.pos().relative(open.dir());
		// Each piece of the pool is tried once, in an order drawn by weight.
		for (JigsawPiece candidate : pool.shuffled(rand)) {
			Template t = candidate.structure.template();
			List<Connection> connections = new ArrayList<>(t.connections);
			connections.sort(Comparator.comparingInt((Connection c) -> -c.selectionPriority()));
			for (Connection c : connections) {
				// Candidate connections are tried by descending selection priority, and only those
				// named as the open connection's target.
				if (!c.name().equals(open.connection().target())) continue;
				for (int mode : modes(c, facing, open, rand)) {
					// The origin is chosen so the rotated connection lands on the target: target x
					// 100 with a rotated connection x of 3 gives origin x 97.
					int ox = target.getX() - candidate.structure.rotX(mode, c.x(), c.z());
					int oz = target.getZ() - candidate.structure.rotZ(mode, c.x(), c.z());
					int oy = target.getY() - c.y();
					if (candidate.conformToTerrain) {
						// A terrain-following candidate takes its height from the averaged ground
						// under its box plus its offset, replacing the height that would align the
						// connections.
						oy = WorldgenHeight.averageBaseHeight(context, candidate.structure.box(ox, 0, oz, mode)) + candidate.heightOffset;
					}
					BoundingBox box = candidate.structure.box(ox, oy, oz, mode);
					// Boxes beyond the height margins, or whose centre is more than 128 blocks
					// from the structure's centre on either axis, are rejected.
					if (box.minY() < minY || box.maxY() > maxY) continue;
					if (Math.abs(box.getCenter().getX() - centerX) > 128 || Math.abs(box.getCenter().getZ() - centerZ) > 128) continue;
					boolean clear = true;
					// Any overlap with the box of a placed piece rejects this orientation.
					for (Piece other : placed) {
						if (other.getBoundingBox().intersects(box)) {
							clear = false;
							break;
						}
					}
					if (!clear) continue;
					Piece piece = new Piece(candidate, ox, oy, oz, mode);
					piece.joinedBy = c;
					// The generation depth is one more than the piece it joins.
					piece.setGenDepth(open.piece().getGenDepth() + 1);
					return piece;
				}
			}
		}
		return null;
	}

	/** The orientations in which connection {@code c} faces {@code facing}. */
	private static int[] modes(Connection c, Direction facing, Open open, RandomSource rand) {
		if (facing.getAxis().isVertical()) {
			// Vertical joins need the exact same direction; the orientation is random when the
			// open connection is rollable, otherwise the parent's mode.
			if (c.dir() != facing) return new int[0];
			return open.connection().rollable() ? new int[] {rand.nextInt(4)} : new int[] {open.piece().mode};
		}
		// A horizontal open connection cannot take a vertical one.
		if (c.dir().getAxis().isVertical()) return new int[0];
		for (int mode = 0; mode < 4; mode++) {
			// Picks the mode whose rotation turns the connection's direction into the wanted one:
			// north to east is a clockwise quarter turn, mode 1.
			if (rotation(mode).rotate(c.dir()) == facing) return new int[] {mode};
		}
		return new int[0];
	}

	/** One placed template of a jigsaw structure. */
	public static class Piece extends StructurePiece {
		private final String pieceName;
		/**
		 * Looked up by name when loaded; if no piece is registered under the name it stays null
		 * and the piece places nothing.
		 */
		private final @Nullable JigsawPiece piece;
		private final int originX;
		private final int originY;
		private final int originZ;
		final int mode;
		/** The connection this piece was joined through; not saved, only used during assembly. */
		@Nullable Connection joinedBy;

		Piece(JigsawPiece piece, int x, int y, int z, int mode) {
			// Generation depth starts at 0; the bounding box is the template footprint at this
			// origin and orientation.
			super(HbmStructureTypes.NBT_PIECE.get(), 0, piece.structure.box(x, y, z, mode));
			this.pieceName = piece.name;
			this.piece = piece;
			this.originX = x;
			this.originY = y;
			this.originZ = z;
			this.mode = mode & 3;
		}

		public Piece(StructurePieceSerializationContext context, CompoundTag tag) {
			super(HbmStructureTypes.NBT_PIECE.get(), tag);
			this.pieceName = Tags.getStringOr(tag, "piece", "");
			this.piece = JigsawPiece.byName(pieceName);
			// Missing origin tags fall back to the saved box's minimum corner.
			this.originX = Tags.getIntOr(tag, "ox", boundingBox.minX());
			this.originY = Tags.getIntOr(tag, "oy", boundingBox.minY());
			this.originZ = Tags.getIntOr(tag, "oz", boundingBox.minZ());
			this.mode = Tags.getIntOr(tag, "mode", 0) & 3;
		}

		@Override
		protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
			tag.putString("piece", pieceName);
			tag.putInt("ox", originX);
			tag.putInt("oy", originY);
			tag.putInt("oz", originZ);
			tag.putInt("mode", mode);
		}

		/** The connections of this piece, except the one it was joined through. */
		List<Connection> openConnections(@Nullable Connection except) {
			if (piece == null) return List.of();
			List<Connection> result = new ArrayList<>();
			for (Connection c : piece.structure.template().connections) {
				// The joining connection is matched by reference; connections with an empty pool
				// name or minecraft:empty are never opened.
				if (c == except || c.pool().isEmpty() || "minecraft:empty".equals(c.pool())) continue;
				result.add(c);
			}
			result.sort(Comparator.comparingInt((Connection c) -> -c.selectionPriority()));
			return result;
		}

		Open open(Connection c, long order) {
			NBTStructure structure = piece.structure;
			// The world position uses the same rotation as placement; the connection's y is not
			// rotated.
			BlockPos pos = new BlockPos(originX + structure.rotX(mode, c.x(), c.z()), originY + c.y(),
					originZ + structure.rotZ(mode, c.x(), c.z()));
			// Vertical directions are kept; horizontal ones turn with the piece.
			Direction dir = c.dir().getAxis().isVertical() ? c.dir() : rotation(mode).rotate(c.dir());
			return new Open(this, c, pos, dir, order);
		}

		@Override
		public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
				RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
			if (piece == null) return;
			// Only the part inside the given chunk box is placed, with flags 2.
			piece.structure.place(level, box, originX, originY, originZ, mode, piece.blockTable,
					piece.conformToTerrain, piece.heightOffset, random, 2);
		}
	}

	// endregion
}
