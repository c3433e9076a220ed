/*
 * Draws the MAS-36 at 0.375 scale, turned by EQUIP about (0, -3, -3) and LIFT about the origin,
 * then moved by the full STAB bus transform and kicked by RECOIL.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The MAS-36 rifle. */
public final class Mas36WeaponRenderer extends ObjWeaponRenderer {

    public Mas36WeaponRenderer() {
        super("mas36", "mas36", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return kick(bus(lift(equip(held.scale(0.375F), rail, 0F, -3F, -3F), rail, 0F, 0F, 0F), "STAB", rail), rail);
    }
}
