/*
 * Registers the key forge's menu type, opened at a block position, in its own "hbm" menu register;
 * init loads the class.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerMachineKeyForge;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModSecurityMenus {
	private ModSecurityMenus() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	public static final RegistryObject<MenuType<ContainerMachineKeyForge>> MACHINE_KEYFORGE = REG.menu("machine_keyforge", () -> Menus.typeWithPos(ContainerMachineKeyForge::new));

	/**
	 * Has no body; a call makes the JVM initialize the class and create the entry.
	 */
	public static void init() {
	}
}
