/*
 * Places legacy dungeons as world-generation structures by running each old generator against a
 * simulated world, recording what it places, and later replaying that record into the real level.
 * findGenerationPoint picks a position and seed per Kind, runs the simulation through run() to
 * learn the bounds, and emits one Piece that stores only the kind, position and seed. When a chunk
 * is post-processed, the Piece calls run() again with the same inputs. The shared cache usually
 * returns the earlier result; otherwise the seeded random sources rebuild it, and it is applied
 * with the chunk's box.
 */
package com.selnera.world.gen;

import com.selnera.config.DungeonConfig;
import com.selnera.registration.Reg;
import com.selnera.world.dungeon.AncientTomb;
import com.selnera.world.dungeon.Antenna;
import com.selnera.world.dungeon.ArcticVault;
import com.selnera.world.dungeon.Barrel;
import com.selnera.world.dungeon.DesertAtom001;
import com.selnera.world.dungeon.LibraryDungeon;
import com.selnera.world.dungeon.Spaceship;
import com.selnera.world.feature.Dud;
import com.selnera.world.feature.DungeonBlockFeature;
import com.selnera.world.gen.nbt.NBTStructure;
import com.selnera.world.generator.CellularDungeonFactory;
import com.selnera.world.generator.JungleDungeon;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.Tags;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Structures;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

import org.jspecify.annotations.Nullable;

/**
 * A legacy dungeon replayed into Structure pieces.
 *
 * <p>The old generator is run as a simulation through a
 * {@link LegacyDungeonWorld}, recording the block sequence, and postProcess()
 * replays that sequence. findGenerationPoint() runs the simulation to get the
 * piece bounds; the result is cached by (dungeon, origin, seed) so both
 * phases share one simulation per placement.</p>
 */
public class LegacyDungeonStructure extends Structure {

	/** The replayed dungeons. */
	public enum Kind {
		/**
		 * The string ids are what the codec reads from the "dungeon" field and what pieces save,
		 * so changing one stops existing data from resolving to that kind.
		 */
		ANTENNA("antenna"),
		DESERT_ATOM("desert_atom"),
		LIBRARY_DUNGEON("library_dungeon"),
		DUD("dud"),
		SPACESHIP("spaceship"),
		BARREL("barrel"),
		ARCTIC_VAULT("arctic_vault"),
		ANCIENT_TOMB("ancient_tomb"),
		JUNGLE_DUNGEON("jungle_dungeon");

		public final String id;

		Kind(String id) {
			this.id = id;
		}

		/**
		 * Scans all values and returns null for an unknown id rather than throwing; the codec then
		 * rejects it, while a loaded piece falls back to DUD.
		 */
		public static @Nullable Kind byId(String id) {
			for (Kind entry : values()) {
				if (entry.id.equals(id)) return entry;
			}
			return null;
		}
	}

