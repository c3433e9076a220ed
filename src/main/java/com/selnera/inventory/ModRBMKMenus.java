/*
 * Registers nine RBMK menu types, each opened at a block position, in this class's own menu
 * register under the "hbm" namespace. Every entry goes through the private register helper, which
 * turns a constructor reference into a supplier for REG.menu, so adding a type takes one line.
 * Calling init loads the class so all entries are created.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerRBMKAutoloader;
import com.selnera.inventory.container.MenuRBMKBoiler;
import com.selnera.inventory.container.MenuRBMKConsole;
import com.selnera.inventory.container.MenuRBMKControl;
import com.selnera.inventory.container.MenuRBMKControlAuto;
import com.selnera.inventory.container.MenuRBMKHeater;
import com.selnera.inventory.container.MenuRBMKOutgasser;
import com.selnera.inventory.container.MenuRBMKRod;
import com.selnera.inventory.container.MenuRBMKStorage;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class ModRBMKMenus {
	private ModRBMKMenus() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	/**
	 * Each field passes only an id and a constructor reference; the helper builds the supplier.
	 */
	public static final RegistryObject<MenuType<MenuRBMKRod>> RBMK_ROD = register("rbmk_fuel_rod", MenuRBMKRod::new);
	public static final RegistryObject<MenuType<MenuRBMKControl>> RBMK_CONTROL = register("rbmk_control", MenuRBMKControl::new);
	public static final RegistryObject<MenuType<MenuRBMKControlAuto>> RBMK_CONTROL_AUTO = register("rbmk_control_auto", MenuRBMKControlAuto::new);
	public static final RegistryObject<MenuType<MenuRBMKBoiler>> RBMK_BOILER = register("rbmk_boiler", MenuRBMKBoiler::new);
	public static final RegistryObject<MenuType<MenuRBMKStorage>> RBMK_STORAGE = register("rbmk_storage", MenuRBMKStorage::new);
	public static final RegistryObject<MenuType<MenuRBMKHeater>> RBMK_HEATER = register("rbmk_heater", MenuRBMKHeater::new);
	public static final RegistryObject<MenuType<MenuRBMKOutgasser>> RBMK_OUTGASSER = register("rbmk_outgasser", MenuRBMKOutgasser::new);
	public static final RegistryObject<MenuType<MenuRBMKConsole>> RBMK_CONSOLE = register("rbmk_console", MenuRBMKConsole::new);
	/**
	 * ContainerRBMKAutoloader has a Container prefix unlike the Menu classes above, yet it goes
	 * through the same helper because its constructor fits Menus.PosFactory.
	 */
	public static final RegistryObject<MenuType<ContainerRBMKAutoloader>> RBMK_AUTOLOADER = register("rbmk_autoloader", ContainerRBMKAutoloader::new);

	/**
	 * The bound T extends AbstractContainerMenu lets one helper serve every menu class here. It
	 * captures factory in a lambda that calls Menus.typeWithPos(factory) whenever REG uses the
	 * supplier, and returns the RegistryObject from REG.menu unchanged.
	 */
	private static <T extends AbstractContainerMenu> RegistryObject<MenuType<T>> register(String id, Menus.PosFactory<T> factory) {
		return REG.menu(id, () -> Menus.typeWithPos(factory));
	}

	/**
	 * Has no body; a call makes the JVM initialize the class, running every register call above.
	 */
	public static void init() {
	}
}
