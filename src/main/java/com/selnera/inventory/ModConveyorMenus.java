/*
 * Registers six menu types in the "hbm" namespace, each opened at a block position through
 * Menus.typeWithPos and the matching container constructor. Reg wraps MENUS, so each REG.menu call
 * records an entry in that register and returns the handle kept in a field.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerCraneBoxer;
import com.selnera.inventory.container.ContainerCraneExtractor;
import com.selnera.inventory.container.ContainerCraneGrabber;
import com.selnera.inventory.container.ContainerCraneInserter;
import com.selnera.inventory.container.ContainerCraneRouter;
import com.selnera.inventory.container.ContainerCraneUnboxer;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

/** Crane machines' menus. */
public final class ModConveyorMenus {

    /**
     * Every menu class in this package creates its own register for the same registry and
     * namespace. A path such as crane_router therefore names the same id wherever it is used.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    /**
     * The registry path given here, not the field name, is what forms the menu's id.
     */
    public static final RegistryObject<MenuType<ContainerCraneInserter>> CRANE_INSERTER = REG.menu("crane_inserter", () -> Menus.typeWithPos(ContainerCraneInserter::new));
    public static final RegistryObject<MenuType<ContainerCraneExtractor>> CRANE_EXTRACTOR = REG.menu("crane_extractor", () -> Menus.typeWithPos(ContainerCraneExtractor::new));
    public static final RegistryObject<MenuType<ContainerCraneGrabber>> CRANE_GRABBER = REG.menu("crane_grabber", () -> Menus.typeWithPos(ContainerCraneGrabber::new));
    public static final RegistryObject<MenuType<ContainerCraneRouter>> CRANE_ROUTER = REG.menu("crane_router", () -> Menus.typeWithPos(ContainerCraneRouter::new));
    public static final RegistryObject<MenuType<ContainerCraneBoxer>> CRANE_BOXER = REG.menu("crane_boxer", () -> Menus.typeWithPos(ContainerCraneBoxer::new));
    public static final RegistryObject<MenuType<ContainerCraneUnboxer>> CRANE_UNBOXER = REG.menu("crane_unboxer", () -> Menus.typeWithPos(ContainerCraneUnboxer::new));

    private ModConveyorMenus() {}

    /**
     * The body is empty; calling it forces class initialization, which runs the field initializers
     * and fills MENUS.
     */
    public static void init() {}
}
