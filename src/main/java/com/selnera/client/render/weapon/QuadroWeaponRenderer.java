/*
 * Draws the four-tube launcher at 1.75 scale, turned by EQUIP about (0, -1, -1) and kicked by
 * RECOIL, then turned by RELOAD_ROTATE Z about that same pivot.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The four-tube rocket launcher. */
public final class QuadroWeaponRenderer extends ObjWeaponRenderer {

    public QuadroWeaponRenderer() {
        super("quadro", "quadro", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return kick(equip(held.scale(1.75F), rail, 0F, -1F, -1F), rail)
                .spin(Gem.Axes.X, 0F, -1F, -1F, p -> (float) p.bus("RELOAD_ROTATE", rail)[2]);
    }
}
