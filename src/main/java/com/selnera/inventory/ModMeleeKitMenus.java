/*
 * Registers two menu types, the toolbox and the book, that are built from an item held in a hand
 * rather than at a block, in this class's own menu register under the "hbm" namespace. Calling
 * init loads the class, which creates MENUS, REG and both entries in declaration order.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerBook;
import com.selnera.inventory.container.ContainerToolBox;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModMeleeKitMenus {
	private ModMeleeKitMenus() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	public static final RegistryObject<MenuType<ContainerToolBox>> TOOLBOX = REG.menu("toolbox", () ->
			Menus.typeWithHand((id, inv, hand) -> new ContainerToolBox(toolboxType(), id, inv, hand)));
	/**
	 * The book's constructor takes only the id and inventory, so the hand the factory receives is
	 * not passed on.
	 */
	public static final RegistryObject<MenuType<ContainerBook>> BOOK = REG.menu("book_of_", () ->
			Menus.typeWithHand((id, inv, hand) -> new ContainerBook(bookType(), id, inv)));

	// Lookups go through methods because a field can't refer to itself in its own initializer
	private static MenuType<ContainerToolBox> toolboxType() {
		return TOOLBOX.get();
	}

	private static MenuType<ContainerBook> bookType() {
		return BOOK.get();
	}

	public static void init() {
	}
}
