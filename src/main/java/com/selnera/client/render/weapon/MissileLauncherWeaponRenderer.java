/*
 * Draws the missile launcher at half scale, turned only by EQUIP about the pivot (0, -2, -2);
 * RECOIL does not move it.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The missile launcher. */
public final class MissileLauncherWeaponRenderer extends ObjWeaponRenderer {

    public MissileLauncherWeaponRenderer() {
        super("missile_launcher", "missile_launcher", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return equip(held.scale(0.5F), rail, 0F, -2F, -2F);
    }
}
