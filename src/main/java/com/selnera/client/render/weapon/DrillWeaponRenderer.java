/*
 * Draws the drill from its own model and skin, scaled to half.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The drill. */
public final class DrillWeaponRenderer extends ObjWeaponRenderer {

    public DrillWeaponRenderer() {
        super("drill", "drill", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // Equip (0, -1, -4) wraps the scaled part and kick wraps that.
        return kick(equip(held.scale(0.5F), rail, 0F, -1F, -4F), rail);
    }
}
