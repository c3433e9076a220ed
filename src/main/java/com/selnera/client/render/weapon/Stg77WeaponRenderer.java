/*
 * Draws the StG 77 at half scale, turned by EQUIP about (0, -1, -4) and LIFT about (0, 0, -4),
 * then kicked back along Z by RECOIL.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The StG 77 rifle. */
public final class Stg77WeaponRenderer extends ObjWeaponRenderer {

    public Stg77WeaponRenderer() {
        super("stg77", "stg77", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return kick(lift(equip(held.scale(0.5F), rail, 0F, -1F, -4F), rail, 0F, 0F, -4F), rail);
    }
}
