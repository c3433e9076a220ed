package com.selnera.inventory.container;

import com.selnera.inventory.ModBombMenus;
import com.selnera.registration.RegistryHandle;

import dev.golem.core.Ids;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;

/**
 * The menu types this package's menus and the server actions name: the bomb menus are the ones
 * the mod's menu registers hold; the held-item menus are looked up by their id.
 */
public final class ModMenus {

    private ModMenus() {}

    public static final RegistryObject<MenuType<ContainerNukeBoy>> NUKE_BOY = com.selnera.inventory.ModMenus.NUKE_BOY;
    public static final RegistryObject<MenuType<ContainerNukeGadget>> NUKE_GADGET = com.selnera.inventory.ModMenus.NUKE_GADGET;
    public static final RegistryObject<MenuType<ContainerNukeMike>> NUKE_MIKE = com.selnera.inventory.ModMenus.NUKE_MIKE;
    public static final RegistryObject<MenuType<ContainerNukeN2>> NUKE_N2 = com.selnera.inventory.ModMenus.NUKE_N2;
    public static final RegistryObject<MenuType<ContainerNukeTsar>> NUKE_TSAR = com.selnera.inventory.ModMenus.NUKE_TSAR;
    public static final RegistryObject<MenuType<ContainerNukeFleija>> NUKE_FLEIJA = ModBombMenus.NUKE_FLEIJA;
    public static final RegistryObject<MenuType<ContainerNukePrototype>> NUKE_PROTOTYPE = ModBombMenus.NUKE_PROTOTYPE;
    public static final RegistryObject<MenuType<ContainerNukeSolinium>> NUKE_SOLINIUM = ModBombMenus.NUKE_SOLINIUM;

    // Menus over the item held in one hand (see HeldItemMenu).
    public static final RegistryHandle<MenuType<HeldItemMenu>> CATALOG = held("catalog");
    public static final RegistryHandle<MenuType<HeldItemMenu>> DESIGNATOR_MANUAL = held("designator_manual");
    public static final RegistryHandle<MenuType<HeldItemMenu>> FLUID_IDENTIFIER = held("fluid_identifier");
    public static final RegistryHandle<MenuType<HeldItemMenu>> SATELLITE_INTERFACE = held("satellite_interface");
    public static final RegistryHandle<MenuType<HeldItemMenu>> RTTY_PAGER = held("rtty_pager");
    public static final RegistryHandle<MenuType<HeldItemMenu>> TOOL_PRESETS = held("tool_presets");

    /** The held-item menu type registered under hbm:name, null while none is. */
    private static RegistryHandle<MenuType<HeldItemMenu>> held(String name) {
        Identifier id = Ids.of("hbm", name);
        return RegistryHandle.of(id, () -> (MenuType<HeldItemMenu>) BuiltInRegistries.MENU.getValue(id));
    }
}
