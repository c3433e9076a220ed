/*
 * Registers five gun-support items into an "hbm" deferred register during static initialization
 * and places all of them in the weapons tab.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.tool.ItemAmmoBag;
import com.selnera.items.tool.ItemCasingBag;
import com.selnera.items.weapon.ItemAmmoContainer;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Ammo containers, ammo bags and the casing bag, all placed in the weapons tab.
 */
public final class ModGunSupportItems {

    private ModGunSupportItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Declared before the item fields because their initializers use it while the class
     * initializes.
     */
    private static final Reg REG = Reg.of(ITEMS);

    // ---- Ammo / casing containers ----

    public static final RegistryObject<ItemAmmoContainer> ammo_container = REG.item(
                    "ammo_container", p -> new ItemAmmoContainer(p, false), p -> p.stacksTo(1))
            .transform(Presets.sprite());
    /**
     * Same as ammo_container except that true is passed to ItemAmmoContainer instead of false;
     * ammo_bag_infinite differs from ammo_bag in the same way.
     */
    public static final RegistryObject<ItemAmmoContainer> ammo_container_alt = REG.item(
                    "ammo_container_alt", p -> new ItemAmmoContainer(p, true), p -> p.stacksTo(1))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemAmmoBag> ammo_bag = REG.item(
                    "ammo_bag", p -> new ItemAmmoBag(p, false), p -> p.stacksTo(1))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemAmmoBag> ammo_bag_infinite = REG.item(
                    "ammo_bag_infinite", p -> new ItemAmmoBag(p, true), p -> p.stacksTo(1))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemCasingBag> casing_bag = REG.item(
                    "casing_bag", ItemCasingBag::new, p -> p.stacksTo(1))
            .transform(Presets.sprite());

    static {
        // Creative tab: Weapons
        ModTabs.addStacksTo(HbmTab.WEAPONS, () -> List.of(
                new ItemStack(ammo_container.get()),
                new ItemStack(ammo_container_alt.get())));
        // The two containers were added above as ready-made stacks inside a supplier, so their
        // get() runs only when that supplier is called. The bags and casing bag are queued by
        // registry object, after the containers.
        ModTabs.addTo(HbmTab.WEAPONS, ammo_bag);
        ModTabs.addTo(HbmTab.WEAPONS, ammo_bag_infinite);
        ModTabs.addTo(HbmTab.WEAPONS, casing_bag);
    }

    /** Class-init trigger: calling it runs the registrations above. */
    public static void init() {
    }
}
