package com.selnera.world.gen.component;

import com.selnera.world.gen.WorldgenHeight;

import dev.golem.core.data.Tags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Base of the hand-built component structures. A component is drawn in local coordinates
 * ({@code 0..sizeX-1}, {@code 0..sizeY-1}, {@code 0..sizeZ-1}) and turned by one of four
 * orientations ({@code coordBaseMode} 0..3 = no turn, 90, 180 and 270 degrees clockwise); block
 * states are turned along with it.
 */
public abstract class Component extends StructurePiece {

	protected final int sizeX;
	protected final int sizeY;
	protected final int sizeZ;
	/** 0..3, the number of clockwise quarter turns. */
	protected final int coordBaseMode;

	/** A component with a random orientation whose minimum corner lies at x, y, z. */
	protected Component(StructurePieceType type, RandomSource rand, int x, int y, int z, int sizeX, int sizeY, int sizeZ) {
		this(type, 0, x, y, z, sizeX, sizeY, sizeZ, rand.nextInt(4));
	}

	/** A component with the given orientation whose minimum corner lies at x, y, z. */
	protected Component(StructurePieceType type, int genDepth, int x, int y, int z, int sizeX, int sizeY, int sizeZ, int coordBaseMode) {
		super(type, genDepth, box(x, y, z, sizeX, sizeY, sizeZ, coordBaseMode));
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sizeZ = sizeZ;
		this.coordBaseMode = coordBaseMode & 3;
	}

	protected Component(StructurePieceType type, CompoundTag tag) {
		super(type, tag);
		this.sizeX = Tags.getIntOr(tag, "SX", 1);
		this.sizeY = Tags.getIntOr(tag, "SY", 1);
		this.sizeZ = Tags.getIntOr(tag, "SZ", 1);
		this.coordBaseMode = Tags.getIntOr(tag, "CBM", 0) & 3;
	}

