/*
 * Draws the Stinger enlarged to 1.5 scale, turned only by EQUIP about the pivot (0, -1, -1), with
 * no recoil kick.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The Stinger launcher. */
public final class StingerWeaponRenderer extends ObjWeaponRenderer {

    public StingerWeaponRenderer() {
        super("stinger", "stinger", -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return equip(held.scale(1.5F), rail, 0F, -1F, -1F);
    }
}
