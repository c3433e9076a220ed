/*
 * Registers four menu types that open at a block position, in a menu register of its own under the
 * "hbm" namespace. Each entry passes a container constructor reference to Menus.typeWithPos. The
 * stored id is the string given to REG.menu, so lookups must use that string and not the field
 * name.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerMachineReactorBreeding;
import com.selnera.inventory.container.ContainerRadiolysis;
import com.selnera.inventory.container.ContainerReactorControl;
import com.selnera.inventory.container.ContainerReactorResearch;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModNuclearMiscMenus {
	private ModNuclearMiscMenus() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	public static final RegistryObject<MenuType<ContainerRadiolysis>> RADIOLYSIS = REG.menu("machine_radiolysis", () -> Menus.typeWithPos(ContainerRadiolysis::new));
	/**
	 * Looked up as "machine_reactor", an id that differs from the field name REACTOR_BREEDING.
	 */
	public static final RegistryObject<MenuType<ContainerMachineReactorBreeding>> REACTOR_BREEDING = REG.menu("machine_reactor", () -> Menus.typeWithPos(ContainerMachineReactorBreeding::new));
	public static final RegistryObject<MenuType<ContainerReactorResearch>> REACTOR_RESEARCH = REG.menu("machine_reactor_small", () -> Menus.typeWithPos(ContainerReactorResearch::new));
	public static final RegistryObject<MenuType<ContainerReactorControl>> REACTOR_CONTROL = REG.menu("machine_controller", () -> Menus.typeWithPos(ContainerReactorControl::new));

	/**
	 * Has no body; a call makes the JVM initialize the class, which runs every static initializer
	 * above.
	 */
	public static void init() {
	}
}