	private static BoundingBox box(int x, int y, int z, int sizeX, int sizeY, int sizeZ, int mode) {
		boolean turned = (mode & 1) == 1;
		int dx = turned ? sizeZ : sizeX;
		int dz = turned ? sizeX : sizeZ;
		return new BoundingBox(x, y, z, x + dx - 1, y + sizeY - 1, z + dz - 1);
	}

	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.putInt("SX", sizeX);
		tag.putInt("SY", sizeY);
		tag.putInt("SZ", sizeZ);
		tag.putInt("CBM", coordBaseMode);
		saveExtra(tag);
	}

	/** Subclass data to save beside the size and orientation. */
	protected void saveExtra(CompoundTag tag) {
	}

	/**
	 * Moves the component onto the average terrain height of its footprint, plus
	 * {@link #heightOffset()}.
	 */
	public void assembleHeight(Structure.GenerationContext ctx) {
		int ground = WorldgenHeight.averageBaseHeight(ctx, boundingBox);
		move(0, ground + heightOffset() - boundingBox.minY(), 0);
	}

	/** Offset of the local floor (y = 0) from the ground; negative values sink the component. */
	protected int heightOffset() {
		return 0;
	}

	// region coordinates

	protected Rotation rotation() {
		return switch (coordBaseMode) {
			case 1 -> Rotation.CLOCKWISE_90;
			case 2 -> Rotation.CLOCKWISE_180;
			case 3 -> Rotation.COUNTERCLOCKWISE_90;
			default -> Rotation.NONE;
		};
	}

	protected int worldX(int x, int z) {
		return switch (coordBaseMode) {
			case 1 -> boundingBox.maxX() - z;
			case 2 -> boundingBox.maxX() - x;
			case 3 -> boundingBox.minX() + z;
			default -> boundingBox.minX() + x;
		};
	}

	protected int worldY(int y) {
		return boundingBox.minY() + y;
	}

	protected int worldZ(int x, int z) {
		return switch (coordBaseMode) {
			case 1 -> boundingBox.minZ() + x;
			case 2 -> boundingBox.maxZ() - z;
			case 3 -> boundingBox.maxZ() - x;
			default -> boundingBox.minZ() + z;
		};
	}

	protected BlockPos worldPos(int x, int y, int z) {
		return new BlockPos(worldX(x, z), worldY(y), worldZ(x, z));
	}

	/** A local horizontal direction (north = towards local z = 0) turned into the world. */
	protected Direction facing(Direction local) {
		return rotation().rotate(local);
	}

	// endregion

	// region placement

	/** Places a (locally oriented) state at local coordinates, if inside {@code box}. */
	protected void place(LevelAccessor level, BlockState state, int x, int y, int z, BoundingBox box) {
		BlockPos pos = worldPos(x, y, z);
		if (!box.isInside(pos)) return;
		level.setBlock(pos, state.rotate(rotation()), 2);
	}

	protected BlockState get(LevelAccessor level, int x, int y, int z, BoundingBox box) {
		BlockPos pos = worldPos(x, y, z);
		return box.isInside(pos) ? level.getBlockState(pos) : Blocks.AIR.defaultBlockState();
	}

	/** Fills a local box with one state. */
	protected void fill(LevelAccessor level, BoundingBox box, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, BlockState state) {
		for (int y = minY; y <= maxY; y++) {
			for (int x = minX; x <= maxX; x++) {
				for (int z = minZ; z <= maxZ; z++) {
					place(level, state, x, y, z, box);
				}
			}
		}
	}

	/** Fills a local box with air. */
	protected void fillAir(LevelAccessor level, BoundingBox box, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		fill(level, box, minX, minY, minZ, maxX, maxY, maxZ, Blocks.AIR.defaultBlockState());
	}

	/**
	 * Fills a local box, the outer shell with {@code wall} and the inside with {@code inside};
	 * a null inside keeps the blocks there.
	 */
	protected void fillHollow(LevelAccessor level, BoundingBox box, int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
			BlockState wall, BlockState inside) {
		for (int y = minY; y <= maxY; y++) {
			for (int x = minX; x <= maxX; x++) {
				for (int z = minZ; z <= maxZ; z++) {
					boolean shell = y == minY || y == maxY || x == minX || x == maxX || z == minZ || z == maxZ;
					if (shell) place(level, wall, x, y, z, box);
					else if (inside != null) place(level, inside, x, y, z, box);
				}
			}
		}
	}

	/** Fills a local box with blocks chosen by a selector, the shell flagged as wall. */
	protected void fillSelector(LevelAccessor level, BoundingBox box, int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
			RandomSource rand, BlockSelector selector) {
		for (int y = minY; y <= maxY; y++) {
			for (int x = minX; x <= maxX; x++) {
				for (int z = minZ; z <= maxZ; z++) {
					boolean wall = y == minY || y == maxY || x == minX || x == maxX || z == minZ || z == maxZ;
					selector.selectBlocks(rand, worldX(x, z), worldY(y), worldZ(x, z), wall);
					place(level, selector.getState(), x, y, z, box);
					BlockPos pos = worldPos(x, y, z);
					if (box.isInside(pos)) selector.afterPlace(level, pos, rand);
				}
			}
		}
	}

	/** Places each block of a local box with the given chance. */
	protected void fillChance(LevelAccessor level, BoundingBox box, RandomSource rand, float chance,
			int minX, int minY, int minZ, int maxX, int maxY, int maxZ, BlockState state) {
		for (int y = minY; y <= maxY; y++) {
			for (int x = minX; x <= maxX; x++) {
				for (int z = minZ; z <= maxZ; z++) {
					if (rand.nextFloat() < chance) place(level, state, x, y, z, box);
				}
			}
		}
	}

	/** Extends a foundation column downward from local y - 1 until it meets solid ground. */
	protected void fillDown(LevelAccessor level, BlockState state, int x, int y, int z, BoundingBox box) {
		BlockPos top = worldPos(x, y, z);
		if (!box.isInside(top)) return;
		BlockPos.MutableBlockPos pos = top.mutable();
		for (int i = 1; i < 64; i++) {
			pos.setY(top.getY() - i);
			if (pos.getY() <= level.getMinY()) break;
			BlockState there = level.getBlockState(pos);
			if (!there.isAir() && there.getFluidState().isEmpty() && !there.canBeReplaced()) break;
			level.setBlock(pos, state, 2);
		}
	}

	/** Foundations under a local rectangle at floor y. */
	protected void foundation(LevelAccessor level, BlockState state, int minX, int minZ, int maxX, int maxZ, int y, BoundingBox box) {
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				fillDown(level, state, x, y, z, box);
			}
		}
	}

	/** Clears a column upward from local y, to let the component stand free of terrain. */
	protected void clearUp(LevelAccessor level, int x, int y, int z, BoundingBox box) {
		BlockPos start = worldPos(x, y, z);
		if (!box.isInside(start)) return;
		BlockPos.MutableBlockPos pos = start.mutable();
		for (int i = 0; i < 32; i++) {
			pos.setY(start.getY() + i);
			if (level.getBlockState(pos).isAir()) break;
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
		}
	}

	/** A door of two halves standing at local x, y, z, facing a local direction. */
	protected void placeDoor(LevelAccessor level, BoundingBox box, Block door, Direction facing, int x, int y, int z) {
		BlockState lower = com.selnera.world.gen.nbt.LegacyStructurePalette.with(door.defaultBlockState(), "facing", facing);
		place(level, com.selnera.world.gen.nbt.LegacyStructurePalette.withName(lower, "half", "lower"), x, y, z, box);
		place(level, com.selnera.world.gen.nbt.LegacyStructurePalette.withName(lower, "half", "upper"), x, y + 1, z, box);
	}

	/** A container with a loot table, if the block at the position holds one once placed. */
	protected void placeLoot(LevelAccessor level, BoundingBox box, BlockState container, int x, int y, int z, String table) {
		BlockPos pos = worldPos(x, y, z);
		if (!box.isInside(pos)) return;
		level.setBlock(pos, container.rotate(rotation()), 2);
		BlockEntity be = level.getBlockEntity(pos);
		Identifier id = Identifier.tryParse(table);
		if (id != null && be instanceof RandomizableContainer randomizable) {
			randomizable.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, id));
		}
	}

	/** A spawner for the given entity type. */
	protected void placeSpawner(LevelAccessor level, BoundingBox box, RandomSource rand, int x, int y, int z, EntityType<?> type) {
		BlockPos pos = worldPos(x, y, z);
		if (!box.isInside(pos)) return;
		level.setBlock(pos, Blocks.SPAWNER.defaultBlockState(), 2);
		if (level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawner) spawner.setEntityId(type, rand);
	}

	/** The local height of the terrain surface at local x, z, relative to the component floor. */
	protected int surface(WorldGenLevel level, int x, int z) {
		return level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, worldX(x, z), worldZ(x, z)) - boundingBox.minY();
	}

	// endregion

	/** A vanilla state from its string form without namespace, e.g. {@code oak_stairs[facing=north]}. */
	protected static BlockState mc(String spec) {
		return com.selnera.world.gen.nbt.LegacyStructurePalette.parseState("minecraft:" + spec);
	}

	// region selectors

	/**
	 * Picks the block for each position of a randomised fill; {@link #selectBlocks} is called
	 * with the world position first, then {@link #getState()} gives the choice.
	 */
	public abstract static class BlockSelector {
		protected BlockState selected = Blocks.AIR.defaultBlockState();

		/** Chooses the block for a world position; {@code wall} marks the shell of a filled box. */
		public abstract void selectBlocks(RandomSource rand, int x, int y, int z, boolean wall);

		public BlockState getState() {
			return selected;
		}

		/** Called once the chosen block stands in the level, e.g. to fill its block entity. */
		public void afterPlace(LevelAccessor level, BlockPos pos, RandomSource rand) {
		}
	}

	/** Meteor bricks, a part of them cracked or mossy. */
	public static class MeteorBricks extends BlockSelector {
		@Override
		public void selectBlocks(RandomSource rand, int x, int y, int z, boolean wall) {
			float chance = rand.nextFloat();
			if (chance < 0.4F) selected = LegacyBlocks.Mod.meteor_brick_cracked.state(0);
			else if (chance < 0.7F) selected = LegacyBlocks.Mod.meteor_brick_mossy.state(0);
			else selected = LegacyBlocks.Mod.meteor_brick.state(0);
		}
	}

	/** Supply crates of mixed kinds. */
	public static class SupplyCrates extends BlockSelector {
		@Override
		public void selectBlocks(RandomSource rand, int x, int y, int z, boolean wall) {
			float chance = rand.nextFloat();
			if (chance < 0.025F) selected = LegacyBlocks.Mod.crate_weapon.state(0);
			else if (chance < 0.1F) selected = LegacyBlocks.Mod.crate_ammo.state(0);
			else if (chance < 0.3F) selected = LegacyBlocks.Mod.crate_metal.state(0);
			else if (chance < 0.5F) selected = LegacyBlocks.Mod.crate_lead.state(0);
			else selected = LegacyBlocks.Mod.crate.state(0);
		}
	}

	/** Meteor spawners, which release crabs when approached. */
	public static class CrabSpawners extends BlockSelector {
		@Override
		public void selectBlocks(RandomSource rand, int x, int y, int z, boolean wall) {
			selected = LegacyBlocks.Mod.meteor_spawner.state(0);
		}
	}

	/** Green colored concrete broken up by toxic ooze. */
	public static class GreenOoze extends BlockSelector {
		@Override
		public void selectBlocks(RandomSource rand, int x, int y, int z, boolean wall) {
			selected = rand.nextInt(3) == 0
					? LegacyBlocks.Mod.toxic_block.state(0)
					: LegacyBlocks.Mod.concrete_colored.state(13);
		}
	}

	/** Concrete bricks, some cracked, broken or mossy. */
	public static class ConcreteBricks extends BlockSelector {
		@Override
		public void selectBlocks(RandomSource rand, int x, int y, int z, boolean wall) {
			float chance = rand.nextFloat();
			if (chance < 0.4F) selected = LegacyBlocks.Mod.brick_concrete.state(0);
			else if (chance < 0.6F) selected = LegacyBlocks.Mod.brick_concrete_cracked.state(0);
			else if (chance < 0.7F) selected = LegacyBlocks.Mod.brick_concrete_broken.state(0);
			else if (chance < 0.8F) selected = LegacyBlocks.Mod.brick_concrete_mossy.state(0);
			else selected = LegacyBlocks.Mod.brick_concrete.state(0);
		}
	}

	/** Lab tiles, some cracked or broken. */
	public static class LabTiles extends BlockSelector {
		@Override
		public void selectBlocks(RandomSource rand, int x, int y, int z, boolean wall) {
			float chance = rand.nextFloat();
			if (chance < 0.5F) selected = LegacyBlocks.Mod.tile_lab.state(0);
			else if (chance < 0.9F) selected = LegacyBlocks.Mod.tile_lab_cracked.state(0);
			else selected = LegacyBlocks.Mod.tile_lab_broken.state(0);
		}
	}

	/** Super concrete, partly broken. */
	public static class SuperConcrete extends BlockSelector {
		@Override
		public void selectBlocks(RandomSource rand, int x, int y, int z, boolean wall) {
			selected = rand.nextInt(5) == 0
					? LegacyBlocks.Mod.concrete_super_broken.state(0)
					: LegacyBlocks.Mod.concrete_super.state(0);
		}
	}

	// endregion
}
