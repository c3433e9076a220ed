/*
 * Holds an "hbm" item register for tool guns and a weapon helper that registers an item through
 * REG, adds it straight to the weapons creative tab and returns the registry object. It also
 * exposes a standard-ammo lookup.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.ModAmmoItems;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.impl.ItemGunDrill;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * Registration for tool guns that are implemented via the Sedna weapon
 * infrastructure.
 */
public final class NtmToolGunCatalog {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * These fields are non-final and not assigned in this class, so each reads null until
     * something sets it.
     */
    public static RegistryObject<ItemGunDrill> gun_drill;
    public static RegistryObject<ItemGunBaseNT> gun_charge_thrower;
    public static RegistryObject<XFactoryPA.ItemGunPA> gun_pa_melee;
    public static RegistryObject<XFactoryPA.ItemGunPA> gun_pa_ranged;
    public static RegistryObject<ItemGunBaseNT> gun_fireext;

    private NtmToolGunCatalog() {
    }

    /**
     * Delegates to ModAmmoItems.standardAmmo with the same magazine id.
     */
    public static Supplier<Item> standardAmmo(String magazineId) {
        return ModAmmoItems.standardAmmo(magazineId);
    }

    /**
     * Registration and tab placement happen in one call here, whereas the other catalogs defer tab
     * entries to init or leave them out.
     */
    public static <T extends Item> RegistryObject<T> weapon(String id, Function<Item.Properties, ? extends T> factory) {
        RegistryObject<T> item = REG.item(id, factory, p -> p);
        ModTabs.addTo(HbmTab.WEAPONS, item);
        return item;
    }
}
