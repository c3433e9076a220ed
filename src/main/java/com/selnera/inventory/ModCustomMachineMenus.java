/*
 * Registers the one custom machine menu in the "hbm" namespace, opened at a block position.
 * Calling init() loads the class and so creates the entry.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerMachineCustom;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModCustomMachineMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    /**
     * The supplier delays building the MenuType until the register calls it.
     */
    public static final RegistryObject<MenuType<ContainerMachineCustom>> CUSTOM_MACHINE = REG.menu("custom_machine", () -> Menus.typeWithPos(ContainerMachineCustom::new));

    private ModCustomMachineMenus() {}

    public static void init() {}
}
