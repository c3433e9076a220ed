package com.selnera.explosion;

import com.selnera.config.BombConfig;
import com.selnera.entity.effect.EntityCloudFleija;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.logic.EntityNukeExplosionMK3;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.world.level.Level;

/**
 * The blast of a custom nuke. The strongest loaded stage decides it: anti-mass and schrabidium
 * erase a sphere, antimatter annihilates, thermonuclear and nuclear charges make a crater with
 * fallout (widened by the dirty charge), and plain explosives blow up conventionally. Each value is
 * the radius its stage reaches.
 */
public final class ExplosionNukeCustom {

	/** Conventional charges from this radius on are cut like a crater instead of a vanilla blast. */
	public static final float CRATER_TNT = 75.0F;

	private ExplosionNukeCustom() {}

	public static void explodeCustom(Level level, double x, double y, double z, float tnt, float nuke, float hydro,
			float amat, float dirty, float schrab, float euph) {
		if (level.isClientSide()) return;
		float erase = euph > 0 ? Math.max(euph, schrab) : schrab;
		if (erase > 0) {
			int radius = (int) Math.min(erase, BombConfig.fleijaRadius * 10);
			EntityNukeExplosionMK3 blast = EntityNukeExplosionMK3.statFacFleija(level, x, y, z, radius);
			if (blast.isRemoved()) return;
			level.addFreshEntity(blast);
			level.addFreshEntity(EntityCloudFleija.statFac(level, radius, x, y, z));
		} else if (amat > 0) {
			new ComposableExplosion(level, x, y, z, amat).antimatter().explode();
		} else if (hydro > 0 || nuke > 0) {
			int radius = (int) Math.max(hydro, nuke);
			level.addFreshEntity(NukeExplosionMK5Entity.statFac(level, radius, x, y, z).moreFallout((int) dirty));
			if (BombConfig.enableNukeClouds) level.addFreshEntity(EntityNukeTorex.statFac(level, x, y, z, radius));
		} else if (tnt >= CRATER_TNT) {
			level.addFreshEntity(NukeExplosionMK5Entity.statFacNoRad(level, (int) tnt, x, y, z));
		} else if (tnt > 0) {
			new ComposableExplosion(level, x, y, z, tnt).standard().explode();
		}
	}
}
