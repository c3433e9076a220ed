/*
 * Draws the flare gun at one-eighth scale, moved by the whole RECOIL vector with 10 degrees of
 * tilt per unit of its Z.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The flare gun. */
public final class FlaregunWeaponRenderer extends ObjWeaponRenderer {

    public FlaregunWeaponRenderer() {
        super("flaregun", "flaregun", -1.0F, -1.2F, 1.6F, 0D, -0.6875D, 0.5D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // After recoil, FLIP tilts the gun about X, and EQUIP then turns it the negative way about
        // the pivot (0, 0, -8).
        return equipNeg(recoil(held.scale(0.125F), rail, 10F).angle(Gem.Axes.X, p -> (float) p.bus("FLIP", rail)[0]), rail, 0F, 0F, -8F);
    }
}
