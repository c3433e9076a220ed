package com.selnera.items.weapon.sedna;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * The stand-in an akimbo gun puts into the off hand to show the second gun. It is marked in its
 * custom data and must not be swapped out of the off hand.
 */
public final class AkimboGhost {

	public static final String KEY = "hbm_akimbo_ghost";

	private AkimboGhost() {
	}

	public static boolean isGhost(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		return data != null && data.copyTag().getBooleanOr(KEY, false);
	}
}
