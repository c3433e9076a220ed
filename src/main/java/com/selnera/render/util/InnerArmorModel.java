package com.selnera.render.util;

import com.selnera.registration.OverridePoint;
import com.selnera.util.RegistryUtil;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

/**
 * Render override point deciding whether a stack uses the inner armor model.
 */
public final class InnerArmorModel {

	/**
	 * Default predicate returns false, so no stack uses the inner model unless overridden.
	 */
	public static final OverridePoint<Predicate<ItemStack>> POINT = OverridePoint.of(RegistryUtil.id("inner_armor_model"), stack -> false);

	private InnerArmorModel() {}
}
