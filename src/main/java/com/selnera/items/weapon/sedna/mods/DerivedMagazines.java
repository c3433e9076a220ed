/*
 * Static factories that build a single-reload, full-reload or belt magazine and set the given
 * bullet list as its accepted bullets.
 */
package com.selnera.items.weapon.sedna.mods;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.mags.MagazineBelt;
import com.selnera.items.weapon.sedna.mags.MagazineFullReload;
import com.selnera.items.weapon.sedna.mags.MagazineSingleReload;

import java.util.List;

/** Builds magazines of each reload behavior that accept the given bullets. */
final class DerivedMagazines {
    private DerivedMagazines() {}

    static MagazineSingleReload single(int decider, int capacity, List<BulletConfig> bullets) {
        MagazineSingleReload mag = new MagazineSingleReload(decider, capacity);
        // The list reference is assigned, not copied, so later changes to the caller's list show
        // through in the magazine.
        mag.acceptedBullets = bullets;
        return mag;
    }

    static MagazineFullReload full(int decider, int capacity, List<BulletConfig> bullets) {
        MagazineFullReload mag = new MagazineFullReload(decider, capacity);
        mag.acceptedBullets = bullets;
        return mag;
    }

    /**
     * Belt magazines take no decider or capacity; only the accepted bullets are set.
     */
    static MagazineBelt belt(List<BulletConfig> bullets) {
        MagazineBelt mag = new MagazineBelt();
        mag.acceptedBullets = bullets;
        return mag;
    }
}
