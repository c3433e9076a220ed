/*
 * Wraps a spherical deposit as a data-driven world feature. The codec reads the block states and
 * sizes, and place hands them with the origin to DepthDepositPlacer.
 */
package com.selnera.world.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A deep deposit: a sphere of {@code size} whose core ({@code fill} of it) is ore in a shell of filler, set into the host. */
public class DepthDepositFeature extends Feature<DepthDepositFeature.Config> {

	public DepthDepositFeature(Codec<Config> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<Config> ctx) {
		Config c = ctx.config();
		BlockPos origin = ctx.origin();
		// The placer takes size and fill before the three states, and takes the states in the
		// order ore, host, filler rather than the record's ore, filler, host.
		DepthDepositPlacer.generateSphere(ctx.level(), ctx.random(), origin.getX(), origin.getY(), origin.getZ(), c.size(), c.fill(),
				c.ore(), c.host(), c.filler());
		// Reports success whatever the placer did.
		return true;
	}

	public record Config(BlockState ore, BlockState filler, BlockState host, int size, double fill) implements FeatureConfiguration {
		/**
		 * Every field is required, so a configuration missing one fails to decode.
		 */
		public static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
				BlockState.CODEC.fieldOf("ore").forGetter(Config::ore),
				BlockState.CODEC.fieldOf("filler").forGetter(Config::filler),
				BlockState.CODEC.fieldOf("host").forGetter(Config::host),
				Codec.INT.fieldOf("size").forGetter(Config::size),
				Codec.DOUBLE.fieldOf("fill").forGetter(Config::fill)
		).apply(i, Config::new));
	}
}
