package com.selnera.inventory;

import com.selnera.inventory.container.ContainerMachineSatLinker;
import com.selnera.inventory.container.ContainerSatDock;
import com.selnera.inventory.container.HeldItemMenu;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

/**
 * Satellite linker and dock menus, each opened at a block position, and the satellite interface's
 * menu, opened from the held interface.
 */
public final class ModSatelliteMenus {
	private ModSatelliteMenus() {
	}

	/**
	 * Its own register under "hbm", so its ids must stay unique across all the menu classes.
	 */
	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	public static final RegistryObject<MenuType<ContainerMachineSatLinker>> SATLINKER = REG.menu("machine_satlinker", () -> Menus.typeWithPos(ContainerMachineSatLinker::new));
	/**
	 * "sat_dock" has no "machine_" prefix, and renaming it changes the registry name.
	 */
	public static final RegistryObject<MenuType<ContainerSatDock>> SAT_DOCK = REG.menu("sat_dock", () -> Menus.typeWithPos(ContainerSatDock::new));
	/** The satellite interface's menu over the held interface, looked up by its id as ModMenus.SATELLITE_INTERFACE. */
	public static final RegistryObject<MenuType<HeldItemMenu>> SATELLITE_INTERFACE = REG.menu("satellite_interface",
			() -> Menus.typeWithHand((id, inv, hand) -> new HeldItemMenu(satelliteInterface(), id, inv, hand)));

	private static MenuType<HeldItemMenu> satelliteInterface() {
		return SATELLITE_INTERFACE.get();
	}

	/**
	 * Empty on purpose: calling it triggers class loading.
	 */
	public static void init() {
	}
}
