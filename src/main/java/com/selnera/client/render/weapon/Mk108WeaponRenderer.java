/*
 * Draws the MK 108 at 0.375 scale, turned by EQUIP about (0, -1, -8) and LIFT about (0, 1, -4),
 * then kicked back along Z by RECOIL.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The MK 108 cannon. */
public final class Mk108WeaponRenderer extends ObjWeaponRenderer {

    public Mk108WeaponRenderer() {
        super("mk108", "mk108", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return kick(lift(equip(held.scale(0.375F), rail, 0F, -1F, -8F), rail, 0F, 1F, -4F), rail);
    }
}
