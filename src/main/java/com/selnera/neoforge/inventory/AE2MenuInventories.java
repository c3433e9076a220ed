/*
 * Finds the slot source behind the first machine input slot of AE2 menus matched by exact class
 * name.
 */
package com.selnera.neoforge.inventory;

import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantics;
import appeng.menu.slot.AppEngSlot;

import com.selnera.inventory.SlotSource;

import java.util.Set;

import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

// AE2 menus whose first machine input slot is backed by a slot source inventory.
public final class AE2MenuInventories {
	private static final Set<String> MENUS = Set.of(
		"appeng.menu.implementations.QuartzKnifeMenu",
		"appeng.menu.implementations.WirelessAccessPointMenu");

	private static final ClassValue<Boolean> DECLARED = new ClassValue<>() {
		@Override protected Boolean computeValue(Class<?> type) { return MENUS.contains(type.getName()); }
	};

	private AE2MenuInventories() {}

	/**
	 * Subclasses of listed menus get null because matching is by exact name. Listed menus are cast
	 * directly, so they must have a MACHINE_INPUT slot whose inventory is a SlotSource.
	 */
	public static @Nullable SlotSource inventory(AbstractContainerMenu menu) {
		if (!DECLARED.get(menu.getClass())) return null;
		AppEngSlot input = (AppEngSlot) ((AEBaseMenu) menu).getSlots(SlotSemantics.MACHINE_INPUT).getFirst();
		return (SlotSource) input.getInventory();
	}
}
