package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.ExplosionBlockTransform;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Replaces destroyed solid blocks on the outer shell of the blast with {@code target}.
 *
 * @param target supplies the block placed on the shell.
 */
public record ShellBlockTransform(Supplier<BlockState> target) implements ExplosionBlockTransform {

	public ShellBlockTransform(final BlockState target) {
		this(() -> target);
	}

	@Override public void afterDestroy(final ComposableExplosion blast, final BlockState prior, final BlockPos pos) {
		final ServerLevel level = blast.level();
		// Only blocks that conducted redstone before destruction are replaced.
		if (!prior.isRedstoneConductor(level, pos)) return;
		// The distance from the blast origin to the block centre.
		final double distanceX = pos.getX() + 0.5 - blast.getX();
		final double distanceY = pos.getY() + 0.5 - blast.getY();
		final double distanceZ = pos.getZ() + 0.5 - blast.getZ();
		// The shell is the outer half block, e.g. radius 5 replaces blocks centred 4.5 or more
		// from the origin.
		if (Math.sqrt(distanceX * distanceX + distanceY * distanceY + distanceZ * distanceZ)
				>= blast.radius() - 0.5) {
			// Flag 3 updates neighbours and sends the change to clients.
			level.setBlock(pos, this.target.get(), 3);
		}
	}
}
