/*
 * Draws the Panzerschreck enlarged to 1.25 scale, turned only by EQUIP about the pivot (0, -1,
 * -1), with no recoil motion.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The Panzerschreck. */
public final class PanzerschreckWeaponRenderer extends ObjWeaponRenderer {

    public PanzerschreckWeaponRenderer() {
        super("panzerschreck", "panzerschreck", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return equip(held.scale(1.25F), rail, 0F, -1F, -1F);
    }
}
