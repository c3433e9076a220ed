/*
 * Draws the shredder model under a caller-chosen skin at quarter scale, turned by EQUIP about (0,
 * -2, -6) and LIFT about (0, 0, -4), then kicked by RECOIL.
 */
package com.selnera.client.render.weapon;

import dev.golem.core.render.gem.Gem;

/** The auto shotgun; the skin names the variant. */
public final class ShredderWeaponRenderer extends ObjWeaponRenderer {

    public ShredderWeaponRenderer(String texture) {
        super("shredder", texture, -1.2F, -1.0F, 1.6F, 0D, -0.5D, 0.75D);
    }

    @Override
    protected Gem.Part<WeaponPose> root(Gem.Part<WeaponPose> held, int rail) {
        return kick(lift(equip(held.scale(0.25F), rail, 0F, -2F, -6F), rail, 0F, 0F, -4F), rail);
    }
}
