/*
 * Draws the pepperbox at quarter scale, placed by the full TRANSLATE bus transform, then turned
 * against RECOIL X about a pivot at (0, 0, -5), with no EQUIP turn.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The pepperbox. */
public final class PepperboxWeaponRenderer extends ObjWeaponRenderer {

    public PepperboxWeaponRenderer() {
        super("pepperbox", "pepperbox", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return bus(held.scale(0.25F), "TRANSLATE", rail)
                .spin(Gem.Axes.X, 0F, 0F, -5F, p -> (float) -p.bus("RECOIL", rail)[0]);
    }
}
