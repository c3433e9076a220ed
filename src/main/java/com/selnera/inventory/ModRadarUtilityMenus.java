/*
 * Registers three menu types, the radar, the force field and the capsule, each opened at a block
 * position, in its own menu register under the "hbm" namespace. Each entry hands a constructor
 * reference to Menus.typeWithPos, and init loads the class so the entries exist.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerForceField;
import com.selnera.inventory.container.ContainerMachineRadarNT;
import com.selnera.inventory.container.ContainerSoyuzCapsule;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModRadarUtilityMenus {
	private ModRadarUtilityMenus() {
	}

	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	/**
	 * Registered as "machine_radar", not under the field name RADAR.
	 */
	public static final RegistryObject<MenuType<ContainerMachineRadarNT>> RADAR = REG.menu("machine_radar", () -> Menus.typeWithPos(ContainerMachineRadarNT::new));
	public static final RegistryObject<MenuType<ContainerForceField>> FORCEFIELD = REG.menu("machine_forcefield", () -> Menus.typeWithPos(ContainerForceField::new));
	public static final RegistryObject<MenuType<ContainerSoyuzCapsule>> SOYUZ_CAPSULE = REG.menu("soyuz_capsule", () -> Menus.typeWithPos(ContainerSoyuzCapsule::new));

	/**
	 * Has no body; the call only forces class initialization.
	 */
	public static void init() {
	}
}
