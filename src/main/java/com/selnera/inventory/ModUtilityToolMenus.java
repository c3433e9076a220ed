/*
 * Registers two menu types, the containment box and the lemegeton book, built from an item held in
 * a hand, in this class's own "hbm" menu register. Each factory gets its own MenuType through a
 * private getter called inside the lambda, and only when a menu is built, after the field has been
 * assigned.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerLeadBox;
import com.selnera.inventory.container.ContainerLemegeton;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModUtilityToolMenus {
	private ModUtilityToolMenus() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	/**
	 * Registered under the id "containment_box", which differs from the field name LEAD_BOX.
	 */
	public static final RegistryObject<MenuType<ContainerLeadBox>> LEAD_BOX = REG.menu("containment_box", () ->
			Menus.typeWithHand((id, inv, hand) -> new ContainerLeadBox(leadBoxType(), id, inv, hand)));
	/**
	 * The lemegeton's constructor takes only the id and inventory, so the hand passed to the
	 * factory is dropped.
	 */
	public static final RegistryObject<MenuType<ContainerLemegeton>> LEMEGETON = REG.menu("book_lemegeton", () ->
			Menus.typeWithHand((id, inv, hand) -> new ContainerLemegeton(lemegetonType(), id, inv)));

	// Lookups go through methods because a field can't refer to itself in its own initializer
	private static MenuType<ContainerLeadBox> leadBoxType() {
		return LEAD_BOX.get();
	}

	private static MenuType<ContainerLemegeton> lemegetonType() {
		return LEMEGETON.get();
	}

	/**
	 * Has no body; the call only forces class initialization.
	 */
	public static void init() {
	}
}
