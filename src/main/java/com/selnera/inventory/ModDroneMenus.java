/*
 * Registers the four drone menus in the "hbm" namespace, each opened at a block position through
 * Menus.typeWithPos. Calling init() loads the class and so adds every entry to MENUS.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerDroneCrate;
import com.selnera.inventory.container.ContainerDroneDock;
import com.selnera.inventory.container.ContainerDroneProvider;
import com.selnera.inventory.container.ContainerDroneRequester;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModDroneMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    public static final RegistryObject<MenuType<ContainerDroneCrate>> DRONE_CRATE = REG.menu("drone_crate", () -> Menus.typeWithPos(ContainerDroneCrate::new));
    public static final RegistryObject<MenuType<ContainerDroneDock>> DRONE_DOCK = REG.menu("drone_dock", () -> Menus.typeWithPos(ContainerDroneDock::new));
    /**
     * The provider's and requester's paths extend drone_crate and do not repeat the class names.
     * The ids use these paths.
     */
    public static final RegistryObject<MenuType<ContainerDroneProvider>> DRONE_PROVIDER = REG.menu("drone_crate_provider", () -> Menus.typeWithPos(ContainerDroneProvider::new));
    public static final RegistryObject<MenuType<ContainerDroneRequester>> DRONE_REQUESTER = REG.menu("drone_crate_requester", () -> Menus.typeWithPos(ContainerDroneRequester::new));

    private ModDroneMenus() {}

    /**
     * The body is empty; class initialization does the registering.
     */
    public static void init() {}
}
