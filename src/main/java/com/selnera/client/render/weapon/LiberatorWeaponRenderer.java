/*
 * Draws the Liberator at 0.375 scale, turned by EQUIP about (0, -1, -3) and LIFT about (0, -3,
 * -3), with its own recoil in place of the shared kick.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The Liberator shotgun. */
public final class LiberatorWeaponRenderer extends ObjWeaponRenderer {

    public LiberatorWeaponRenderer() {
        super("liberator", "liberator", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // RECOIL moves the gun on all three axes, with X doubled, and tilts it 10 degrees about X
        // per unit of RECOIL Z; a Z of 0.5 tilts it 5 degrees.
        return lift(equip(held.scale(0.375F), rail, 0F, -1F, -3F), rail, 0F, -3F, -3F)
                .slide(Gem.Axes.X, p -> (float) p.bus("RECOIL", rail)[0] * 2F)
                .slide(Gem.Axes.Y, p -> (float) p.bus("RECOIL", rail)[1])
                .slide(Gem.Axes.Z, p -> (float) p.bus("RECOIL", rail)[2])
                .angle(Gem.Axes.X, p -> (float) p.bus("RECOIL", rail)[2] * 10F);
    }
}
