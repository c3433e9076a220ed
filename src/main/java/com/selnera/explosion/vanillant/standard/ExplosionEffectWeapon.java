/*
 * Lets a staged explosion end with the small weapon-hit effect by passing the cloud settings fixed
 * at construction to the particle helper at the blast point.
 */
package com.selnera.explosion.vanillant.standard;

import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.explosion.vanillant.interfaces.IExplosionSFX;
import com.selnera.particle.helper.ExplosionSmallCreator;

import net.minecraft.world.level.Level;

/** The small explosion effect of a weapon hit: clouds, debris and the distance-delayed bang. */
public class ExplosionEffectWeapon implements IExplosionSFX {

	private final int cloudCount;
	private final float cloudScale;
	private final float cloudSpeedMult;

	public ExplosionEffectWeapon(int cloudCount, float cloudScale, float cloudSpeedMult) {
		this.cloudCount = cloudCount;
		this.cloudScale = cloudScale;
		this.cloudSpeedMult = cloudSpeedMult;
	}

	@Override
	public void doEffect(ExplosionVNT explosion, Level level, double x, double y, double z, float size) {
		// The blast size and the explosion are not passed on, so the effect looks the same
		// whatever the size.
		ExplosionSmallCreator.composeEffect(level, x, y, z, cloudCount, cloudScale, cloudSpeedMult);
	}
}
