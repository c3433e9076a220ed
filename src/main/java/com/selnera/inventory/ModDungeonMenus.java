/*
 * Registers the rebar menu, which is opened from the player's hand rather than from a block
 * position.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerRebar;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModDungeonMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    public static final RegistryObject<MenuType<ContainerRebar>> REBAR = REG.menu("rebar_placer",
            () -> Menus.typeWithHand((id, inv, hand) -> new ContainerRebar(rebarType(), id, inv, hand)));

    /**
     * A lambda inside REBAR's own initializer cannot name REBAR by its simple name. This method
     * does the lookup instead, and it runs only when a menu is built, by which time REBAR is
     * assigned.
     */
    private static MenuType<ContainerRebar> rebarType() {
        return REBAR.get();
    }

    private ModDungeonMenus() {}

    public static void init() {}
}
