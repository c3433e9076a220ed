/*
 * Registers the siren's menu type, opened at a block position, in its own menu register under the
 * "hbm" namespace; calling init loads the class so the entry is created.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerMachineSiren;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModPowerGenMenus {
	private ModPowerGenMenus() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	public static final RegistryObject<MenuType<ContainerMachineSiren>> SIREN = REG.menu("machine_siren", () -> Menus.typeWithPos(ContainerMachineSiren::new));

	/**
	 * Has no body; the call only forces class initialization.
	 */
	public static void init() {
	}
}
