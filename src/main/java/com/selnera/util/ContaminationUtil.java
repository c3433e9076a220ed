package com.selnera.util;

import com.selnera.capability.HbmLivingProps;
import com.selnera.handler.HazmatRegistry;
import com.selnera.lib.HbmEntityTags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Puts radiation and digamma on living entities, reduced by the protection they wear.
 */
public final class ContaminationUtil {

	private ContaminationUtil() {}

	/** What is put on the entity. */
	public enum HazardType {
		RADIATION, DIGAMMA
	}

	/** How the dose meets the entity's protection. */
	public enum ContaminationType {
		/** Reduced by protection; reaches creative and spectating players too. */
		CREATIVE,
		/** Reduced by protection; creative and spectating players are spared. */
		HAZMAT,
		/** Ignores protection; creative and spectating players are spared. */
		RAD_BYPASS
	}

	/** Whether radiation never affects this entity. */
	public static boolean isRadImmune(Entity entity) {
		return !(entity instanceof LivingEntity) || entity.getType().is(HbmEntityTags.RADIATION_IMMUNE);
	}

	/** The factor a radiation dose is multiplied by, from the entity's radiation resistance (10^-resistance). */
	public static double calculateRadiationMod(LivingEntity entity) {
		return Math.pow(10, -HazmatRegistry.getResistance(entity));
	}

	/**
	 * Applies {@code amount} of the hazard.
	 *
	 * @return whether anything was applied.
	 */
	public static boolean contaminate(LivingEntity entity, HazardType hazard, ContaminationType type, double amount) {
		if (amount <= 0) return false;
		if (type != ContaminationType.CREATIVE && entity instanceof Player player && (player.isCreative() || player.isSpectator())) return false;
		if (hazard == HazardType.RADIATION) {
			if (isRadImmune(entity)) return false;
			double dose = type == ContaminationType.RAD_BYPASS ? amount : amount * calculateRadiationMod(entity);
			HbmLivingProps.incrementRadiation(entity, dose);
		} else {
			HbmLivingProps.incrementDigamma(entity, amount);
		}
		return true;
	}
}
