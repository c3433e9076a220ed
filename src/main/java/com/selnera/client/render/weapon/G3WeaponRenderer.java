/*
 * Draws the G3 at 0.375 scale, turned by EQUIP about (0, -2, -6) and by LIFT about (0, 0, -4),
 * then kicked back along Z by RECOIL.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The G3 rifle. */
public final class G3WeaponRenderer extends ObjWeaponRenderer {

    public G3WeaponRenderer() {
        super("g3", "g3", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return kick(lift(equip(held.scale(0.375F), rail, 0F, -2F, -6F), rail, 0F, 0F, -4F), rail);
    }
}
