/*
 * Draws the coilgun from its own model and skin, scaled to three quarters.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The coilgun. */
public final class CoilgunWeaponRenderer extends ObjWeaponRenderer {

    public CoilgunWeaponRenderer() {
        super("coilgun", "coilgun", -1.0F, -1.2F, 2.0F, 0D, -0.9375D, 1.0D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // Equip (0, -1, -4) wraps the scaled part, and kick wraps that.
        return kick(equip(held.scale(0.75F), rail, 0F, -1F, -4F), rail);
    }
}
