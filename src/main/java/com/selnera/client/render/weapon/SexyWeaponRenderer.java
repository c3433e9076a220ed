/*
 * Draws the belt-fed shotgun under a caller-chosen skin at 0.375 scale, turned by EQUIP about (0,
 * -1, -8) and by LOWER about (0, 0, -6), then kicked back along Z by RECOIL.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The belt-fed auto shotgun; the skin names the variant. */
public final class SexyWeaponRenderer extends ObjWeaponRenderer {

    public SexyWeaponRenderer(String texture) {
        super("sexy", texture, -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return kick(equip(held.scale(0.375F), rail, 0F, -1F, -8F)
                .spin(Gem.Axes.X, 0F, 0F, -6F, p -> (float) p.bus("LOWER", rail)[0]), rail);
    }
}
