/*
 * Registers the multi-bomb menu in the "hbm" namespace, opened at a block position. Calling init()
 * loads the class and so adds it to MENUS.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerBombMulti;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModExplosivesMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    /**
     * The supplier builds the MenuType only when the register calls it.
     */
    public static final RegistryObject<MenuType<ContainerBombMulti>> BOMB_MULTI = REG.menu("bomb_multi", () -> Menus.typeWithPos(ContainerBombMulti::new));

    private ModExplosivesMenus() {}

    public static void init() {}
}
