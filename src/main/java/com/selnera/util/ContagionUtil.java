package com.selnera.util;

import com.selnera.capability.HbmLivingProps;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.jspecify.annotations.Nullable;

/**
 * The MKU contagion as it passes between entities and items: a contagious entity taints what it
 * drops, and tainted items carry a flag in their custom data that the contagion handling reads to
 * infect whoever holds them.
 */
public final class ContagionUtil {

	/** The custom-data flag of a tainted item. */
	public static final String TAINT_KEY = "ntmContagion";

	private ContagionUtil() {}

	/** Whether the entity is a living entity with the contagion running. */
	public static boolean isContagious(@Nullable Entity entity) {
		return entity instanceof LivingEntity living && HbmLivingProps.getContagion(living) > 0;
	}

	/** Marks the stack as tainted; empty stacks stay as they are. */
	public static void taint(ItemStack stack) {
		if (stack.isEmpty() || isTainted(stack)) return;
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(TAINT_KEY, true));
	}

	/** Whether the stack carries the taint flag. */
	public static boolean isTainted(ItemStack stack) {
		if (stack.isEmpty()) return false;
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		return data != null && data.tag.getBooleanOr(TAINT_KEY, false);
	}

	/**
	 * Ends the contagion of an entity that died (its drops were tainted before); a player who
	 * respawns does not carry it on.
	 */
	public static void onDeath(LivingEntity entity) {
		if (HbmLivingProps.getContagion(entity) > 0) HbmLivingProps.setContagion(entity, 0);
	}
}
