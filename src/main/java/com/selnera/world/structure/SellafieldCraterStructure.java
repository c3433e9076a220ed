/*
 * Places one crater piece per candidate chunk, centred on the chunk's middle column, after
 * checking the biome there. The radius is rolled from the configured size range. The piece also
 * receives the world's minimum and maximum Y, the exponent and the optional regolith and rock
 * states. The codec bounds each setting and requires max_size to exceed min_size.
 */
package com.selnera.world.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class SellafieldCraterStructure extends Structure implements ColumnBiome.SelfTested {
	/**
	 * The strict max_size > min_size check keeps the nextInt bound in findGenerationPoint
	 * positive.
	 */
	public static final MapCodec<SellafieldCraterStructure> CODEC = RecordCodecBuilder.<SellafieldCraterStructure>mapCodec(i -> i.group(
			settingsCodec(i),
			Codec.intRange(1, 256).optionalFieldOf("min_size", 8).forGetter(s -> s.minSize),
			Codec.intRange(2, 256).optionalFieldOf("max_size", 64).forGetter(s -> s.maxSize),
			Codec.intRange(1, 8).optionalFieldOf("exponent", 2).forGetter(s -> s.exponent),
			BlockState.CODEC.optionalFieldOf("regolith").forGetter(s -> s.regolith),
			BlockState.CODEC.optionalFieldOf("rock").forGetter(s -> s.rock)
	).apply(i, SellafieldCraterStructure::new)).validate(s ->
			s.maxSize > s.minSize ? DataResult.success(s) : DataResult.error(() -> "max_size must exceed min_size"));

	private final int minSize;
	private final int maxSize;
	private final int exponent;
	private final Optional<BlockState> regolith;
	private final Optional<BlockState> rock;

	public SellafieldCraterStructure(final StructureSettings settings) {
		// These defaults match the codec's defaults.
		this(settings, 8, 64, 2, Optional.empty(), Optional.empty());
	}

	public SellafieldCraterStructure(
			final StructureSettings settings,
			final int minSize, final int maxSize, final int exponent,
			final Optional<BlockState> regolith, final Optional<BlockState> rock) {
		super(settings);
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.exponent = exponent;
		this.regolith = regolith;
		this.rock = rock;
	}

	@Override
	protected Optional<GenerationStub> findGenerationPoint(final GenerationContext context) {
		final ChunkPos chunkPos = context.chunkPos();
		final int x = chunkPos.getMiddleBlockX();
		final int z = chunkPos.getMiddleBlockZ();
		if (!ColumnBiome.valid(context, x, z)) return Optional.empty();
		// The stub's Y is 0; the piece gets the world's vertical range through level and depth
		// instead.
		final BlockPos pos = new BlockPos(x, 0, z);
		// nextInt returns 0 up to bound minus one, so the defaults 8 and 64 give radii from 8 to
		// 63.
		final int radius = this.minSize + context.random().nextInt(this.maxSize - this.minSize);
		// level is the world's lowest Y and depth its highest, passed to the piece under these
		// names.
		final int level = context.heightAccessor().getMinY();
		final int depth = context.heightAccessor().getMaxY();
		return Optional.of(new GenerationStub(pos,
				pieces -> pieces.addPiece(new SellafieldCraterPiece(
						pos, radius, level, depth, this.exponent, this.regolith, this.rock))));
	}

	@Override
	public StructureType<?> type() {
		return HbmStructureTypes.SELLAFIELD_CRATER.get();
	}

	/** Largest radius the crater can roll. */
	public int maxRadius() {
		// This matches the roll's upper bound: 63 with the default max_size of 64.
		return this.maxSize - 1;
	}
}
