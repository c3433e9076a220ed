/*
 * Draws the carbine from its own model, scaled to half.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The carbine. */
public final class CarbineWeaponRenderer extends ObjWeaponRenderer {

    public CarbineWeaponRenderer() {
        super("carbine", "carbine", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        // From the inside out: equip (0, -1, -2), then lift (0, 0, -2), then the STAB bus, with
        // kick outermost.
        return kick(bus(lift(equip(held.scale(0.5F), rail, 0F, -1F, -2F), rail, 0F, 0F, -2F), "STAB", rail), rail);
    }
}
