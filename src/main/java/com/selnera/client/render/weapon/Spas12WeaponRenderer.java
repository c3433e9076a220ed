/*
 * Draws the SPAS-12 at half scale, turned 180 degrees about Y so it faces the other way, then
 * tilted about X directly by EQUIP with no pivot.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The SPAS-12 shotgun. */
public final class Spas12WeaponRenderer extends ObjWeaponRenderer {

    public Spas12WeaponRenderer() {
        super("spas12", "spas12", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return held.scale(0.5F).rotate(Gem.Axes.Y, 180F).angle(Gem.Axes.X, p -> (float) p.bus("EQUIP", rail)[0]);
    }
}
