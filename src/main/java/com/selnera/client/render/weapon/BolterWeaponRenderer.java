/*
 * Draws the bolter without the shared equip and kick wrappers: the held part is halved, turned 180
 * degrees about Y and driven by two buses.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The bolter. */
public final class BolterWeaponRenderer extends ObjWeaponRenderer {

    public BolterWeaponRenderer() {
        super("bolter", "bolter", -1.2F, -1.6F, 2.0F, 0D, -1.3125D, 1.25D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // RECOIL's first value slides along Z and tilts about X at five times its size, so 0.2
        // slides 0.2 and tilts 1 degree; TILT's first value lifts along Y and spins about X with
        // offsets (0, 0, 3) at 35 times.
        return held.scale(0.5F).rotate(Gem.Axes.Y, 180F)
                .angle(Gem.Axes.X, p -> (float) p.bus("RECOIL", rail)[0] * 5F)
                .slide(Gem.Axes.Z, p -> (float) p.bus("RECOIL", rail)[0])
                .slide(Gem.Axes.Y, p -> (float) p.bus("TILT", rail)[0])
                .spin(Gem.Axes.X, 0F, 0F, 3F, p -> (float) p.bus("TILT", rail)[0] * 35F);
    }
}
