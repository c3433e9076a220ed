/*
 * Draws the laser pistol model under a caller-chosen skin at 0.375 scale, turned by EQUIP about
 * (0, -1, -6) and LIFT about (0, 2, -2), then kicked by RECOIL.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The laser pistol; the skin names the variant. */
public final class LaserPistolWeaponRenderer extends ObjWeaponRenderer {

    public LaserPistolWeaponRenderer(String texture) {
        super("laser_pistol", texture, -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // After the kick, the three components of the JOLT bus shift the whole gun along X, Y and
        // Z.
        return kick(lift(equip(held.scale(0.375F), rail, 0F, -1F, -6F), rail, 0F, 2F, -2F), rail)
                .slide(Gem.Axes.X, p -> (float) p.bus("JOLT", rail)[0])
                .slide(Gem.Axes.Y, p -> (float) p.bus("JOLT", rail)[1])
                .slide(Gem.Axes.Z, p -> (float) p.bus("JOLT", rail)[2]);
    }
}
