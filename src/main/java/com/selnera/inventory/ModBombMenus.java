/*
 * Registers five menu types in the "hbm" namespace, all opened at a block position. Each entry
 * hands a container constructor to Menus.typeWithPos. Reg wraps MENUS, so each REG.menu call adds
 * one entry to that register and returns a handle to it.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerNukeCustom;
import com.selnera.inventory.container.ContainerNukeFleija;
import com.selnera.inventory.container.ContainerNukeFstbmb;
import com.selnera.inventory.container.ContainerNukePrototype;
import com.selnera.inventory.container.ContainerNukeSolinium;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModBombMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    /**
     * The lambda is a supplier, so the MenuType is built only when the register calls it, not
     * while this class initializes.
     */
    public static final RegistryObject<MenuType<ContainerNukeCustom>> NUKE_CUSTOM = REG.menu("nuke_custom", () -> Menus.typeWithPos(ContainerNukeCustom::new));
    public static final RegistryObject<MenuType<ContainerNukeFleija>> NUKE_FLEIJA = REG.menu("nuke_fleija", () -> Menus.typeWithPos(ContainerNukeFleija::new));
    public static final RegistryObject<MenuType<ContainerNukeSolinium>> NUKE_SOLINIUM = REG.menu("nuke_solinium", () -> Menus.typeWithPos(ContainerNukeSolinium::new));
    public static final RegistryObject<MenuType<ContainerNukePrototype>> NUKE_PROTOTYPE = REG.menu("nuke_prototype", () -> Menus.typeWithPos(ContainerNukePrototype::new));
    public static final RegistryObject<MenuType<ContainerNukeFstbmb>> NUKE_FSTBMB = REG.menu("nuke_fstbmb", () -> Menus.typeWithPos(ContainerNukeFstbmb::new));

    private ModBombMenus() {}

    /**
     * The body is empty, but calling it forces class initialization, which runs the static
     * initializers above and creates MENUS and all five entries.
     */
    public static void init() {}
}
