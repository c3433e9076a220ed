/*
 * Every bag menu is opened from a hand and passes the hand to MenuItemBox. The three differ only
 * in their MenuType, slot layout and the data component that holds their contents.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.MenuItemBox;
import com.selnera.items.ModDataComponents;
import com.selnera.items.tool.ItemAmmoBag;
import com.selnera.items.tool.ItemCasingBag;
import com.selnera.items.tool.ItemPlasticBag;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

/**
 * The three held bags (ammo/casing/plastic), all backed by {@link MenuItemBox} with their own layout and
 * data component.
 */
public final class ModGunSupportMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
    private static final Reg REG = Reg.of(MENUS);

    /**
     * The factory cannot name AMMO_BAG directly inside its own initializer, so it calls
     * ammoBagType() when a menu is created.
     */
    public static final RegistryObject<MenuType<MenuItemBox>> AMMO_BAG = REG.menu("ammo_bag",
            () -> Menus.typeWithHand((id, inv, hand) -> new MenuItemBox(ammoBagType(), id, inv, ItemAmmoBag.LAYOUT, ModDataComponents.AMMO_BAG, hand)));
    public static final RegistryObject<MenuType<MenuItemBox>> CASING_BAG = REG.menu("casing_bag",
            () -> Menus.typeWithHand((id, inv, hand) -> new MenuItemBox(casingBagType(), id, inv, ItemCasingBag.LAYOUT, ModDataComponents.CASING_BAG, hand)));
    /**
     * This follows the same pattern as the other two bags. A new bag needs its own field, an
     * accessor and a layout/component pair.
     */
    public static final RegistryObject<MenuType<MenuItemBox>> PLASTIC_BAG = REG.menu("plastic_bag",
            () -> Menus.typeWithHand((id, inv, hand) -> new MenuItemBox(plasticBagType(), id, inv, ItemPlasticBag.LAYOUT, ModDataComponents.PLASTIC_BAG, hand)));

    private ModGunSupportMenus() {}

    /**
     * These one-line accessors exist only to get around the self-reference rule. Each is read when
     * a menu is opened, after its field is assigned.
     */
    private static MenuType<MenuItemBox> ammoBagType() { return AMMO_BAG.get(); }
    private static MenuType<MenuItemBox> casingBagType() { return CASING_BAG.get(); }
    private static MenuType<MenuItemBox> plasticBagType() { return PLASTIC_BAG.get(); }

    /**
     * The body is empty; calling it runs the static initializers that register all three bags.
     */
    public static void init() {}
}
