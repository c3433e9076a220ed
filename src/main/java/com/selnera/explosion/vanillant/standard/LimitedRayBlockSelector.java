package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.ExplosionBlockSelector;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Raycast block selection.
 * <p>
 * Rays are fired over a fixed lattice around the origin. A ray stops at the first block
 * whose resistance exceeds {@code maxResistance} or which matches {@code stop}; every
 * block it passed before that, up to {@code size} from the origin, is selected.
 *
 * @param maxResistance the highest block resistance a ray passes through.
 * @param resolution    lattice resolution, at least 2.
 * @param stop          optional predicate; a ray stops at the first non-air block matching it.
 */
public record LimitedRayBlockSelector(double maxResistance, int resolution, @org.jspecify.annotations.Nullable Predicate<BlockState> stop)
        implements ExplosionBlockSelector {

	public LimitedRayBlockSelector {
		// Catch wrong usage.
		ExplosionRayDirections.checkResolution(resolution);
	}

	/** No stop predicate. */
	public LimitedRayBlockSelector(final double maxResistance, final int resolution) {
		this(maxResistance, resolution, null);
	}

	/** A fixed resolution of 16, stopping at any {@code stop} block. */
	public LimitedRayBlockSelector(final double maxResistance, final Predicate<BlockState> stop) {
		this(maxResistance, 16, stop);
	}

	@Override
	public Set<BlockPos> select(final ComposableExplosion blast, final ServerLevel level, final double ox, final double oy, final double oz, final float size) {
		final Set<BlockPos> hit = new ObjectOpenHashSet<>();
		// Each ray occupies three consecutive doubles, hence the stride of three below.
		final double[] steps = ExplosionRayDirections.steps(this.resolution);
		// Without a direct source entity every passed block is selected without asking the blast.
		final boolean directEntity = blast.getDirectSourceEntity() != null;
		for (int i = 0; i < steps.length; i += 3) {
			final double dx = steps[i];
			final double dy = steps[i + 1];
			final double dz = steps[i + 2];
			double xi = ox;
			double yi = oy;
			double zi = oz;
			int px = 0;
			int py = 0;
			int pz = 0;
			BlockPos pos = null;

			while (true) {
				final int ix = Mth.floor(xi);
				final int iy = Mth.floor(yi);
				final int iz = Mth.floor(zi);
				// Only evaluate a block once per ray, when the ray enters it.
				if (pos == null || ix != px || iy != py || iz != pz) {
					px = ix;
					py = iy;
					pz = iz;
					pos = new BlockPos(ix, iy, iz);
					// A ray leaving the world bounds ends there.
					if (!level.isInWorldBounds(pos)) break;
					final BlockState state = level.getBlockState(pos);
					// Stop at a block too resistant for this selector or matching the stop predicate.
					if (ComposableExplosion.resists(state) && blast.resistance(level, pos, state) > this.maxResistance
							|| this.stop != null && !state.isAir() && this.stop.test(state)) {
						break;
					}
					if (!directEntity || blast.shouldExplodeBlock(level, pos, state, size)) hit.add(pos);
				}
				final double distX = xi - ox;
				final double distY = yi - oy;
				final double distZ = zi - oz;
				// The distance is checked after selecting, so the block where the ray crosses size
				// is still taken.
				if (Math.sqrt(distX * distX + distY * distY + distZ * distZ) > size) break;
				xi += dx;
				yi += dy;
				zi += dz;
			}
		}
		return hit;
	}
}
