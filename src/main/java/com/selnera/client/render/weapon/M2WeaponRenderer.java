/*
 * Draws the M2 at 0.75 scale, turned by EQUIP about the pivot (0, 1, -2.25) and kicked back along
 * Z by RECOIL.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The M2 machine gun. */
public final class M2WeaponRenderer extends ObjWeaponRenderer {

    public M2WeaponRenderer() {
        super("m2", "m2", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return kick(equip(held.scale(0.75F), rail, 0F, 1F, -2.25F), rail);
    }
}
