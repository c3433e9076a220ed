/*
 * Registers the PWR controller's menu type, opened at a block position, in its own menu register
 * under "hbm"; init loads the class.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerPWR;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModPwrMenus {
	private ModPwrMenus() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	public static final RegistryObject<MenuType<ContainerPWR>> PWR_CONTROLLER = REG.menu("pwr_controller", () -> Menus.typeWithPos(ContainerPWR::new));

	/**
	 * Has no body; calling it only forces class initialization.
	 */
	public static void init() {
	}
}
