/*
 * Registers six menu types for pneumatic tubes and storage blocks, each opened at a block
 * position, in a menu register of its own under the "hbm" namespace. REG wraps MENUS, and every
 * entry is created through REG.menu with a supplier that hands the container's constructor to
 * Menus.typeWithPos. Calling init loads the class so these entries exist.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerPneumoStorageAccess;
import com.selnera.inventory.container.ContainerPneumoStorageClutter;
import com.selnera.inventory.container.ContainerPneumoStorageExporter;
import com.selnera.inventory.container.ContainerPneumoStorageImporter;
import com.selnera.inventory.container.ContainerPneumoStorageMono;
import com.selnera.inventory.container.ContainerPneumoTube;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModPneumaticMenus {
	private ModPneumaticMenus() {
	}

	/**
	 * Must stay above REG, which wraps it, because static fields are set in textual order and a
	 * forward use would not compile.
	 */
	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	/**
	 * Each supplier wraps a container constructor reference that Menus.typeWithPos uses as its
	 * factory for menus opened at a position.
	 */
	public static final RegistryObject<MenuType<ContainerPneumoTube>> PNEUMATIC_TUBE = REG.menu("pneumatic_tube", () -> Menus.typeWithPos(ContainerPneumoTube::new));
	public static final RegistryObject<MenuType<ContainerPneumoStorageAccess>> PNEUMATIC_STORAGE_ACCESS = REG.menu("pneumatic_storage_access", () -> Menus.typeWithPos(ContainerPneumoStorageAccess::new));
	public static final RegistryObject<MenuType<ContainerPneumoStorageClutter>> PNEUMATIC_STORAGE_CLUTTER = REG.menu("pneumatic_storage_clutter", () -> Menus.typeWithPos(ContainerPneumoStorageClutter::new));
	public static final RegistryObject<MenuType<ContainerPneumoStorageMono>> PNEUMATIC_STORAGE_MONO = REG.menu("pneumatic_storage_mono", () -> Menus.typeWithPos(ContainerPneumoStorageMono::new));
	public static final RegistryObject<MenuType<ContainerPneumoStorageImporter>> PNEUMATIC_STORAGE_IMPORTER = REG.menu("pneumatic_storage_importer", () -> Menus.typeWithPos(ContainerPneumoStorageImporter::new));
	public static final RegistryObject<MenuType<ContainerPneumoStorageExporter>> PNEUMATIC_STORAGE_EXPORTER = REG.menu("pneumatic_storage_exporter", () -> Menus.typeWithPos(ContainerPneumoStorageExporter::new));

	/**
	 * Has no body; calling it forces class initialization, which creates MENUS and all six
	 * entries.
	 */
	public static void init() {
	}
}
