package com.selnera.inventory;

import com.selnera.inventory.container.ContainerBarrel;
import com.selnera.inventory.container.ContainerFluidPump;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

/**
 * The barrel and inline pump menus, opened at a block position.
 */
public final class ModFluidNetMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    public static final RegistryObject<MenuType<ContainerBarrel>> BARREL = REG.menu("barrel", () -> Menus.typeWithPos(ContainerBarrel::new));
    public static final RegistryObject<MenuType<ContainerFluidPump>> PUMP = REG.menu("fluid_pump", () -> Menus.typeWithPos(ContainerFluidPump::new));

    private ModFluidNetMenus() {}

    /**
     * Calling init() only loads the class so BARREL and PUMP register.
     */
    public static void init() {}
}