	/**
	 * Decodes the standard structure settings plus a "dungeon" string; an id that byId does not
	 * know throws IllegalArgumentException while the structure is decoded.
	 */
	public static final MapCodec<LegacyDungeonStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
			.group(
					settingsCodec(instance),
					Codec.STRING.fieldOf("dungeon").forGetter(structure -> structure.kind.id))
			.apply(instance, (settings, id) -> {
				Kind kind = Kind.byId(id);
				if (kind == null) throw new IllegalArgumentException("unknown legacy dungeon '" + id + "'");
				return new LegacyDungeonStructure(settings, kind);
			}));
	public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
			DeferredRegister.create(Registries.STRUCTURE_TYPE, "hbm");
	public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
			DeferredRegister.create(Registries.STRUCTURE_PIECE, "hbm");
	/**
	 * TYPE and PIECE are registered through REG, so this field must be initialised above them.
	 */
	private static final Reg REG = Reg.of(STRUCTURE_TYPES, STRUCTURE_PIECES);
	public static final RegistryObject<StructureType<LegacyDungeonStructure>> TYPE =
			REG.register(Registries.STRUCTURE_TYPE, "legacy_dungeon", () -> Structures.type(CODEC));
	/**
	 * Piece::new resolves to the tag-reading constructor, which rebuilds pieces from saved data.
	 */
	public static final RegistryObject<StructurePieceType> PIECE =
			REG.register(Registries.STRUCTURE_PIECE, "legacy_dungeon_piece", () -> Piece::new);
	private final Kind kind;

	/** Initialises the dungeon block features. */
	public static void init() {
		DungeonBlockFeature.init();
	}

	public LegacyDungeonStructure(StructureSettings settings, Kind kind) {
		super(settings);
		this.kind = kind;
	}

	public Kind kind() {
		return kind;
	}

	@Override
	public StructureType<?> type() {
		return TYPE.get();
	}

	@Override
	protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
		// A value of 0 turns off every kind: no stub means no piece and no simulation.
		if (DungeonConfig.enableDungeons == 0) return Optional.empty();
		int minX = context.chunkPos().getMinBlockX();
		int minZ = context.chunkPos().getMinBlockZ();
		RandomSource rand = context.random();
		LegacyDungeonWorld.Terrain terrain = LegacyDungeonWorld.terrain(context.chunkGenerator(),
				context.randomState(), context.heightAccessor());
		int x;
		int y;
		int z;
		// Position draws come before the seed draw, so changing how many numbers any branch draws
		// shifts the seed for the same chunk.
		switch (kind) {
			case LIBRARY_DUNGEON -> {
				// Anywhere in the chunk at a random height in [0, 256).
				x = minX + rand.nextInt(16);
				y = rand.nextInt(256);
				z = minZ + rand.nextInt(16);
			}
			case DUD -> {
				// Offset by 8 into the neighbouring chunk, placed on the surface.
				x = minX + 8 + rand.nextInt(16);
				z = minZ + 8 + rand.nextInt(16);
				y = terrain.height(x, z);
			}
			case ARCTIC_VAULT -> {
				// Underground: y in [16, 48).
				x = minX + rand.nextInt(16);
				z = minZ + rand.nextInt(16);
				y = 16 + rand.nextInt(32);
			}
			case JUNGLE_DUNGEON -> {
				// Fixed y; the layers themselves are built at 20, 24 and 28.
				x = minX + rand.nextInt(16);
				z = minZ + rand.nextInt(16);
				y = 20;
			}
			default -> {
				x = minX + rand.nextInt(16);
				z = minZ + rand.nextInt(16);
				y = terrain.height(x, z);
			}
		}
		long seed = rand.nextLong();
		// The site always sits at terrain height even where y was chosen otherwise, such as an
		// ARCTIC_VAULT at y 30 underground. It is the stub position and the height where the biome
		// is sampled, while the simulation still uses y.
		BlockPos site = new BlockPos(x, terrain.height(x, z), z);
		// Structures that do not check biomes accept any site; otherwise the biome at the site
		// must accept this kind.
		if (!NBTStructure.GenStructure.checksBiome(context)
				|| LegacyBiomes.acceptsDungeon(kind, LegacyBiomes.biomeAt(
						context.biomeSource(), context.randomState(), x, site.getY(), z))) {
			LegacyDungeonWorld.Result result = run(kind, x, y, z, seed, terrain);
			// run returns null when the simulation recorded no blocks, and then nothing is placed.
			if (result != null) {
				// The piece takes the simulated bounds, which decide which chunks it is
				// post-processed in.
				BoundingBox box = result.bounds();
				return Optional.of(new GenerationStub(site,
						builder -> builder.addPiece(new Piece(kind, x, y, z, seed, box))));
			}
		}
		return Optional.empty();
	}

	// Small LRU cache of simulation results, shared between placement and post-processing.
	private static final Map<String, LegacyDungeonWorld.Result> CACHE = new LinkedHashMap<>(64, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, LegacyDungeonWorld.Result> eldest) {
			return size() > 48;
		}
	};

	public static LegacyDungeonWorld.@Nullable Result run(Kind kind, int x, int y, int z, long seed,
	                                                      LegacyDungeonWorld.Terrain terrain) {
		// A key looks like "dud@40,70,44#123". The terrain is not part of the key, so a hit is
		// returned whatever terrain is passed.
		String key = kind.id + "@" + x + "," + y + "," + z + "#" + seed;
		synchronized (CACHE) {
			LegacyDungeonWorld.Result hit = CACHE.get(key);
			// Empty results are cached too, so a placement that produced nothing is not simulated
			// again; both paths turn an empty result into null.
			if (hit != null) return hit.size() == 0 ? null : hit;
		}
		// The simulation runs outside the lock, so two callers with the same key may both
		// simulate, and the later put replaces the earlier entry.
		LegacyDungeonWorld.Result result = simulate(kind, x, y, z, seed, terrain);
		synchronized (CACHE) {
			CACHE.put(key, result);
		}
		return result.size() == 0 ? null : result;
	}

	public static LegacyDungeonWorld.Result simulate(Kind kind, int x, int y, int z, long seed,
	                                                 LegacyDungeonWorld.Terrain terrain) {
		// All three random sources derive only from the seed, which is what lets a piece rebuild
		// the result from its saved inputs after a cache miss.
		RandomSource rand = RandomSource.create(seed);
		LegacyDungeonWorld world = new LegacyDungeonWorld(terrain, RandomSource.create(seed ^ 0x5DEECE66DL),
				RandomSource.create(seed * 31L + 17L));
		switch (kind) {
			case ANTENNA -> new Antenna().generate(world, rand, x, y, z);
			case DESERT_ATOM -> new DesertAtom001().generate(world, rand, x, y, z);
			case LIBRARY_DUNGEON -> new LibraryDungeon().generate(world, rand, x, y, z);
			case DUD -> new Dud().generate(world, rand, x, y, z);
			case SPACESHIP -> new Spaceship().generate(world, rand, x, y, z);
			case BARREL -> new Barrel().generate(world, rand, x, y, z);
			// ArcticVault is given no random source here.
			case ARCTIC_VAULT -> new ArcticVault().trySpawn(world, x, y, z);
			case ANCIENT_TOMB -> new AncientTomb().build(world, rand, x, y, z);
			case JUNGLE_DUNGEON -> {
				// Three layers at 20, 24 and 28, topped by a titanium pillar with a redstone block.
				JungleDungeon dungeon = CellularDungeonFactory.jungle();
				// The layers draw from world.rand rather than rand and ignore the y chosen for
				// placement.
				dungeon.generate(world, x, 20, z, world.rand);
				dungeon.generate(world, x, 24, z, world.rand);
				dungeon.generate(world, x, 28, z, world.rand);
				// Settle the timed phase before reading the height and the bounds.
				dungeon.timed.drain();
				// For example, a top of 40 puts titanium at 40, 41 and 42 and the redstone block
				// at 43.
				int top = world.getHeightValue(x, z);
				for (int floor = 0; floor < 3; floor++) {
					world.setBlock(x, top + floor, z, LegacyDungeonBlocks.ModBlocks.deco_titanium);
				}
				world.setBlock(x, top + 3, z, LegacyDungeonBlocks.Blocks.redstone_block);
			}
		}
		return world.result();
	}

	/**
	 * A piece holds only the simulation inputs, not the blocks; they round-trip through the
	 * "dungeon", "sx", "sy", "sz" and "seed" tags.
	 */
	public static class Piece extends StructurePiece {
		private final Kind kind;
		private final int x;
		private final int y;
		private final int z;
		private final long seed;

		public Piece(Kind kind, int x, int y, int z, long seed, BoundingBox box) {
			super(PIECE.get(), 0, box);
			this.kind = kind;
			this.x = x;
			this.y = y;
			this.z = z;
			this.seed = seed;
		}

		public Piece(StructurePieceSerializationContext context, CompoundTag tag) {
			super(PIECE.get(), tag);
			// Missing or unknown values fall back to DUD, position 0 and seed 0 instead of failing
			// the load.
			Kind parsed = Kind.byId(Tags.getStringOr(tag, "dungeon", ""));
			this.kind = parsed == null ? Kind.DUD : parsed;
			this.x = Tags.getIntOr(tag, "sx", 0);
			this.y = Tags.getIntOr(tag, "sy", 0);
			this.z = Tags.getIntOr(tag, "sz", 0);
			this.seed = Tags.getLongOr(tag, "seed", 0L);
		}

		@Override
		protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
			tag.putString("dungeon", kind.id);
			tag.putInt("sx", x);
			tag.putInt("sy", y);
			tag.putInt("sz", z);
			tag.putLong("seed", seed);
		}

		public Kind kind() {
			return kind;
		}

		/**
		 * Returns the simulation origin, whose y can differ from the stub's site.
		 */
		public BlockPos site() {
			return new BlockPos(x, y, z);
		}

		public LegacyDungeonWorld.@Nullable Result result(WorldGenLevel level, ChunkGenerator generator) {
			// Terrain is rebuilt from the live level's random state; with the same inputs this
			// reuses the placement's cache entry while it is still among the 48 kept.
			var config = level.getLevel().getChunkSource().randomState();
			return run(kind, x, y, z, seed, LegacyDungeonWorld.terrain(generator, config, level));
		}

		@Override
		public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
		                        RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
			LegacyDungeonWorld.Result result = result(level, generator);
			// apply receives chunkBox, the box of the chunk being processed, and a null result
			// places nothing.
			if (result != null) result.apply(level, chunkBox);
		}
	}
}
