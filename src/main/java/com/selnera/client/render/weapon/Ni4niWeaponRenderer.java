/*
 * Draws this gun at 0.3125 scale, turned by EQUIP about (0, 0, -2.25). RECOIL X, not Z, then turns
 * it about a second pivot at (0, -1, -6).
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The N I 4 N I. */
public final class Ni4niWeaponRenderer extends ObjWeaponRenderer {

    public Ni4niWeaponRenderer() {
        super("n_i_4_n_i", "n_i_4_n_i", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return equip(held.scale(0.3125F), rail, 0F, 0F, -2.25F)
                .spin(Gem.Axes.X, 0F, -1F, -6F, p -> (float) p.bus("RECOIL", rail)[0]);
    }
}
