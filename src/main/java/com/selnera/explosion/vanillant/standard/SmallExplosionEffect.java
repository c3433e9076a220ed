/*
 * Particle-only blast effect: on emit, the position and the record's cloud count, scale and speed
 * are handed straight to the small explosion creator.
 */
package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.BlastEffect;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.particle.helper.ExplosionSmallCreator;

import net.minecraft.server.level.ServerLevel;

/**
 * The small explosion particle effect, sent through {@link ExplosionSmallCreator}. It
 * performs no damage.
 */
public record SmallExplosionEffect(int clouds, float cloudScale, float cloudSpeed) implements BlastEffect {
	/**
	 * The blast and size arguments are not read, so the burst looks the same at any radius.
	 */
	@Override public void emit(final ComposableExplosion blast, final ServerLevel level, final double x, final double y, final double z, final float size) {
		ExplosionSmallCreator.composeEffect(level, x, y, z, this.clouds, this.cloudScale, this.cloudSpeed);
	}
}
