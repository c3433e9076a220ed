/*
 * Assembles a jigsaw structure at a fixed height in the middle of a configured band, then moves
 * its pieces up or down onto the terrain before they are emitted. findGenerationPoint lets the
 * parent jigsaw logic produce a stub and drops it when the biome at its column fails. It then
 * wraps the stub in a new one whose generator builds the pieces and shifts them vertically. Pieces
 * not aligned to terrain move together by one shared offset. Terrain-aligned pieces are each
 * grounded on their own, and ground heights are clamped to the band except on flat worlds.
 */
package com.selnera.world.structure;

import com.selnera.world.gen.WorldgenHeight;
import com.selnera.world.gen.nbt.LegacyPlacement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.heightproviders.ConstantHeight;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

/**
 * A jigsaw structure started in the middle of a height band whose pieces are grounded on the
 * terrain after assembly. Every piece must declare a {@link LegacyPlacement}.
 */
public final class LegacyJigsawStructure extends JigsawStructure implements ColumnBiome.SelfTested {

	/**
	 * Size is limited to 1..20, and heights default to 1 and 128; validation rejects a band whose
	 * minimum exceeds its maximum but accepts equal bounds.
	 */
	public static final MapCodec<LegacyJigsawStructure> CODEC = RecordCodecBuilder.<LegacyJigsawStructure>mapCodec(i -> i.group(
			settingsCodec(i),
			StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(JigsawStructure::getStartPool),
			Codec.intRange(1, 20).fieldOf("size").forGetter(s -> s.maxDepth),
			Codec.INT.optionalFieldOf("min_height", 1).forGetter(s -> s.minHeight),
			Codec.INT.optionalFieldOf("max_height", 128).forGetter(s -> s.maxHeight))
			.apply(i, LegacyJigsawStructure::new))
			.validate(s -> s.minHeight <= s.maxHeight
					? DataResult.success(s)
					: DataResult.error(() -> "Inverted legacy jigsaw height band"));

	private final int maxDepth;
	private final int minHeight;
	private final int maxHeight;

	public LegacyJigsawStructure(final StructureSettings settings,
			final Holder<StructureTemplatePool> startPool,
			final int maxDepth, final int minHeight, final int maxHeight) {
		// The start height is the integer midpoint of the band, e.g. (1 + 128) / 2 = 64. No
		// heightmap projection is requested for the start, so pieces assemble around that height
		// and are grounded afterwards.
		super(settings, startPool, Optional.empty(), maxDepth,
				ConstantHeight.of(VerticalAnchor.absolute((minHeight + maxHeight) / 2)),
				false, Optional.empty(),
				new MaxDistance(128),
				List.of(), DEFAULT_DIMENSION_PADDING, DEFAULT_LIQUID_SETTINGS);
		this.maxDepth = maxDepth;
		this.minHeight = minHeight;
		this.maxHeight = maxHeight;
	}

	@Override
	public Optional<Structure.GenerationStub> findGenerationPoint(final Structure.GenerationContext context) {
		// The biome filter runs before wrapping, so a rejected column yields an empty result and
		// no pieces are built.
		return super.findGenerationPoint(context).filter(stub -> ColumnBiome.valid(stub, context)).map(stub -> new Structure.GenerationStub(stub.position(), output -> {
			// Pieces are moved in place, so this list is both adjusted and then emitted.
			final List<StructurePiece> pieces = stub.getPiecesBuilder().build().pieces();
			// Per-piece ground heights come from the generator only when it reshapes the ground for
			// this structure; otherwise each piece samples its own footprint.
			int[] averages = null;
			if (context.chunkGenerator() instanceof StructureGrounding grounding
					&& grounding.modifiesGround(this, context)) {
				// The returned array is read by piece index, so it must line up with the order of
				// the pieces list.
				averages = grounding.groundAverages(context, pieces);
			}
			PoolElementStructurePiece self = null;
			int selfIndex = 0;
			for (int i = 0; i < pieces.size(); i++) {
				final StructurePiece piece = pieces.get(i);
				// The first piece whose placement is not terrain-aligned becomes the reference; if
				// every piece is terrain-aligned, no shared shift happens.
				if (placement(piece).alignToTerrain()) continue;
				self = (PoolElementStructurePiece) piece;
				selfIndex = i;
				break;
			}
			if (self != null) {
				// The first piece not aligned to terrain sets the level that all such pieces share.
				final int dy = grounded(context, self, averages, selfIndex) - self.getBoundingBox().minY();
				for (final StructurePiece piece : pieces) {
					if (placement(piece).alignToTerrain()) continue;
					piece.move(0, dy, 0);
				}
			}
			// Terrain-aligned pieces are grounded one by one.
			for (int i = 0; i < pieces.size(); i++) {
				final StructurePiece piece = pieces.get(i);
				if (!placement(piece).alignToTerrain()) continue;
				// Each aligned piece uses its own index, so its box bottom lands exactly on its
				// own ground height.
				final int targetY = grounded(context, piece, averages, i);
				piece.move(0, targetY - piece.getBoundingBox().minY(), 0);
			}
			pieces.forEach(output::addPiece);
		}));
	}

	private static LegacyPlacement placement(final StructurePiece piece) {
		// A piece that is not a pool element piece fails on this cast; an element without a legacy
		// placement fails with the exception below.
		final StructurePoolElement element = ((PoolElementStructurePiece) piece).getElement();
		if (element instanceof LegacyPlacement placement) return placement;
		throw new IllegalStateException("legacy jigsaw piece " + element + " declares no legacy placement");
	}

	private int grounded(final Structure.GenerationContext context, final StructurePiece piece,
			final int[] averages, final int index) {
		// Example with the default band: an average of 62 with offset -1 gives 61, which is kept;
		// an average of 140 with offset 0 clamps to 128.
		final int position = (averages != null ? averages[index]
				: WorldgenHeight.averageBaseHeight(context, piece.getBoundingBox()))
				+ placement(piece).heightOffset();
		// Flat worlds keep the sampled height; other generators clamp it to the height band.
		return context.chunkGenerator() instanceof FlatLevelSource
				? position : clampHeight(position);
	}

	public int clampHeight(final int height) {
		// Math.clamp throws when the minimum exceeds the maximum; the codec's validation rules
		// that out for decoded structures.
		return Math.clamp(height, this.minHeight, this.maxHeight);
	}

	@Override
	public StructureType<?> type() {
		return HbmStructureTypes.LEGACY_JIGSAW.get();
	}
}
