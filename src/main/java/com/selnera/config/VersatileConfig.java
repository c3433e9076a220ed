package com.selnera.config;

import com.selnera.potion.ModEffects;

import dev.golem.core.world.Effects;

import net.minecraft.world.entity.LivingEntity;

/** Settings whose effect depends on the game mode (LBSM shortens the sickness and raises ore chances). */
public final class VersatileConfig {
	private VersatileConfig() {
	}

	/** Gives the entity potion sickness for the given seconds, a tenth of it under LBSM. */
	public static void applyPotionSickness(LivingEntity entity, int seconds) {
		if(GeneralConfig.enableLBSM) seconds = (int) Math.ceil(seconds * 0.1D);
		Effects.addRegistered(entity, ModEffects.POTION_SICKNESS.get(), seconds * 20, 0);
	}

	public static boolean hasPotionSickness(LivingEntity entity) {
		return Effects.getRegistered(entity, ModEffects.POTION_SICKNESS.get()) != null;
	}

	/** 1:n chance that a schrabidium blast turns a block into schrabidium ore. */
	public static int getSchrabOreChance() {
		return GeneralConfig.enableLBSM ? 20 : 100;
	}
}
