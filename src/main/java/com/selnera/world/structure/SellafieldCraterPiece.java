/*
 * Digs one crater bowl into the terrain as a structure piece. The building constructor takes the
 * centre, radius, vertical span, exponent and optional blocks, and the loading constructor reads
 * the same values back from the tag that addAdditionalSaveData writes. During generation,
 * postProcess handles the part of the piece inside the chunk's box. Each column within the
 * jittered radius is hollowed to the depth depthAt gives, then lined with regolith near the centre
 * or rock further out.
 */
package com.selnera.world.structure;

import com.selnera.world.gen.nbt.LegacyStructurePalette;

import dev.golem.core.data.Tags;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The bowl of a sellafield crater: every column within the (jittered) radius is dug out along
 * {@code depth * (1 - (r / radius)^exponent)} and lined with up to three blocks, regolith toward
 * the centre and rock toward the rim.
 */
public class SellafieldCraterPiece extends StructurePiece {

	private final int centerX;
	private final int centerZ;
	private final int radius;
	private final int exponent;
	private final BlockState regolith;
	private final BlockState rock;

	public SellafieldCraterPiece(BlockPos center, int radius, int minY, int maxY, int exponent,
			Optional<BlockState> regolith, Optional<BlockState> rock) {
		// The box reaches two blocks past the radius because jitter can be up to 2, and a column
		// is kept while its distance minus its jitter stays within the radius.
		super(HbmStructureTypes.SELLAFIELD_CRATER_PIECE.get(), 0, new BoundingBox(
				center.getX() - radius - 2, minY, center.getZ() - radius - 2,
				center.getX() + radius + 2, maxY, center.getZ() + radius + 2));
		this.centerX = center.getX();
		this.centerZ = center.getZ();
		this.radius = radius;
		this.exponent = exponent;
		this.regolith = regolith.orElseGet(SellafieldCraterPiece::defaultRegolith);
		// Without a rock block, the whole lining uses the regolith.
		this.rock = rock.orElse(this.regolith);
	}

	public SellafieldCraterPiece(StructurePieceSerializationContext context, CompoundTag tag) {
		super(HbmStructureTypes.SELLAFIELD_CRATER_PIECE.get(), tag);
		this.centerX = Tags.getIntOr(tag, "cx", 0);
		this.centerZ = Tags.getIntOr(tag, "cz", 0);
		// Radius and exponent are raised to at least 1 on load, since a radius of 0 would make r /
		// radius in depthAt divide by zero.
		this.radius = Math.max(1, Tags.getIntOr(tag, "radius", 8));
		this.exponent = Math.max(1, Tags.getIntOr(tag, "exponent", 2));
		String regolithName = Tags.getStringOr(tag, "regolith", "");
		this.regolith = regolithName.isEmpty() ? defaultRegolith() : LegacyStructurePalette.parseState(regolithName);
		String rockName = Tags.getStringOr(tag, "rock", "");
		this.rock = rockName.isEmpty() ? this.regolith : LegacyStructurePalette.parseState(rockName);
	}

	private static BlockState defaultRegolith() {
		return BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath("hbm", "sellafield_slaked"))
				.map(Block::defaultBlockState).orElse(Blocks.GRAVEL.defaultBlockState());
	}

	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.putInt("cx", centerX);
		tag.putInt("cz", centerZ);
		tag.putInt("radius", radius);
		tag.putInt("exponent", exponent);
		tag.putString("regolith", LegacyStructurePalette.stateString(regolith));
		tag.putString("rock", LegacyStructurePalette.stateString(rock));
	}

	/** Depth of the bowl at distance {@code r}: full depth at the centre, zero at the radius. */
	private double depthAt(double r) {
		// With radius 20 and exponent 2, the centre depth is 7. At r = 10 the depth is 7 * (1 -
		// 0.25) = 5.25, and from r = 20 outward the min caps the ratio at 1, giving 0.
		double depth = radius * 0.35;
		return depth * (1.0 - Math.pow(Math.min(1.0, r / radius), exponent));
	}

	/** A per-column jitter of 0..2, stable across chunks. */
	private static int jitter(int x, int z, int salt) {
		// The result depends only on the coordinates and the salt, so neighbouring chunks agree
		// along their shared edge. floorMod keeps it at 0, 1 or 2 even for a negative hash.
		long h = Mth.getSeed(x, salt, z);
		return (int) Math.floorMod(h >> 16, 3L);
	}

	@Override
	public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator,
			RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		int floor = level.getMinY();
		// Clipping to both the chunk's box and this piece's box makes each call write only the
		// columns of its own chunk.
		int minX = Math.max(box.minX(), boundingBox.minX());
		int maxX = Math.min(box.maxX(), boundingBox.maxX());
		int minZ = Math.max(box.minZ(), boundingBox.minZ());
		int maxZ = Math.min(box.maxZ(), boundingBox.maxZ());
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				// The differences are cast before multiplying, so the squares are computed in
				// double.
				double r = Math.sqrt((double) (x - centerX) * (x - centerX) + (double) (z - centerZ) * (z - centerZ));
				if (r - jitter(x, z, 1) > radius) continue;
				// OCEAN_FLOOR_WG ignores water, so under the sea the bowl is cut into the seabed;
				// subtracting 1 gives the top solid block rather than the space above it.
				int y = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
				if (y <= floor) continue;
				// The clamp leaves at least one block above the world's bottom, and the int cast
				// drops the fraction, so a depth of 5.25 digs 5 blocks.
				int dig = (int) Mth.clamp(depthAt(r), 0, y - floor - 1);
				for (int i = 0; i < dig; i++) {
					level.setBlock(pos.set(x, y - i, z), Blocks.AIR.defaultBlockState(), 2);
				}
				y -= dig;
				// After the dig, y is at least one above the floor, so lining is between 0 and 3
				// and never negative.
				int lining = Math.min(3, y - floor - 1);
				// With radius 12, regolith goes where r plus a jitter of 0 to 2 is at most 4,
				// giving a ragged centre patch; everything further out gets rock.
				BlockState fill = r + jitter(x, z, 2) <= radius / 3.0 ? regolith : rock;
				for (int i = 0; i < lining; i++) {
					level.setBlock(pos.set(x, y - i, z), fill, 2);
				}
			}
		}
	}
}
