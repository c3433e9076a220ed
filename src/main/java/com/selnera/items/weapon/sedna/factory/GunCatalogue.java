/*
 * Brings up all gun content once, in a fixed order: ammo items first, then the three gun catalogs,
 * the gun factory, the gun and weapon-mod items, and finally the mod manager. The flag is set only
 * after every step returns, so later calls do nothing, and a call that throws leaves it unset.
 */
package com.selnera.items.weapon.sedna.factory;

import com.selnera.items.ModAmmoItems;
import com.selnera.items.ModGunItems;
import com.selnera.items.ModWeaponModItems;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;

public final class GunCatalogue {
    public static final int EXPECTED_GUN_ITEMS = 72;
    public static final int EXPECTED_AMMO_ITEMS = 137;
    public static final int EXPECTED_BULLET_CONFIGS = 183;

    private static boolean initialized;

    private GunCatalogue() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }

        ModAmmoItems.init();
        BallisticGunCatalog.init();
        SpecialGunCatalog.init();
        NtmEnergyGunCatalog.init();
        GunFactory.init();
        ModGunItems.init();
        ModWeaponModItems.init();
        XWeaponModManager.init();
        initialized = true;
    }
}
