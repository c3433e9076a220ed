/*
 * Registers the menus for placed tungsten crates, safes and file cabinets in the "hbm" namespace,
 * each opened at a block position.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerCrateTungsten;
import com.selnera.inventory.container.ContainerFileCabinet;
import com.selnera.inventory.container.ContainerSafe;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModDecoCrateMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    /**
     * This is the placed crate's menu. ModHeldCrateMenus registers a separate crate_tungsten_held
     * type that uses the same container class.
     */
    public static final RegistryObject<MenuType<ContainerCrateTungsten>> CRATE_TUNGSTEN = REG.menu("crate_tungsten", () -> Menus.typeWithPos(ContainerCrateTungsten::new));
    public static final RegistryObject<MenuType<ContainerSafe>> SAFE = REG.menu("safe", () -> Menus.typeWithPos(ContainerSafe::new));
    /**
     * The id path is filing_cabinet, not the class's file_cabinet wording.
     */
    public static final RegistryObject<MenuType<ContainerFileCabinet>> FILE_CABINET = REG.menu("filing_cabinet", () -> Menus.typeWithPos(ContainerFileCabinet::new));

    private ModDecoCrateMenus() {}

    public static void init() {}
}
