/*
 * Registers the RTG's menu type, opened at a block position, under the id "machine_rtg_grey" in
 * its own "hbm" menu register.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerMachineRTG;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModRtgMenus {
	private ModRtgMenus() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	public static final RegistryObject<MenuType<ContainerMachineRTG>> MACHINE_RTG = REG.menu("machine_rtg_grey", () -> Menus.typeWithPos(ContainerMachineRTG::new));

	/**
	 * Has no body; calling it only forces class initialization.
	 */
	public static void init() {
	}
}
