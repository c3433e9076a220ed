package com.selnera.items.weapon.sedna.factory;

import com.selnera.lib.ModDamageSources;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * What is left of an entity killed by a weapon: energy weapons vaporise it in a puff of flame,
 * explosions burst it apart and fire leaves it smouldering.
 */
public final class ConfettiUtil {

	private ConfettiUtil() {
	}

	/** Shows how the entity died; call once it is dead. */
	public static void decideConfetti(LivingEntity entity, DamageSource source) {
		if (!(entity.level() instanceof ServerLevel level)) return;
		double x = entity.getX();
		double y = entity.getY() + entity.getBbHeight() * 0.5;
		double z = entity.getZ();
		double w = entity.getBbWidth() * 0.5;
		if (source.is(ModDamageSources.DamageClass.LASER.type()) || source.is(ModDamageSources.DamageClass.PLASMA.type())
				|| source.is(ModDamageSources.DamageClass.SUBATOMIC.type())) {
			level.sendParticles(ParticleTypes.FLAME, x, y, z, 40, w, w, w, 0.05);
			level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 20, w, w, w, 0.02);
		} else if (source.is(DamageTypeTags.IS_EXPLOSION)) {
			level.sendParticles(ParticleTypes.POOF, x, y, z, 30, w, w, w, 0.15);
		} else if (source.is(DamageTypeTags.IS_FIRE) || source.is(ModDamageSources.DamageClass.FIRE.type())) {
			level.sendParticles(ParticleTypes.SMOKE, x, y, z, 30, w, w, w, 0.02);
		}
	}
}
