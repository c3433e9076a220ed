/*
 * Registers four missile and launcher menu types in the "hbm" namespace. Each is opened at a block
 * position by giving the container constructor to Menus.typeWithPos. REG adds each entry to MENUS,
 * and init() exists only so that callers can force these static initializers to run.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerCompactLauncher;
import com.selnera.inventory.container.ContainerLaunchPadRusted;
import com.selnera.inventory.container.ContainerLaunchTable;
import com.selnera.inventory.container.ContainerMachineMissileAssembly;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModCustomMissileMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    /**
     * The registry path is machine_missile_assembly, which differs from the field name; a lookup
     * by id must use the path.
     */
    public static final RegistryObject<MenuType<ContainerMachineMissileAssembly>> MISSILE_ASSEMBLY = REG.menu("machine_missile_assembly", () -> Menus.typeWithPos(ContainerMachineMissileAssembly::new));
    public static final RegistryObject<MenuType<ContainerCompactLauncher>> COMPACT_LAUNCHER = REG.menu("compact_launcher", () -> Menus.typeWithPos(ContainerCompactLauncher::new));
    public static final RegistryObject<MenuType<ContainerLaunchTable>> LAUNCH_TABLE = REG.menu("launch_table", () -> Menus.typeWithPos(ContainerLaunchTable::new));
    /**
     * The path launch_pad_rusted is the id that the rusted launch pad's menu is known by.
     */
    public static final RegistryObject<MenuType<ContainerLaunchPadRusted>> LAUNCH_PAD_RUSTED = REG.menu("launch_pad_rusted", () -> Menus.typeWithPos(ContainerLaunchPadRusted::new));

    private ModCustomMissileMenus() {}

    public static void init() {}
}
