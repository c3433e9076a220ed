/*
 * Registers the ICF and ICF press menus in the "hbm" namespace, both opened at a block position
 * through Menus.typeWithPos.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerICF;
import com.selnera.inventory.container.ContainerICFPress;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModIcfMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    public static final RegistryObject<MenuType<ContainerICF>> ICF = REG.menu("icf", () -> Menus.typeWithPos(ContainerICF::new));
    /**
     * The id path is machine_icf_press, which is longer than the field name ICF_PRESS.
     */
    public static final RegistryObject<MenuType<ContainerICFPress>> ICF_PRESS = REG.menu("machine_icf_press", () -> Menus.typeWithPos(ContainerICFPress::new));

    private ModIcfMenus() {}

    /**
     * The body is empty; calling it loads the class so both entries exist in MENUS.
     */
    public static void init() {}
}
