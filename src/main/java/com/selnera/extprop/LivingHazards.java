package com.selnera.extprop;

import com.selnera.capability.HbmLivingProps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * The hazard readings of a living entity as last synced or set on this side (what HUDs show),
 * plus accessors that read and change the saved hazard state of {@link HbmLivingProps}.
 */
public class LivingHazards {

	private static final Map<LivingEntity, LivingHazards> BY_ENTITY = Collections.synchronizedMap(new WeakHashMap<>());

	public double radiation;
	public double digamma;
	/** Radiation taken in the last second. */
	public double fieldLastSecond;
	public int asbestos;
	public int blackLung;
	public int bombTimer;
	public int oil;
	private int contagion;
	private final List<ContaminationEffect> doses = new ArrayList<>();

	public static LivingHazards getOrCreate(LivingEntity entity) {
		return BY_ENTITY.computeIfAbsent(entity, e -> new LivingHazards());
	}

	public int contagion() {
		return contagion;
	}

	public void setContagion(int contagion) {
		this.contagion = contagion;
	}

	public List<ContaminationEffect> doses() {
		return doses;
	}

	public void clearDoses() {
		doses.clear();
	}

	public void addDose(ContaminationEffect dose) {
		doses.add(dose);
	}

	/* Saved state */

	public static double radiation(LivingEntity entity) {
		return HbmLivingProps.getRadiation(entity);
	}

	public static void setRadiation(LivingEntity entity, double value) {
		HbmLivingProps.setRadiation(entity, value);
	}

	public static void addRadiation(LivingEntity entity, double amount) {
		HbmLivingProps.incrementRadiation(entity, amount);
	}

	public static double digamma(LivingEntity entity) {
		return HbmLivingProps.getDigamma(entity);
	}

	public static void setDigamma(LivingEntity entity, double value) {
		HbmLivingProps.setDigamma(entity, value);
	}

	public static int asbestos(LivingEntity entity) {
		return HbmLivingProps.getAsbestos(entity);
	}

	public static void setAsbestos(LivingEntity entity, int value) {
		HbmLivingProps.setAsbestos(entity, value);
	}

	public static int blackLung(LivingEntity entity) {
		return HbmLivingProps.getBlackLung(entity);
	}

	public static void setBlackLung(LivingEntity entity, int value) {
		HbmLivingProps.setBlackLung(entity, value);
	}

	/** Adds a contamination dose to the entity's saved state. */
	public static void addDose(LivingEntity entity, ContaminationEffect dose) {
		HbmLivingProps.getCont(entity).add(dose);
	}
}
